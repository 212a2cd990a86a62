/*
 * Loads the scheduler's XML configuration from a fixed file under XDISTHOME, creating and saving
 * an empty ScheduledTasks root when the file is absent. It then builds two name-keyed maps from
 * that configuration: one of the Task elements and one of the Task objects made from them. The
 * constructor fixes the file path and calls init, which reads the document before filling elements
 * and then tasks, because createTasks reads elements. Subclasses edit the shared document obtained
 * from getConfiguration and persist it with updateConfiguration.
 */
package com.melsania.scheduler;

import com.melsania.scheduler.tasks.Task;
import com.melsania.utils.DOMUtilities;
import com.melsania.utils.serialisers.IndentSerialiser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Internal class for common functions to SchedulerRuntime and SchedulerBean.
 */
public abstract class Scheduler {
    
    // Logger
    private static Logger cat = Logger
            .getLogger(com.melsania.scheduler.Scheduler.class);

    private static boolean debug = cat.isDebugEnabled();

    // MelsaNia namespace
    public static final String NAMESPACE = "http://www.openjawtech.com/xDistributor";

    // Filename, where to read/store XML configuration
    private String filename;

    // Configuration document
    private Document document;

    // Configuration elements 
    protected Map elements;

    // Mapping of task names to task instances
    protected Map tasks;

    // Default constructor
    protected Scheduler() {
        // Without XDISTHOME the constructor returns before init, so filename, document, elements
        // and tasks all stay null.
        String home = System.getProperty("XDISTHOME");
        if (home == null) {
            cat.error("xDistributor configuration error: XDISTHOME environment variable not defined.");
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
        buf.append("ScheduledTasks.xml");
        // For example, XDISTHOME=/opt/xd on a Unix-like system gives
        // /opt/xd/config/melsania/scheduler/ScheduledTasks.xml.
        filename = buf.toString();
        init();
    }

    /**
     * Rebuilds state from the file; when reading fails, document becomes null while elements and
     * tasks keep whatever an earlier call left in them.
     */
    protected synchronized void init() {
        document = readConfiguration();
        if (document != null) {
            elements = readTasks();
            tasks = createTasks();
        }
    }

    /**
     * Returns the parsed file, a freshly written empty document when the file is missing, or null
     * on any failure to create, write or parse.
     */
    private synchronized Document readConfiguration() {
        // If the file does not exist, create an empty configuration
        Document doc = null;
        File file = new File(filename);
        if (!file.exists()) {
            cat.info("Scheduler configuration file " + filename
                    + ", does not exist - creating new.");
            try {
                doc = DOMUtilities.newDocument();
                Element root = doc.createElementNS(Scheduler.NAMESPACE, "ScheduledTasks");
                doc.appendChild(root);
            } catch (Throwable e) {
                cat
                        .error("Unable to create DOM. Xerces configuration error? Error: "
                                + e.getMessage());
                return null;
            }
            try {
                // The empty document is written at once so the file exists on the next start; if
                // writing fails, null is returned and init leaves the maps untouched.
                writeConfiguration(doc);
                return doc;
            } catch (Throwable e) {
                cat.error("Unable to create scheduler configuration document "
                        + filename + ": " + e.getMessage());
                return null;
            }
        }
        // Otherwise, read configuration into memory
        try {
            FileInputStream istr = new FileInputStream(filename);
            BufferedInputStream bistr = new BufferedInputStream(istr);
            try {
                // Assigns the field directly as well as returning it; init then assigns the same
                // value again.
                document = DOMUtilities.parse(bistr);
            } finally {
                // Closing the buffered wrapper also closes the file stream beneath it.
                bistr.close();
            }
        } catch (Exception e) {
            cat.error("Unable to read scheduler configuration file "
                    + filename + ": " + e.getMessage());
            cat.debug(e.getMessage(), e);
            return null;
        }
        return document;
    } 

    private synchronized void setConfiguration(Document config)
            throws IOException, TransformerException {
        this.document = config;
        writeConfiguration(config);
    }

    /**
     * Rebuilds the directory path from XDISTHOME and creates any missing directories first, since
     * FileOutputStream cannot open a file whose parent directory does not exist.
     */
    private synchronized void writeConfiguration(Document config)
            throws IOException, TransformerException {
        StringBuffer buf = new StringBuffer();
        buf.append(System.getProperty("XDISTHOME"));
        buf.append(File.separator);
        buf.append("config");
        buf.append(File.separator);
        buf.append("melsania");
        buf.append(File.separator);
        buf.append("scheduler");
        File file = new File(buf.toString());
        if (!file.exists()) file.mkdirs();
        FileOutputStream ostr = new FileOutputStream(filename);
        BufferedOutputStream bostr = new BufferedOutputStream(ostr);
        try {
            new IndentSerialiser().serialise(config, bostr);
        } finally {
            bostr.close();
        }
    }

    protected Document getConfiguration() {
        return document;
    }

    /**
     * Saves the in-memory document and turns any failure, including runtime errors, into a
     * SchedulerException that keeps the cause.
     */
    protected void updateConfiguration() throws SchedulerException {
        try {
            writeConfiguration(document);
        } catch (Throwable e) {
            throw new SchedulerException(
                    "Unable to save scheduler configuration document "
                            + filename + ": " + e.getMessage(), e);
        }
    }

    /**
     * Changes only the in-memory root attribute; nothing reaches the file until
     * updateConfiguration runs. Does nothing when no document was loaded.
     */
    public synchronized void setURL(String url) {
        if (document == null) return;
        Element root = document.getDocumentElement();
        root.setAttribute("URL", url);
    }

    public synchronized String getURL() {
        if (document == null) return null;
        Element root = document.getDocumentElement();
        // DOM getAttribute gives an empty string, not null, when URL is absent.
        return root.getAttribute("URL");
    }
    
    /**
     * Indexes only direct children of the root whose local name is Task, keyed by Name; nameless
     * tasks are skipped and a repeated name keeps the later element.
     */
    private Map readTasks() {
        HashMap elements = new HashMap();
        Element root = document.getDocumentElement();
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) node;
                String local = DOMUtilities.getLocalName(element);
                if (local != null && local.equals("Task")) {
                    String name = element.getAttribute("Name");
                    if (name == null || name.length() == 0) continue;
                    elements.put(name, element);
                }
            }
        }
        // Single calls on the wrapped map are locked, but iterating it needs a lock on the map
        // itself, as SchedulerBean.getTasks takes.
        return Collections.synchronizedMap(elements);
    }
    
    /**
     * Elements for which Task.fromXML returns null get no entry, so tasks can hold fewer names
     * than elements.
     */
    private Map createTasks() {
        HashMap tasks = new HashMap();
        if (elements != null) {
            Iterator names = elements.keySet().iterator();
            while (names.hasNext()) {
                String name = (String) names.next();
                Element element = (Element) elements.get(name);
                Task task = Task.fromXML(element);
                if (task == null) continue;
                tasks.put(name, task);
            }
        }
        return Collections.synchronizedMap(tasks);
    }
    
}
