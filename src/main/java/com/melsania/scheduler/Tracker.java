/*
 * Keeps a per-task record of how often and when each task was sent, held both in a SchedulerRecord
 * XML file under XDISTHOME and as counters in the Scheduler statistics. The constructor loads the
 * file, or after any load failure creates and saves an empty record. It then indexes the Task
 * children by name and seeds each task's Sent and Timestamp counters from the stored Count and
 * Timestamp attributes. sent advances the counters, edits or adds the task's element and rewrites
 * the file; getTimestamp reads back the stored time.
 */
package com.melsania.scheduler;

import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.utils.DOMUtilities;
import com.melsania.utils.DateUtilities;
import com.melsania.utils.serialisers.IndentSerialiser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Tracker {

    // Logger
    private static Logger cat = Logger
            .getLogger(com.melsania.scheduler.Tracker.class);

    private static boolean debug = cat.isDebugEnabled();
    
    // Singleton
    private static volatile Tracker singleton;

    /**
     * Reads the volatile field without locking; getInstanceSync checks again under the class lock,
     * so only one Tracker is built.
     */
    public static Tracker getInstance() {
        if (singleton != null) return singleton;
        else return getInstanceSync();
    }

    private synchronized static Tracker getInstanceSync() {
        if (singleton != null) return singleton;
        singleton = new Tracker();
        return singleton;
    }

    private String filename;

    private Document document;

    private Map mapping;

    /**
     * When XDISTHOME is missing the constructor returns early, leaving filename, document and
     * mapping null.
     */
    private Tracker() {
        String home = System.getProperty("XDISTHOME");
        if (home == null) {
            cat.error("xDistributor Configuration Error: XDISTHOME environment variable not defined.");
            return;
        }
        StringBuffer buf = new StringBuffer();
        buf.append(home);
        buf.append(File.separator);
        buf.append("config");
        buf.append(File.separator);
        buf.append("melsania");
        buf.append(File.separator);
        buf.append("scheduler");
        buf.append(File.separator);
        buf.append("SchedulerRecord.xml");
        filename = buf.toString();
        try {
            // Any error while opening or parsing, including an absent file, leads to a new empty
            // record that replaces the file.
            document = loadDocument(filename);
        } catch (Throwable e) {
            cat.warn("Unable to read scheduler record: " + e.getMessage(), e);
            cat.info("Creating new scheduler record file " + filename);
            try {
                document = newDocument();
                saveDocument(document, filename);
            } catch (Throwable e2) {
                cat
                        .error(
                                "Unable to create scheduler record file: "
                                        + e2.getMessage(),
                                e2);
            }
        }
        mapping = parseDocument(document);
    }

    private Document loadDocument(String filename) throws Exception {
        InputStream istr = new FileInputStream(filename);
        try {
            // The buffered wrapper is reassigned to istr so the finally block closes it, and with
            // it the file stream.
            istr = new BufferedInputStream(istr);
            return DOMUtilities.parse(istr);
        } finally {
            istr.close();
        }
    }

    private Document newDocument() {
        try {
            Document doc = DOMUtilities.newDocument();
            Element root = doc.createElementNS(Scheduler.NAMESPACE, "SchedulerRecord");
            doc.appendChild(root);
            return doc;
        } catch (Exception e) {
            cat.error("Xerces not configured properly - system is in a strange state...");
            return null;
        }
    }

    private void saveDocument(Document doc, String filename) throws Exception {
        OutputStream ostr = new FileOutputStream(filename);
        try {
            ostr = new BufferedOutputStream(ostr);
            new IndentSerialiser().serialise(document,
                    ostr);
        } finally {
            ostr.close();
        }
    }

    /**
     * Indexes only direct children with local name Task; a missing Name attribute gives an
     * empty-string key.
     */
    private Map parseDocument(Document doc) {
        StatisticsCentral stats = StatisticsCentral.getInstance("Scheduler");
        HashMap mapping = new HashMap();
        Element root = doc.getDocumentElement();
        NodeList children = root.getChildNodes();
        if (children != null) {
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element child = (Element) node;
                    String local = DOMUtilities.getLocalName(child);
                    if (local != null) {
                        if (local.equals("Task")) {
                            String name = child.getAttribute("Name");
                            mapping.put(name, child);
                            StatisticsComponent comp = stats.getComponent(name);
                            try {
                                StatisticsEntry sent = comp.newCounter("Sent");
                                // A missing or non-numeric Count makes parseLong throw, which is
                                // swallowed, so the Sent counter stays as newCounter created it;
                                // an unparsable Timestamp below is handled the same way.
                                sent.setValue(Long.parseLong(child.getAttribute("Count")));
                            } catch (Throwable e) {
                                // Do nothing 
                            }
                            try {
                                StatisticsEntry time = comp.newCounter("Timestamp");
                                String stamp = child.getAttribute("Timestamp");
                                time.setValue(DateUtilities.parseISO8601Date(stamp));
                            } catch (Throwable e) {
                                // Do nothing 
                            }
                        }
                    }
                }
            }
        }
        return Collections.synchronizedMap(mapping);
    }

    /**
     * Returns 0 for a task with no record; otherwise returns the stored Timestamp attribute as
     * converted by DateUtilities.parseISO8601Date.
     */
    public long getTimestamp(String name) {
        Element element = (Element) mapping.get(name);
        if (element == null) {
            return 0;
        }
        String timestamp = element.getAttribute("Timestamp");
        return DateUtilities.parseISO8601Date(timestamp);
    }

    /**
     * The statistics counters are updated before the lock; the DOM and file changes happen inside
     * it. Count on a new element starts at 1 and grows by one per later send, so the third send
     * stores 3.
     */
    public void sent(String name, long timestamp) {
        try {
            StatisticsCentral stats = StatisticsCentral.getInstance("Scheduler");
            StatisticsComponent comp = stats.getComponent(name);
            comp.newCounter("Sent").increment();
            comp.newCounter("Timestamp").setValue(timestamp);
            String isodate = DateUtilities.serializeDateTime(timestamp);
            // The lock covers the lookup-or-insert on mapping, the DOM edit and the file write, so
            // concurrent sends cannot both create an element for one name or interleave their
            // writes to the file.
            synchronized (this) {
                Element element = (Element) mapping.get(name);
                if (element == null) {
                    element = document.createElementNS(Scheduler.NAMESPACE, "Task");
                    element.setAttribute("Name", name);
                    element.setAttribute("Count", Integer.toString(1));
                    element.setAttribute("Timestamp", isodate);
                    document.getDocumentElement().appendChild(element);
                    mapping.put(name, element);
                } else {
                    String countstr = element.getAttribute("Count");
                    // A non-numeric Count throws NumberFormatException, which the outer catch
                    // logs; by then the statistics counters have already advanced.
                    int count = Integer.parseInt(countstr);
                    element.setAttribute("Count", Integer.toString(count + 1));
                    element.setAttribute("Timestamp", isodate);
                }
                // The whole record file is rewritten on every send.
                saveDocument(document, filename);
            }
        } catch (Exception e) {
            cat.error("Unexpected error: " + e.getMessage(), e);
        }
    }

}
