<?xml version="1.0" encoding="UTF-8"?>
<!-- Client side message pair: the answer to the OTA_PingRQ goes back to the partner as a PingResult. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <PingResult><xsl:value-of select="//*[local-name() = 'EchoData']"/></PingResult>
  </xsl:template>
</xsl:stylesheet>
