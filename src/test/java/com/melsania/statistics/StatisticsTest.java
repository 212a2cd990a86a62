/*
 * Exercises the statistics classes, each test through a StatisticsCentral asked for under its own
 * first argument. The tests cover a reset that spares one counter, get-or-create of a component
 * and counter from eight threads, one key shared by a supplier's THREAD and CONFIG components, the
 * seconds buckets a millisecond value falls into, and the namespaced document a statistics
 * response carries. Entries are made with the new... methods and read back through toElement or
 * getAsDocument. The helper firstChild searches those elements in NS, and newDocument builds the
 * namespace-aware target for toElement.
 */
package com.melsania.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Statistics collection (counters kept from many threads, resets) and the XML the statistics page
 * (translet compiler.stats) reads.
 */
public class StatisticsTest {

    /** The names and namespace of compiler/stats.java's _sNamesArray and _sUrisArray. */
    private static final String NS = "http://www.openjawtech.com/statistics";

    @Test
    public void counterWithResetDisabledKeepsItsValueAcrossReset() {
        StatisticsCentral central = StatisticsCentral.getInstance("ResetTest", "server");
        StatisticsComponent stats = central.newComponent(StatisticsComponent.SUPPLIER_COMPONENT,
                StatisticsComponent.THREAD_COMPONENT, "SUP");
        StatisticsEntry pending = stats.newCounter("PendingRequests");
        // Called before setValue: the 5 must survive central.reset, unlike the counter, range and
        // message created next.
        pending.disableReset();
        pending.setValue(5);
        stats.newCounter("ErrorResponses").increment();
        // These arguments give six buckets six seconds wide, the last open above 30, as
        // responseTimesInMillisecondsFallIntoRangesOfSeconds shows.
        stats.newMinMaxRange("ResponseTime|Search", 6, 5).addValue(1000);
        stats.newMessage("failed");

        // One call resets every component of this central: pending keeps 5, ErrorResponses goes to
        // 0, the range loses its values and the message is dropped.
        central.reset();

        assertEquals(5, pending.getValue());
        // newCounter on an existing name hands back the same entry, as the concurrency test relies
        // on, so this reads the reset counter.
        assertEquals(0, stats.newCounter("ErrorResponses").getValue());
        // An empty min attribute marks a range that holds no value since the reset.
        assertEquals("", firstChild(stats.toElement(newDocument()), "StatRange").getAttribute("min"));
        assertEquals(0, stats.toElement(newDocument()).getElementsByTagNameNS(NS, "Error").getLength());
        // SPMSupplier re-reads such a setting by an explicit reset and a new value
        pending.reset();
        // An explicit reset clears even an entry whose reset is disabled.
        assertEquals(0, pending.getValue());
    }

    @Test
    public void getOrCreateUnderConcurrentIncrements() throws Exception {
        final StatisticsCentral central = StatisticsCentral.getInstance("ConcurrencyTest", "server");
        // Eight threads times 2000 increments must give 16000; a lost update, or a second
        // component or counter made in a race, would show as a lower count or a second Component.
        Thread[] threads = new Thread[8];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread() {
                public void run() {
                    for (int j = 0; j < 2000; j++) {
                        central.newComponent(StatisticsComponent.CLIENT_COMPONENT,
                                StatisticsComponent.CONFIG_COMPONENT, "CLI").newCounter("RequestsReceived").increment();
                    }
                }
            };
            threads[i].start();
        }
        for (int i = 0; i < threads.length; i++) {
            // Join every thread before reading, so all increments have happened.
            threads[i].join();
        }
        // getComponent finds the component by name alone, without the type and subtype pair.
        StatisticsComponent stats = central.getComponent("CLI");
        assertEquals(16000, stats.newCounter("RequestsReceived").getValue());
        // One Component element only: every thread got the same CLI component.
        assertEquals(1, central.getAsDocument().getDocumentElement().getElementsByTagNameNS(NS, "Component").getLength());
    }

    @Test
    public void supplierStatisticsAskedForUnderConfigAreThoseCollectedUnderThread() {
        StatisticsCentral central = StatisticsCentral.getInstance("KeyTest", "server");
        StatisticsComponent collected = central.newComponent(StatisticsComponent.SUPPLIER_COMPONENT,
                StatisticsComponent.THREAD_COMPONENT, "ABC");
        // For a supplier, CONFIG gives the component collected under THREAD; a client of the same
        // name is a separate component.
        assertSame(collected, central.newComponent(StatisticsComponent.SUPPLIER_COMPONENT,
                StatisticsComponent.CONFIG_COMPONENT, "ABC"));
        assertNotSame(collected, central.newComponent(StatisticsComponent.CLIENT_COMPONENT,
                StatisticsComponent.CONFIG_COMPONENT, "ABC"));
    }

    @Test
    public void responseTimesInMillisecondsFallIntoRangesOfSeconds() {
        StatisticsComponent stats = StatisticsCentral.getInstance("RangeTest", "server").newComponent(
                StatisticsComponent.SUPPLIER_COMPONENT, StatisticsComponent.THREAD_COMPONENT, "SUP");
        StatisticsRange range = stats.newMinMaxRange("ResponseTime|Search", 6, 5);
        // 2500 ms is 2.5 s, in the first bucket, from 0 to 6.
        range.addValue(2500);
        // 6000 ms is exactly 6 s and lands in the second bucket, so a lower bound is inclusive.
        range.addValue(6000);
        // 31000 ms is 31 s, past 30, so it lands in the last, open bucket.
        range.addValue(31000);
        NodeList buckets = firstChild(stats.toElement(newDocument()), "StatRange").getElementsByTagNameNS(NS, "Range");
        assertEquals(6, buckets.getLength());
        // Counts per bucket in order, from the three values traced above.
        String[] counts = {"1", "1", "0", "0", "0", "1"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(counts[i], ((Element) buckets.item(i)).getAttribute("count"));
        }
        Element last = (Element) buckets.item(5);
        assertEquals("30", last.getAttribute("lower"));
        // The open bucket has a lower bound but no upper attribute.
        assertTrue(!last.hasAttribute("upper"));
    }

    @Test
    public void documentCarriesWhatTheStatsTransletMatches() throws Exception {
        // The second argument becomes the Server element's name attribute, checked below.
        StatisticsCentral central = StatisticsCentral.getInstance("xDistributor", "DocumentTest");
        central.newComponent(StatisticsComponent.SYSTEM_COMPONENT, StatisticsComponent.SPM_COMPONENT, "SYSTEM")
                .newString("HostName").setValue("localhost (127.0.0.1)");
        central.newComponent(StatisticsComponent.CLIENT_COMPONENT, StatisticsComponent.SPM_COMPONENT, "SPM");
        central.newComponent(StatisticsComponent.CLIENT_COMPONENT, StatisticsComponent.CONFIG_COMPONENT, "CLI");
        central.newComponent(StatisticsComponent.CLIENT_COMPONENT, StatisticsComponent.SOAP_COMPONENT, "ClientInterfaceAxis");
        // JAVA_COMPONENT comes out with subtype TEST, as the expected table below requires.
        central.newComponent(StatisticsComponent.CLIENT_COMPONENT, StatisticsComponent.JAVA_COMPONENT, "ClientInterfaceJava");
        StatisticsComponent supplier = central.newComponent(StatisticsComponent.SUPPLIER_COMPONENT,
                StatisticsComponent.THREAD_COMPONENT, "SUP");
        // add(3) on a fresh counter gives the value 3.
        supplier.newCounter("Message|Search").add(3);
        supplier.newMinMaxRange("ResponseTime|Search", 6, 5).addValue(1500);
        // The same message twice: counted once as an ErrorCount with Count 2, and kept as two
        // Error elements.
        supplier.newMessage("No reply");
        supplier.newMessage("No reply");

        // as it travels in a statistics response: serialised and parsed again
        StringWriter text = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(central.getAsDocument()),
                new StreamResult(text));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace-aware, so getNamespaceURI and getElementsByTagNameNS see NS after the round
        // trip.
        factory.setNamespaceAware(true);
        Element server = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text.toString())))
                .getDocumentElement();

        assertEquals(NS, server.getNamespaceURI());
        assertEquals("Server", server.getLocalName());
        assertEquals("DocumentTest", server.getAttribute("name"));
        assertTrue(server.getAttribute("start").length() > 0 && server.getAttribute("end").length() > 0);
        // the type/subtype literals the translet dispatches on (stats.2.java, stats$7, stats$8)
        String[][] expected = {{"SYSTEM", "SPM", "SYSTEM"}, {"Client", "SPM", "SPM"}, {"Client", "Config", "CLI"},
                {"Client", "SOAP", "ClientInterfaceAxis"}, {"Client", "TEST", "ClientInterfaceJava"},
                {"Supplier", "Thread", "SUP"}};
        NodeList components = server.getElementsByTagNameNS(NS, "Component");
        // Components come out in the order they were created above.
        assertEquals(expected.length, components.getLength());
        for (int i = 0; i < expected.length; i++) {
            Element component = (Element) components.item(i);
            assertEquals(expected[i][0], component.getAttribute("type"));
            assertEquals(expected[i][1], component.getAttribute("subtype"));
            assertEquals(expected[i][2], component.getAttribute("name"));
        }
        // strings are read as the text of their Stat
        Element host = firstChild((Element) components.item(0), "Stat");
        assertEquals("HostName", host.getAttribute("name"));
        assertEquals("localhost (127.0.0.1)", host.getTextContent());

        Element sup = (Element) components.item(5);
        Element stat = firstChild(sup, "Stat");
        assertEquals("Message|Search", stat.getAttribute("name"));
        assertEquals("3", stat.getAttribute("value"));
        // A counter also carries start and end attributes, which the Server element has too.
        assertTrue(stat.hasAttribute("start") && stat.hasAttribute("end"));
        Element range = firstChild(sup, "StatRange");
        assertEquals("ResponseTime|Search", range.getAttribute("name"));
        // One value of 1500 ms, so min, avg and max all equal it.
        assertEquals("1500", range.getAttribute("min"));
        assertEquals("1500", range.getAttribute("avg"));
        assertEquals("1500", range.getAttribute("max"));
        Element bucket = firstChild(range, "Range");
        // 1500 ms is 1.5 s, in the first bucket, from 0 to 6, with count 1.
        assertEquals("0", bucket.getAttribute("lower"));
        assertEquals("6", bucket.getAttribute("upper"));
        assertEquals("1", bucket.getAttribute("count"));
        Element count = firstChild(sup, "ErrorCount");
        assertEquals("No reply", count.getAttribute("name"));
        assertEquals("2", count.getAttribute("Count"));
        // the page shows the part after '|' as the message and the part before as its time
        String error = firstChild(sup, "Error").getTextContent();
        assertEquals("No reply", error.substring(error.indexOf('|') + 1));
        // Two Error elements for the two identical messages, though there is only one ErrorCount.
        assertEquals(2, sup.getElementsByTagNameNS(NS, "Error").getLength());
    }

    /**
     * Searches every depth below parent, not only direct children, and returns the first match or
     * null when there is none.
     */
    private static Element firstChild(Element parent, String name) {
        return (Element) parent.getElementsByTagNameNS(NS, name).item(0);
    }

    /**
     * A fresh namespace-aware document for toElement; a parser setup failure becomes an unchecked
     * exception, so callers need no throws clause.
     */
    private static Document newDocument() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
