<%@ page contentType="text/html" trimDirectiveWhitespaces="true"
    import="java.io.StringWriter,javax.xml.transform.*,javax.xml.transform.dom.DOMSource,javax.xml.transform.stream.*,
            org.apache.xalan.xsltc.trax.TransformerFactoryImpl,com.melsania.debug.RulesDebugCentral" %><%--
  Rules-debug page: selects the client or supplier message whose rules are captured
  (RulesDebugCentral.setDebugMessage), and renders the captured messages with translet compiler/RulesDebug.
--%><%
String id = request.getParameter("id");
if (id != null) {
    RulesDebugCentral.setDebugMessage(id, request.getParameter("type"), request.getParameter("message"));
}

TransformerFactory factory = new TransformerFactoryImpl();
factory.setAttribute("use-classpath", Boolean.TRUE);
factory.setAttribute("package-name", "com.melsania.compiler");
StringWriter result = new StringWriter();
factory.newTransformer(new StreamSource("RulesDebug")).transform(new DOMSource(RulesDebugCentral.getAsXML()), new StreamResult(result));
String html = result.toString();
int body = html.lastIndexOf("</body>");
if (body < 0) body = html.length();
out.print(html.substring(0, body));
%>
<form name="RulesDebugForm" action="rulesdebug.jsp" method="post">
  Capture the rules of
  <select name="type"><option value="Client">Client</option><option value="Supplier">Supplier</option></select>
  <input type="text" name="id" value="" title="client or supplier code">
  message <input type="text" name="message" value="">
  <input type="submit" value="Capture">
</form>
<%= html.substring(body) %>
