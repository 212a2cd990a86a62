package com.melsania.statistics;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The statistics of one part of the server (a client, a supplier, the SPM, the system...): named
 * counters, strings and response-time ranges, and the recent error messages. Every newX(name)
 * returns the existing object of that name if there is one, so callers also use it to look one up.
 * The type and subtype strings are those the statistics page (translet compiler.stats) sorts its
 * blocks by.
 */
public class StatisticsComponent {

    public static final String CLIENT_COMPONENT = "Client";
    public static final String SUPPLIER_COMPONENT = "Supplier";
    public static final String SYSTEM_COMPONENT = "SYSTEM";
    public static final String CONFIG_COMPONENT = "Config";
    public static final String SPM_COMPONENT = "SPM";
    public static final String SOAP_COMPONENT = "SOAP";
    /** The page shows client interfaces of subtype SOAP, HTTP or TEST; the Java one shows as TEST. */
    public static final String JAVA_COMPONENT = "TEST";
    public static final String THREAD_COMPONENT = "Thread";
    /** The type of a component first asked for by name only; the page shows it as a supplier. */
    static final String UNKNOWN_COMPONENT = "unknown";

    /** How many of the latest error messages are kept. */
    private static final int LAST_MESSAGES = 10;

    final String type;
    final String subtype;
    final String name;

    /** Counters, strings and ranges in the order they were created. */
    private Vector entries = new Vector();
    private Hashtable counters = new Hashtable();
    private Hashtable strings = new Hashtable();
    private Hashtable ranges = new Hashtable();

    /** "time|message" of the latest messages, oldest first. */
    private Vector messages = new Vector();
    /** Each message text seen in the collection period, in first-seen order, with its count. */
    private Vector messageTexts = new Vector();
    private Hashtable messageCounts = new Hashtable();

    StatisticsComponent(String type, String subtype, String name) {
        this.type = type;
        this.subtype = subtype;
        this.name = name;
    }

    public synchronized StatisticsEntry newCounter(String name) {
        StatisticsEntry entry = (StatisticsEntry) counters.get(name);
        if (entry == null) {
            entry = new StatisticsEntry(name);
            counters.put(name, entry);
            entries.add(entry);
        }
        return entry;
    }

    public synchronized StatisticsString newString(String name) {
        StatisticsString entry = (StatisticsString) strings.get(name);
        if (entry == null) {
            entry = new StatisticsString(name);
            strings.put(name, entry);
            entries.add(entry);
        }
        return entry;
    }

    /**
     * A range of the given number of ranges, each width seconds wide. An existing range of that
     * name keeps the width it was created with.
     */
    public synchronized StatisticsMinMaxRange newMinMaxRange(String name, int width, int buckets) {
        StatisticsMinMaxRange range = (StatisticsMinMaxRange) ranges.get(name);
        if (range == null) {
            range = new StatisticsMinMaxRange(name, width, buckets);
            ranges.put(name, range);
            entries.add(range);
        }
        return range;
    }

    /**
     * Records an error message: it is counted under its text and kept among the latest ones.
     */
    public synchronized void newMessage(String message) {
        messages.add(StatisticsCentral.formatTime(System.currentTimeMillis()) + "|" + message);
        if (messages.size() > LAST_MESSAGES) {
            messages.removeElementAt(0);
        }
        Integer count = (Integer) messageCounts.get(message);
        if (count == null) {
            messageTexts.add(message);
            count = Integer.valueOf(0);
        }
        messageCounts.put(message, Integer.valueOf(count.intValue() + 1));
    }

    /**
     * Starts a new collection period: clears the counters (except those whose reset is disabled),
     * the ranges and the messages. Strings keep their values.
     */
    synchronized void reset() {
        for (int i = 0; i < entries.size(); i++) {
            Object entry = entries.elementAt(i);
            if (entry instanceof StatisticsEntry) {
                ((StatisticsEntry) entry).resetIfEnabled();
            } else if (entry instanceof StatisticsRange) {
                ((StatisticsRange) entry).reset();
            }
        }
        messages.clear();
        messageTexts.clear();
        messageCounts.clear();
    }

    /**
     * The Component element: Stat for each counter and string, StatRange for each range,
     * ErrorCount for each message text and Error for each of the latest messages, newest first.
     */
    public synchronized Element toElement(Document doc) {
        String end = StatisticsCentral.formatTime(System.currentTimeMillis());
        Element component = doc.createElementNS(StatisticsCentral.NAMESPACE, StatisticsCentral.PREFIX + "Component");
        component.setAttributeNS(StatisticsCentral.XMLNS, "xmlns:oj", StatisticsCentral.NAMESPACE);
        component.setAttribute("type", type);
        component.setAttribute("subtype", subtype);
        component.setAttribute("name", name);
        for (int i = 0; i < entries.size(); i++) {
            Object entry = entries.elementAt(i);
            if (entry instanceof StatisticsEntry) {
                component.appendChild(((StatisticsEntry) entry).toElement(doc, end));
            } else if (entry instanceof StatisticsString) {
                component.appendChild(((StatisticsString) entry).toElement(doc));
            } else {
                component.appendChild(((StatisticsRange) entry).toElement(doc, end));
            }
        }
        for (int i = 0; i < messageTexts.size(); i++) {
            String text = (String) messageTexts.elementAt(i);
            Element count = doc.createElementNS(StatisticsCentral.NAMESPACE, StatisticsCentral.PREFIX + "ErrorCount");
            count.setAttribute("name", text);
            count.setAttribute("Count", messageCounts.get(text).toString());
            component.appendChild(count);
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            Element error = doc.createElementNS(StatisticsCentral.NAMESPACE, StatisticsCentral.PREFIX + "Error");
            error.appendChild(doc.createTextNode((String) messages.elementAt(i)));
            component.appendChild(error);
        }
        return component;
    }
}
