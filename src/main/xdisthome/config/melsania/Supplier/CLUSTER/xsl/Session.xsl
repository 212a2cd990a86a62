<?xml version="1.0" encoding="UTF-8"?>
<!-- Opens a session: the client request becomes CreateSessionRQ (Idle: the request's SessionIdle, ms),
     and the supplier's CreateSessionRS becomes the session document, Session Token and the SOAP action it was opened with (Errors fail the opening). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:ota="http://www.opentravel.org/OTA/2003/05" xmlns="http://www.opentravel.org/OTA/2003/05" exclude-result-prefixes="ota">
  <xsl:template match="/*">
    <CreateSessionRQ Idle="{@SessionIdle}"><User>demo</User></CreateSessionRQ>
  </xsl:template>
  <xsl:template match="/ota:CreateSessionRS" priority="1">
    <Session Token="{ota:Session/@Token}" Action="{ota:Transport/@SOAPAction}"><xsl:copy-of select="ota:Errors"/></Session>
  </xsl:template>
</xsl:stylesheet>
