<?xml version="1.0" encoding="UTF-8"?>
<!-- Validation of the translated hotel search answer: one Error per property without a price. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <Errors>
      <xsl:for-each select="//*[local-name() = 'Property'][@Amount = '']">
        <Error>No price for hotel <xsl:value-of select="@HotelCode"/></Error>
      </xsl:for-each>
    </Errors>
  </xsl:template>
</xsl:stylesheet>
