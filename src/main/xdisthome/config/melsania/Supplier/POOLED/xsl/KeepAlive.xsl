<?xml version="1.0" encoding="UTF-8"?>
<!-- Keeps the session (the session document) alive. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/*"><KeepAliveRQ xmlns="http://www.opentravel.org/OTA/2003/05"><xsl:copy-of select="."/></KeepAliveRQ></xsl:template>
</xsl:stylesheet>
