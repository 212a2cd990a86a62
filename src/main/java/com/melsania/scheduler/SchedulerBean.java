/*
 * Editing front end over the shared scheduler configuration. Each add, update or delete changes
 * the Task map and the in-memory DOM, then writes the whole document back to file through
 * updateConfiguration. Add and update also store the new element in the element map so a later
 * update or delete can find it in the DOM. Reads return task names, single Task objects or the
 * result of cloning the document, and reload rebuilds everything from the file.
 */
package com.melsania.scheduler;

import com.melsania.scheduler.tasks.Task;
import com.melsania.utils.DOMUtilities;

import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SchedulerBean extends Scheduler {

    // Logger
    private static Logger cat = Logger
            .getLogger(com.melsania.scheduler.SchedulerBean.class);

    private static boolean debug = cat.isDebugEnabled();
    
    public void reload() {
        super.init();
    }

    /**
     * Passes the live document to DOMUtilities.clone and, after logging, returns null when the
     * parser cannot be configured.
     */
    public Document getAsDocument() {
        try {
            Document document = super.getConfiguration();
            return DOMUtilities.clone(document);
        } catch (ParserConfigurationException e) {
            cat.error("Unable to clone scheduler configuration document: "
                    + e.getMessage());
            cat.debug(e.getMessage(), e);
            return null;
        }
    }

    public String[] getTasks() {
        // Locks the synchronized map itself because its per-call locking does not cover iteration;
        // name order follows the hash map and is unspecified.
        synchronized(tasks) {
            String[] names = new String[tasks.size()];
            Iterator keys = tasks.keySet().iterator();
            int i = 0;
            while (keys.hasNext()) {
                names[i] = (String) keys.next();
                i++;
            }
            return names;
        }
    }

    public synchronized Task getTask(String name) {
        return (Task) tasks.get(name);
    }

    /**
     * Rejects a name already present; if saving fails, the SchedulerException comes after the
     * document and both maps have already taken the new task.
     */
    public synchronized void addTask(Task task) throws SchedulerException {
        String name = task.getName();
        if (tasks.containsKey(name))
            throw new SchedulerException("Task " + name + " already exists!");
        Document document = super.getConfiguration();
        Element config = task.toXML(document);
        Element root = document.getDocumentElement();
        root.appendChild(config);
        tasks.put(name, task);
        elements.put(name, config);
        super.updateConfiguration();
    }

    public synchronized void updateTask(Task task) throws SchedulerException {
        String name = task.getName();
        if (!tasks.containsKey(name))
            throw new SchedulerException("Task " + name + " does not exists!");
        Document document = super.getConfiguration();
        Element root = document.getDocumentElement();
        Element newconfig = task.toXML(document);
        Element oldconfig = (Element) elements.get(name);
        if (oldconfig != null) {
            try {
                // replaceChild throws a DOMException when the old element is no longer a child of
                // the root, and the new element is then appended instead.
                root.replaceChild(newconfig, oldconfig);
            } catch (DOMException e) {
                root.appendChild(newconfig);
            }
        } else {
            root.appendChild(newconfig);
        }
        tasks.put(name, task);
        elements.put(name, newconfig);
        super.updateConfiguration();
    }

    /**
     * A null task, as deleteTask(String) passes for an unknown name, does nothing; a DOMException
     * for an element already detached is ignored and the file is still rewritten.
     */
    public synchronized void deleteTask(Task task) throws SchedulerException {
        if (task == null) return;
        String name = task.getName();
        tasks.remove(name);
        Document document = super.getConfiguration();
        Element root = document.getDocumentElement();
        Element config = (Element) elements.get(name);
        if (config != null) {
            try {
                root.removeChild(config);
            } catch (DOMException e) {
                // Do nothing
            }
        }
        super.updateConfiguration();
    }
    
    public synchronized void deleteTask(String name) throws SchedulerException {
        deleteTask(getTask(name));
    }
    
}
