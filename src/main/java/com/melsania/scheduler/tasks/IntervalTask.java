package com.melsania.scheduler.tasks;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.DOMUtilities;

import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class implements a task that runs at every fixed interval of minutes.
 */
public class IntervalTask extends Task 
{

    /**
     * Create a interval task. Configure the task to run every x minutes.
     */
    IntervalTask(Element config) throws SchedulerException 
    {
        super(config);

        Element child = (Element)DOMUtilities.getChildNode(config, "Interval");
        String interval = child.getAttribute("IntervalMinutes");
        // A missing or non-numeric IntervalMinutes throws NumberFormatException rather than
        // SchedulerException.
        this.interval = java.lang.Integer.parseInt(interval);
    }


    /**
     * Convert this object to an XML DOM element.
     */
    public Element toXML(Document doc) 
    {
        Element config = super.toXML(doc);

        Element child = doc.createElementNS("http://www.openjawtech.com/xDistributor", "Interval");
        child.setAttribute("IntervalMinutes", Integer.toString(this.interval));
        
        Node first = config.getFirstChild();
        if (first != null) 
        {
          config.insertBefore(child, first);
        }
        else 
        {
          config.appendChild(child);
        }
        return config;
    }


    /**
     * Work out how long to pause for.
     */
    protected int getSnoozeTime() 
    {
        // Example: an interval of 10 minutes snoozes 60000 ms, so a run can start up to a tenth of
        // the interval late. An interval of 0 loops with no pause.
        return interval * 60 * 100; // a tenth of the interval in milliseconds
    }

    /**
     * Interval tasks are ready if more than configured interval millisecs
     * has elapsed since it last ran.
     */
    public boolean ready(Calendar now) 
    {
        long currentTime = now.getTimeInMillis();
        long lastTime = getLastSent();

        // Computed in int, so intervals above 35791 minutes overflow. The strict < means a run
        // needs more than a full interval to have passed.
        if (lastTime + (interval * 60 * 1000) < currentTime) 
        {
            setLastSent(currentTime);
            return true;
        }
        else
        {
          return false;
        }
    }



    /**
     * Interval between reads in minutes.
     */
    private int interval;
}
