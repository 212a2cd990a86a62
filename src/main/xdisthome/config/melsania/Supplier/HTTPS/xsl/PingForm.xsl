<?xml version="1.0" encoding="UTF-8"?>
<!-- The ping as form fields: every attribute and leaf element of the request becomes a field. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/*">
    <HTMLPost>
      <xsl:for-each select="@*">
        <HTMLPostParam name="{local-name()}"><xsl:value-of select="."/></HTMLPostParam>
      </xsl:for-each>
      <xsl:for-each select="*[not(*)]">
        <HTMLPostParam name="{local-name()}"><xsl:value-of select="."/></HTMLPostParam>
      </xsl:for-each>
    </HTMLPost>
  </xsl:template>
</xsl:stylesheet>
