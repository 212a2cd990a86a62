/*
 * Process-wide singleton that starts and stops every loaded Task together, runs single tasks
 * through test and execute, and reports its state as XML. The superclass constructor loads the
 * configuration before this constructor's body touches the Tracker. A running flag makes start and
 * stop idempotent. reset stops the tasks, reloads the configuration from file and starts the newly
 * built tasks.
 */
package com.melsania.scheduler;

import com.melsania.scheduler.tasks.Task;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.utils.DOMUtilities;
import com.melsania.utils.DateUtilities;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Runtime aspect of the scheduler. This class handles execution of the tasks as
 * defined in the configuration document.
 */
public class SchedulerRuntime extends Scheduler {

    // Logger
    private static Logger cat = Logger
            .getLogger(com.melsania.scheduler.Scheduler.class);

    private static boolean debug = cat.isDebugEnabled();
    
    // Singleton
    private static volatile SchedulerRuntime singleton;

    /**
     * Reads the volatile field without locking; only callers arriving before creation fall through
     * to the locked path.
     */
    public static SchedulerRuntime getInstance() {
        if (singleton != null) return singleton;
        else return getInstanceSync();
    }

    public synchronized static SchedulerRuntime getInstanceSync() {
        if (singleton == null) singleton = new SchedulerRuntime();
        return singleton;
    }

    // State
    private boolean running = false;

    private SchedulerRuntime() {
        // Touch the tracker to initialise it
        Tracker.getInstance();
    }

    public synchronized void start() {
        if (running) return;
        // Initiate tasks
        Iterator tasks = this.tasks.values().iterator();
        while (tasks.hasNext()) {
            Task task = (Task) tasks.next();
            task.start();
        }
        running = true;
    }

    public synchronized void stop() {
        if (!running) return;
        Iterator tasks = this.tasks.values().iterator();
        while (tasks.hasNext()) {
            Task task = (Task) tasks.next();
            task.stop();
        }
        running = false;
    }

    public void reset() {
        stop();
        init();
        start();
    }
    
    /**
     * Builds a SourceDoc root with a Running flag, then appends deep-imported copies of the
     * configuration root and the Scheduler statistics; any failure is logged and yields null.
     */
    public synchronized Document toXML() {
        try {
            Document doc = DOMUtilities.newDocument();
            Element root = doc.createElement("SourceDoc");
            doc.appendChild(root);
            root.setAttribute("Running", running ? "true" : "false");
            // Add configuration
            Document config = super.getConfiguration();
            root.appendChild(doc.importNode(config.getDocumentElement(), true));
            // Add statistics
            Document stats = StatisticsCentral.getInstance("Scheduler").getAsDocument();
            root.appendChild(doc.importNode(stats.getDocumentElement(), true));
            return doc;
        } catch(Throwable e) {
            cat.error("Unable to create XML representation of scheduler runtime: " + e.getMessage(), e);
            return null;
        }
    }
    
    /**
     * Unknown names give false; otherwise the date string is parsed with parseOTADate and the task
     * decides whether it is ready at that calendar time.
     */
    public boolean test(String name, String date) {
        Task task = (Task) tasks.get(name);
        if (task == null) return false;
        Calendar cal = DateUtilities.parseOTADate(date);
        return task.ready(cal);
    }
    
    public void execute(String name) {
        Task task = (Task) tasks.get(name);
        if (task == null) return;
        // Records the current time in milliseconds as the last send before running the task.
        task.setLastSent((new Date()).getTime());
        task.execute();
    }
    
    public static void main(String[] args) {
        getInstance().start();
    }
}
