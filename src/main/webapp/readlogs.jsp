<%@ page contentType="text/plain" trimDirectiveWhitespaces="true"
    import="com.melsania.messaging.logging.MessageLogger" %><%--
  One message log file (readlogs.jsp?dets=<log ID>&safety=), fetched by the logs page.
--%><%= MessageLogger.getInstance().getLogFile(request.getParameter("dets"), !"off".equals(request.getParameter("safety"))) %>
