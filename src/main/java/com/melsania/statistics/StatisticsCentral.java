package com.melsania.statistics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The statistics of one product on one server ("xDistributor" and the server name, or
 * "Scheduler"): its components, and their XML for the statistics page. A component is known by
 * its type and name; the subtype only describes it, so (SUPPLIER, THREAD, code), under which a
 * supplier collects, and (SUPPLIER, CONFIG, code), under which a statistics request asks for it,
 * are the same component.
 */
public class StatisticsCentral {

    private static Logger cat = Logger.getLogger(StatisticsCentral.class);

    /** The namespace of the statistics XML, the one the statistics page matches. */
    public static final String NAMESPACE = "http://www.openjawtech.com/statistics";
    static final String PREFIX = "oj:";
    static final String XMLNS = "http://www.w3.org/2000/xmlns/";

    private static Hashtable instances = new Hashtable();

    private final String server;
    private long start = System.currentTimeMillis();
    /** Components in the order they were created, and the same keyed by type and name. */
    private Vector components = new Vector();
    private Hashtable keyed = new Hashtable();

    private StatisticsCentral(String server) {
        this.server = server;
    }

    /**
     * The one instance for this product and server, created on first use.
     */
    public static synchronized StatisticsCentral getInstance(String product, String server) {
        String key = product + "|" + (server == null ? "" : server);
        StatisticsCentral central = (StatisticsCentral) instances.get(key);
        if (central == null) {
            central = new StatisticsCentral(server == null ? product : server);
            instances.put(key, central);
        }
        return central;
    }

    public static StatisticsCentral getInstance(String product) {
        return getInstance(product, null);
    }

    /**
     * The component of this type and name; created with the subtype if there is none.
     */
    public synchronized StatisticsComponent newComponent(String type, String subtype, String name) {
        String key = type + "|" + name;
        StatisticsComponent component = (StatisticsComponent) keyed.get(key);
        if (component == null) {
            if (cat.isDebugEnabled()) cat.debug("New statistics component " + type + "/" + subtype + "/" + name);
            component = new StatisticsComponent(type, subtype, name);
            keyed.put(key, component);
            components.add(component);
        }
        return component;
    }

    /**
     * The first component of this name, of whatever type; if there is none, a new one of type
     * "unknown", so that counters kept by name alone (the scheduler's tasks) are collected too.
     */
    public synchronized StatisticsComponent getComponent(String name) {
        for (int i = 0; i < components.size(); i++) {
            StatisticsComponent component = (StatisticsComponent) components.elementAt(i);
            if (component.name.equals(name)) {
                return component;
            }
        }
        return newComponent(StatisticsComponent.UNKNOWN_COMPONENT, StatisticsComponent.UNKNOWN_COMPONENT, name);
    }

    /**
     * Starts a new collection period in every component (the statistics page's reset).
     */
    public synchronized void reset() {
        start = System.currentTimeMillis();
        for (int i = 0; i < components.size(); i++) {
            ((StatisticsComponent) components.elementAt(i)).reset();
        }
    }

    /**
     * A document whose root Server element (name, start of the collection period, current time)
     * holds the Component element of each component.
     */
    public Document getAsDocument() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().newDocument();
        Element root = doc.createElementNS(NAMESPACE, PREFIX + "Server");
        root.setAttributeNS(XMLNS, "xmlns:oj", NAMESPACE);
        Object[] list;
        synchronized (this) {
            root.setAttribute("name", server);
            root.setAttribute("start", formatTime(start));
            root.setAttribute("end", formatTime(System.currentTimeMillis()));
            list = components.toArray();
        }
        doc.appendChild(root);
        for (int i = 0; i < list.length; i++) {
            root.appendChild(((StatisticsComponent) list[i]).toElement(doc));
        }
        return doc;
    }

    /**
     * Times as the statistics page shows them.
     */
    static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
