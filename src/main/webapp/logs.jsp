<%@ page contentType="text/html" trimDirectiveWhitespaces="true"
    import="javax.xml.transform.*,javax.xml.transform.dom.DOMSource,javax.xml.transform.stream.*,org.w3c.dom.*,
            org.apache.xalan.xsltc.trax.TransformerFactoryImpl,com.melsania.messaging.logging.MessageLogger" %><%--
  Message log files of this run (logs.jsp?view=grid|file|trail&safety=), rendered with translet compiler/logs.
--%><%
String view = request.getParameter("view");
if (view == null || view.length() == 0) view = "grid";
String safety = request.getParameter("safety");
if (safety == null || safety.length() == 0) safety = "on";
Document doc = MessageLogger.getInstance().getLogFileList(!"off".equals(safety));
doc.getDocumentElement().setAttribute("view", view);
doc.getDocumentElement().setAttribute("safety", safety);

TransformerFactory factory = new TransformerFactoryImpl();
factory.setAttribute("use-classpath", Boolean.TRUE);
factory.setAttribute("package-name", "com.melsania.compiler");
Transformer transformer = factory.newTransformer(new StreamSource("logs"));
transformer.setParameter("view", view);
transformer.transform(new DOMSource(doc), new StreamResult(out));
%>
