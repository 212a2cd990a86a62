<?xml version="1.0" encoding="UTF-8"?>
<!-- The supplier's answer to a keep-alive of a pooled session, checked for the expired triggers as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/"><xsl:copy-of select="."/></xsl:template>
</xsl:stylesheet>
