<?xml version="1.0" encoding="UTF-8"?>
<!-- The rate from one currency of the table to another, stamped with rules.XSLHelper (XSL extension functions). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:helper="xalan://com.melsania.rules.XSLHelper" exclude-result-prefixes="helper">
  <xsl:template match="/">
    <xsl:variable name="codes" select="/TranslationSource/Request/*/*[local-name() = 'CurrencyCodes']"/>
    <xsl:variable name="from" select="//Rate[@Currency = $codes/@fromCurrency]/@Units"/>
    <xsl:variable name="to" select="//Rate[@Currency = $codes/@toCurrency]/@Units"/>
    <CurrencyRateRS TimeStamp="{helper:getCurrentISODateTime()}">
      <xsl:choose>
        <xsl:when test="$from and $to">
          <Success/>
          <CurrencyCodes fromCurrency="{$codes/@fromCurrency}" toCurrency="{$codes/@toCurrency}"
              exchangeRate="{format-number($to div $from, '0.######')}" rateDate="{helper:formatDate(string(/TranslationSource/*/Rates/@Date), 'd MMM yyyy')}"/>
        </xsl:when>
        <xsl:otherwise>
          <Errors><Error Type="3">No rate from <xsl:value-of select="$codes/@fromCurrency"/> to <xsl:value-of select="$codes/@toCurrency"/></Error></Errors>
        </xsl:otherwise>
      </xsl:choose>
    </CurrencyRateRS>
  </xsl:template>
</xsl:stylesheet>
