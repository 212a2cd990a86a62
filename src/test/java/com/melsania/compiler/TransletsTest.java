/*
 * Renders each precompiled page translet through the XSLTC transformer factory and checks
 * fragments of the HTML or text it emits. Every test goes through the static render method: it
 * points the factory at the classpath and a package, loads the translet by name, and runs a
 * literal XML input through it into a string. Each input is shaped like what the page's producer
 * writes. The assertions compare exact substrings, so a change to markup, spacing or attribute
 * order in a translet breaks these tests.
 */
package com.melsania.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xalan.xsltc.trax.TransformerFactoryImpl;
import org.junit.Test;

/**
 * Renders each precompiled page translet over a small input of the shape its producer writes.
 */
public class TransletsTest {

    /**
     * Loads the translet class by name from the classpath, the way the program loads its
     * translets, and renders xml through it.
     */
    public static String render(String packageName, String translet, String xml) throws Exception {
        TransformerFactory factory = new TransformerFactoryImpl();
        // With use-classpath set, the factory loads an already compiled translet class instead of
        // compiling a stylesheet. The string given to StreamSource is its system id, and the
        // translet is looked up by that name.
        factory.setAttribute("use-classpath", Boolean.TRUE);
        // The package must be the one the translets were compiled into, here com.melsania.compiler
        // in every test.
        factory.setAttribute("package-name", packageName);
        Transformer transformer = factory.newTransformer(new StreamSource(translet));
        StringWriter out = new StringWriter();
        transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
        return out.toString();
    }

    @Test
    public void statsShowsSupplierMessagesUnderOneStatisticsNamespace() throws Exception {
        String html = render("com.melsania.compiler", "stats",
                "<oj:Server xmlns:oj='http://www.openjawtech.com/statistics'>"
                + "<oj:Component type='SYSTEM' name='System'><oj:Stat name='UsedMemory' value='2097152'/></oj:Component>"
                + "<oj:Component type='Supplier' subtype='HTTP' name='Amadeus'>"
                + "<oj:Stat name='Message|Search' value='12'/><oj:Stat name='Logging|Search' value='1'/>"
                + "<oj:Stat name='MessageError|Search' value='2'/></oj:Component></oj:Server>");
        assertTrue(html, html.contains("<caption>Amadeus Supplier"));
        assertTrue(html, html.contains(">Search</td>"));
        assertTrue(html, html.contains("setLogging('Amadeus','Search','disable')"));
        // UsedMemory of 2097152 bytes is 2 × 1048576, so the page shows 2 Mb; this pins the
        // byte-to-megabyte division.
        assertTrue(html, html.contains(">2 Mb"));
        // every part of the page binds the oj prefix to the one statistics namespace
        Set uris = new HashSet();
        // The pattern captures the quoted URI of each xmlns:oj declaration in the output, and the
        // HashSet drops repeats.
        Matcher m = Pattern.compile("xmlns:oj=\"([^\"]*)\"").matcher(html);
        while (m.find()) {
            uris.add(m.group(1));
        }
        // The size must be exactly one, so a page with no oj declaration fails as well as one with
        // two different URIs.
        assertEquals(html, 1, uris.size());
    }

    @Test
    public void sessionsListsThePoolSessionsOfASupplier() throws Exception {
        String html = render("com.melsania.compiler", "sessions",
                "<Result><Root><Server name='spm1' start='10:00' end='11:00'/>"
                + "<Component name='Amadeus'><Sessions><Session ID='S1'><Status>Free</Status><Send>3</Send>"
                + "<KeepAlive>2</KeepAlive><LastUsed>10:59</LastUsed></Session></Sessions></Component></Root></Result>");
        // The server name comes from the Server element's name attribute. The session row is built
        // from the Session's ID, Status and Send values in that column order.
        assertTrue(html, html.contains("<td align=\"center\">spm1</td>"));
        assertTrue(html, html.contains("<caption>Amadeus Supplier Session Pool Details</caption>"));
        assertTrue(html, html.contains("<td width=\"5%\">S1</td><td width=\"5%\">Free</td><td width=\"6%\">3</td>"));
        assertTrue(html, html.contains("<td width=\"18%\">10:59</td>"));
    }

    @Test
    public void logsListsTheLogFilesOfEachMessage() throws Exception {
        String html = render("com.melsania.compiler", "logs",
                "<LogFileList safety='true' view='grid'><Supplier Name='Amadeus'><Message Name='Search'>"
                + "<Log ID='Amadeus-Search-SupplierRQ_T1_1_1_1_1.xml' Type='SupplierRQ' Trans='T1' ClRQNo='1' ClSideIter='1'"
                + " ClAggrNo='1' SpSideIter='1' Size='3' LastModified='Jan 01 10:00:01'/></Message></Supplier></LogFileList>");
        assertTrue(html, html.contains("getLogFile('Amadeus-Search-SupplierRQ_T1_1_1_1_1.xml');"));
        // Size 3 is rendered as 3k, and LastModified is copied through unchanged.
        assertTrue(html, html.contains("<td class=\"file\">3k</td><td class=\"file\">Jan 01 10:00:01</td>"));
    }

    @Test
    public void profilerLabelsAreCutWhole() throws Exception {
        String html = render("com.melsania.compiler", "profiler",
                "<Profiler AgentAvailable='false' Available='true' Enabled='true' TraceClass='a.B'"
                + " TotalMemory='10' UsedMemory='5' Action=''/>");
        // With AgentAvailable false, the page adds the red instruction after the agent line. The
        // expected text includes the newline before the br, so whitespace changes in the translet
        // break this check.
        assertTrue(html, html.contains("Profiler Agent loaded: false<font color=\"red\">&nbsp;Please include"
                + " melsania-profiler.jar in your JVM's class-path (run Java with option -Xbootclasspath/a:/<i> - full-path - </i>"
                + "/melsania-profiler.jar).</font>\n<br>Profiler Library loaded: true<br>Profiler Library enabled: true</td>"));
        assertTrue(html, html.contains("<td colspan=\"2\">CPU profiler:&nbsp;<input"));
        assertTrue(html, html.contains("&nbsp;&nbsp;Report:&nbsp;<input type=\"button\" value=\"Graph\""));
        // TotalMemory 10 appears as 10MB with no scaling, unlike the statistics page's byte
        // values.
        assertTrue(html, html.contains("Total Memory:&nbsp;<span id=\"total-memory\">10MB</span>,&nbsp;&nbsp;Used Memory:"));
    }

    @Test
    public void profilerThreadsViewNamesThePhase() throws Exception {
        String html = render("com.melsania.compiler", "profiler",
                "<Profiler Action='threads'><Method><Method Name='main'><Method RuleSet='applyRequestRules'/></Method></Method></Profiler>");
        // A RuleSet attribute of applyRequestRules, two Method levels deep, is shown as the phase
        // name Request Rules.
        assertTrue(html, html.contains("<div>Phase:&nbsp;Request Rules</div>"));
    }

    @Test
    public void rulesDebugShowsTheValuesARuleSaw() throws Exception {
        String html = render("com.melsania.compiler", "RulesDebug",
                "<RulesDebug name='spm1' start='10:00' end='11:00'><Client name='WEB1'><Message type='OTA_AirAvailRQ'>"
                + "<Context type='Request'><Ruleset name='Defaults'><Rule name='SetCurrency'><Text>currency set</Text>"
                + "<Value type='String' name='currency' xpath='/R/@Currency' value='GBP'>GBP</Value>"
                + "</Rule></Ruleset></Context></Message></Client></RulesDebug>");
        assertTrue(html, html.contains("<caption>WEB1 Client Interface</caption>"));
        assertTrue(html, html.contains("<td colspan=\"4\">currency set</td>"));
        assertTrue(html, html.contains("<td width=\"30%\" nowrap>currency</td>"));
        // The Value's xpath attribute becomes the title of the cell before the value cell, and the
        // element text GBP fills the 45% cell.
        assertTrue(html, html.contains("title=\"/R/@Currency\"></td><td width=\"45%\">GBP</td>"));
    }

    @Test
    public void otaNamesTheFileOfAnAvailabilityRequest() throws Exception {
        String text = render("com.melsania.compiler", "ota",
                "<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>"
                + "<OTA_AirAvailRQ xmlns='http://www.opentravel.org/OTA'><OriginDestinationInformation>"
                + "<DepartureDateTime>2004-06-15T10:00:00</DepartureDateTime><ArrivalDateTime>2004-06-20T10:00:00</ArrivalDateTime>"
                + "<OriginLocation LocationCode='LHR'/><DestinationLocation LocationCode='JFK'/>"
                + "</OriginDestinationInformation></OTA_AirAvailRQ></soap:Body></soap:Envelope>");
        // The file name joins a prefix av, origin LHR, destination JFK, and the month and day of
        // the departure and arrival date-times. endsWith leaves whatever text comes before it
        // unchecked.
        assertTrue(text, text.endsWith("avLHRJFK06150620.xml"));
    }
}
