<?xml version="1.0" encoding="UTF-8"?>
<!-- The HTML answer (read through nekohtml, element names in upper case) as OTA_HotelSearchRS,
     with the EchoToken of the request, which comes beside the answer (includeRequest). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <OTA_HotelSearchRS xmlns="http://www.opentravel.org/OTA/2003/05" EchoToken="{/TranslationSource/Request/*/@EchoToken}">
      <Success/>
      <Properties>
        <xsl:for-each select="//TR[@class = 'hotel']">
          <Property HotelCode="{TD[1]}" HotelName="{TD[2]}" Amount="{TD[3]}"/>
        </xsl:for-each>
      </Properties>
    </OTA_HotelSearchRS>
  </xsl:template>
</xsl:stylesheet>
