<%@ page contentType="text/html" trimDirectiveWhitespaces="true"
    import="javax.xml.transform.*,javax.xml.transform.dom.DOMSource,javax.xml.transform.stream.*,org.w3c.dom.*,
            org.apache.xalan.xsltc.trax.TransformerFactoryImpl,com.melsania.utils.DOMUtilities,
            com.melsania.serviceProvider.SPMSupplier,com.melsania.configurator.ConfigBeanRuntime" %><%--
  Session pool page of one supplier (sessions.jsp?Supplier=code), rendered with translet compiler/sessions.
--%><%
String code = request.getParameter("Supplier");
Document doc = DOMUtilities.newDocument();
Element root = DOMUtilities.addElement((Element) doc.appendChild(doc.createElementNS(null, "Result")), "Root");
Element server = DOMUtilities.addElement(root, "Server");
Element statsServer = com.melsania.statistics.StatisticsCentral.getInstance("xDistributor",
        ConfigBeanRuntime.getInstance().getServerName()).getAsDocument().getDocumentElement();
server.setAttribute("name", statsServer.getAttribute("name"));
server.setAttribute("start", statsServer.getAttribute("start"));
server.setAttribute("end", statsServer.getAttribute("end"));
Element component = DOMUtilities.addElement(root, "Component");
component.setAttribute("name", code);
SPMSupplier supplier = code == null ? null : SPMSupplier.getSupplier(code);
if (supplier != null) supplier.writeSessionStatsIntoElement(DOMUtilities.addElement(component, "Sessions"));

TransformerFactory factory = new TransformerFactoryImpl();
factory.setAttribute("use-classpath", Boolean.TRUE);
factory.setAttribute("package-name", "com.melsania.compiler");
factory.newTransformer(new StreamSource("sessions")).transform(new DOMSource(doc), new StreamResult(out));
%>
