<?xml version="1.0" encoding="UTF-8"?>
<!-- The supplier's answer to the form (FormRS) as the ping's response; what the supplier received stays in Transport. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns="http://www.opentravel.org/OTA/2003/05">
  <xsl:param name="name" select="'HTTP_PingRS'"/>
  <xsl:template match="/FormRS">
    <xsl:element name="{$name}">
      <Success/>
      <EchoData><xsl:value-of select="Param[@Name = 'EchoData']"/></EchoData>
      <Transport>
        <xsl:copy-of select="Transport/@*"/>
        <xsl:for-each select="Transport/Header">
          <Header Name="{@Name}" Value="{@Value}"/>
        </xsl:for-each>
      </Transport>
    </xsl:element>
  </xsl:template>
</xsl:stylesheet>
