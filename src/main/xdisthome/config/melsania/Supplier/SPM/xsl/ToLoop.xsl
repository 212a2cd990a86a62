<?xml version="1.0" encoding="UTF-8"?>
<!-- A ping of client PARTNER (found by its message id), which PARTNER's OTA_PingRQ sends to LOOP. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/*">
    <OTA_PingRQ xmlns="http://www.opentravel.org/OTA/2003/05">
      <POS><Source><RequestorID ID="PARTNER"/></Source></POS>
      <xsl:copy-of select="*"/>
    </OTA_PingRQ>
  </xsl:template>
</xsl:stylesheet>
