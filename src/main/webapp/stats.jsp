<%@ page contentType="text/html" trimDirectiveWhitespaces="true"
    import="javax.xml.transform.*,javax.xml.transform.dom.DOMSource,javax.xml.transform.stream.*,org.w3c.dom.*,
            org.apache.xalan.xsltc.trax.TransformerFactoryImpl,org.apache.log4j.Logger,
            com.melsania.statistics.StatisticsCentral,com.melsania.configurator.*,com.melsania.serviceProvider.*,com.melsania.utils.*,
            com.melsania.messaging.xmlWrapper,com.melsania.businessrules.BusinessRules" %><%--
  Statistics page: performs the action the StatsForm posts, then renders the statistics with translet compiler/stats.
--%><%
ConfigBeanRuntime configBean = ConfigBeanRuntime.getInstance();
StatisticsCentral central = StatisticsCentral.getInstance("xDistributor", configBean.getServerName());
String action = request.getParameter("pageAction");
String supplier = request.getParameter("supplier");
String message = request.getParameter("message");
if (action == null) action = "";

if (message != null && message.length() > 0) {
    // setLogging(supplier, message, setting): the Logging|<message> counter is the message's logging switch
    central.getComponent(supplier).newCounter("Logging|" + message).setValue("enable".equals(request.getParameter("setting")) ? 1 : 0);
} else if (action.equals("logStats")) {
    Logger.getLogger(StatisticsCentral.class).info(DOMUtilities.serialise(central.getAsDocument()));
} else if (action.equals("ResetCertificates")) {
    SecurityBeanRuntime.getInstance().reset();
} else if (action.equals("ResetSPM")) {
    ServiceProviderManager.resetSPM();
} else if (action.equals("StopSPM")) {
    ServiceProviderManager.stopSPM();
} else if (action.equals("StartSPM")) {
    ServiceProviderManager.startSPM();
} else if (action.equals("reset")) {
    central.reset();
} else if (action.equals("clearRuleTables")) {
    RuleTableUtilities.clearTables();
} else if (action.equals("ClearBusinessRules")) {
    BusinessRules.getInstance().initialise();
} else if (action.equals("clearXSL")) {
    xmlWrapper.clearTemplatesCache();
} else if (action.equals("resetSupplier")) {
    ServiceProviderManager.resetSupplier(supplier);
} else if (action.equals("StartSupplier")) {
    ServiceProviderManager.startSupplier(supplier);
} else if (action.equals("StopSupplier")) {
    ServiceProviderManager.stopSupplier(supplier);
} else if (action.equals("ReleaseSupplier")) {
    ServiceProviderManager.releaseSupplier(supplier);
} else if (action.equals("resetClient")) {
    ServiceProviderManager.resetClient(supplier);
} else if (action.equals("GarbageCollect")) {
    System.gc();
}
// "refresh" only renders again; "resetConnector" has no call in the tree (nothing writes the ConnectorReset
// counter that shows its button), so it renders again too.

Document doc = central.getAsDocument();
NodeList components = doc.getDocumentElement().getChildNodes();
for (int i = 0; i < components.getLength(); i++) {
    Element component = (Element) components.item(i);
    SPMSupplier spm = SPMSupplier.getSupplier(component.getAttribute("name"));
    if (spm == null || !"Supplier".equals(component.getAttribute("type"))) continue;
    Element sessions = doc.createElementNS(StatisticsCentral.NAMESPACE, "oj:Sessions");
    spm.writeSessionStatsIntoElement(sessions);
    if (sessions.hasChildNodes()) component.appendChild(sessions);
}

TransformerFactory factory = new TransformerFactoryImpl();
factory.setAttribute("use-classpath", Boolean.TRUE);
factory.setAttribute("package-name", "com.melsania.compiler");
factory.newTransformer(new StreamSource("stats")).transform(new DOMSource(doc), new StreamResult(out));
%>
