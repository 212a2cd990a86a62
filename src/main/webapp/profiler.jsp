<%@ page contentType="text/html" trimDirectiveWhitespaces="true"
    import="javax.xml.transform.*,javax.xml.transform.dom.DOMSource,javax.xml.transform.stream.*,org.w3c.dom.*,
            org.apache.xalan.xsltc.trax.TransformerFactoryImpl,com.melsania.utils.DOMUtilities,com.melsania.profiler.Monitor" %><%--
  Profiler page: performs the action ProfilerForm posts through profiler/Monitor, then renders with translet
  compiler/profiler. Without the native profiler library Monitor does nothing and the page shows it as not loaded.
--%><%
Monitor monitor = Monitor.getInstance();
Runtime runtime = Runtime.getRuntime();
String action = request.getParameter("action");
if (action == null) action = "";

if (action.equals("garbageCollect")) {
    // asked for by the page's script: the used memory in MB after collecting
    System.gc();
    out.print((runtime.totalMemory() - runtime.freeMemory()) / 1048576);
    return;
}
if (action.equals("start")) monitor.start();
else if (action.equals("stop")) monitor.stop();
else if (action.equals("startMemory")) monitor.startMemory();
else if (action.equals("stopMemory")) monitor.stopMemory(null);
else if (action.equals("threads")) monitor.dumpStacks();
else if (action.equals("setTraceClass")) monitor.setTraceClass(request.getParameter("ClassName"));
// "graph" has no call in the tree; it renders the page again.

Document doc = monitor.toDocument();
if (doc == null) {
    doc = DOMUtilities.newDocument();
    doc.appendChild(doc.createElementNS(null, "Profiler"));
}
Element profiler = doc.getDocumentElement();
if (action.equals("dumpMemory") && monitor.getObjects() != null) {
    profiler.appendChild(doc.importNode(monitor.getObjects().getDocumentElement(), true));
}
profiler.setAttribute("AgentAvailable", String.valueOf(monitor.isAgentAvailable()));
profiler.setAttribute("Available", String.valueOf(monitor.isAvailable()));
profiler.setAttribute("Enabled", String.valueOf(monitor.isEnabled()));
profiler.setAttribute("TraceClass", monitor.getTraceClass() == null ? "" : monitor.getTraceClass());
profiler.setAttribute("TotalMemory", String.valueOf(runtime.totalMemory() / 1048576));
profiler.setAttribute("UsedMemory", String.valueOf((runtime.totalMemory() - runtime.freeMemory()) / 1048576));
profiler.setAttribute("Action", action);

if (action.equals("xml")) {
    response.setContentType("text/xml");
    out.print(DOMUtilities.serialise(doc));
    return;
}
TransformerFactory factory = new TransformerFactoryImpl();
factory.setAttribute("use-classpath", Boolean.TRUE);
factory.setAttribute("package-name", "com.melsania.compiler");
factory.newTransformer(new StreamSource("profiler")).transform(new DOMSource(doc), new StreamResult(out));
%>
