<?xml version="1.0" encoding="UTF-8"?>
<!-- The scheduler page: the SourceDoc of SchedulerRuntime.toXML() (Running, BaseURL, Message, the
     ScheduledTasks configuration and the Scheduler statistics) as HTML with the page's actions. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="base" select="/SourceDoc/@BaseURL"/>

  <xsl:template match="/SourceDoc">
    <html>
      <head>
        <title>Scheduler</title>
        <link rel="stylesheet" type="text/css" href="{$base}static/scheduler.css"/>
      </head>
      <body>
        <h1>Scheduler</h1>
        <p>
          <xsl:choose>
            <xsl:when test="@Running = 'true'">The scheduler is running.</xsl:when>
            <xsl:otherwise>The scheduler is stopped.</xsl:otherwise>
          </xsl:choose>
        </p>
        <xsl:if test="@Message">
          <p class="message"><xsl:value-of select="@Message"/></p>
        </xsl:if>
        <form method="post" action="{$base}">
          <button type="submit" name="Action" value="start">Start</button>
          <button type="submit" name="Action" value="stop">Stop</button>
          <button type="submit" name="Action" value="reset">Reset</button>
          <a href="{$base}xml">XML</a>
        </form>
        <table>
          <tr><th>Task</th><th>Threads</th><th>Schedule</th><th>Source</th><th>Reader</th><th>Transform</th><th>Sent</th><th>Last sent (ms)</th><th></th></tr>
          <xsl:for-each select="*[local-name() = 'ScheduledTasks']/*[local-name() = 'Task']">
            <xsl:variable name="name" select="@Name"/>
            <xsl:variable name="stats" select="/SourceDoc/*[local-name() = 'Server']/*[local-name() = 'Component'][@name = $name]"/>
            <tr>
              <td><xsl:value-of select="$name"/></td>
              <td><xsl:value-of select="@Threads"/></td>
              <td><xsl:apply-templates select="*[contains('|Continuous|Interval|Hourly|Daily|Weekly|Monthly|Yearly|', concat('|', local-name(), '|'))]"/></td>
              <td><xsl:apply-templates select="*[contains(local-name(), 'Source')]"/></td>
              <td><xsl:apply-templates select="*[contains(local-name(), 'Reader')]"/></td>
              <td><xsl:apply-templates select="*[local-name() = 'XSLTransform']"/></td>
              <td><xsl:value-of select="$stats/*[@name = 'Sent']/@value"/></td>
              <td><xsl:value-of select="$stats/*[@name = 'Timestamp']/@value"/></td>
              <td>
                <form method="post" action="{$base}">
                  <input type="hidden" name="TaskName" value="{$name}"/>
                  <button type="submit" name="Action" value="execute">Execute</button>
                  <input type="text" name="TaskDate" size="19" title="yyyy-MM-ddTHH:mm:ss"/>
                  <button type="submit" name="Action" value="test">Test</button>
                </form>
              </td>
            </tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>

  <!-- a configuration element: its name and attributes (passwords not shown) -->
  <xsl:template match="*">
    <xsl:value-of select="local-name()"/>
    <xsl:for-each select="@*[name() != 'Password']">
      <xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
