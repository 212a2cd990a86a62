<?xml version="1.0" encoding="UTF-8"?>
<!-- Closes the session (the session document). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/*"><CloseSessionRQ xmlns="http://www.opentravel.org/OTA/2003/05"><xsl:copy-of select="."/></CloseSessionRQ></xsl:template>
</xsl:stylesheet>
