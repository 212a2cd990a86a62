<?xml version="1.0" encoding="UTF-8"?>
<!-- Client side message pair: a plain Ping from a partner becomes an OTA_PingRQ of client PARTNER. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/Ping">
    <OTA_PingRQ xmlns="http://www.opentravel.org/OTA/2003/05">
      <POS><Source><RequestorID ID="PARTNER"/></Source></POS>
      <EchoData><xsl:value-of select="Text"/></EchoData>
    </OTA_PingRQ>
  </xsl:template>
</xsl:stylesheet>
