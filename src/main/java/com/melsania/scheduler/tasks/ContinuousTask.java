package com.melsania.scheduler.tasks;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.DOMUtilities;

import java.util.Calendar;
import java.util.Random;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class implements a continuous task that snoozes for a configured
 * number of minutes.
 */
public class ContinuousTask extends Task 
{

    /**
     * Create a Continuous task. Configure the task to idle for a number of
     * minutes between the specified min and max values.
     */
    ContinuousTask(Element config) throws SchedulerException 
    {
        // A missing or non-numeric PauseMin or PauseMax makes parseInt throw
        // NumberFormatException, which is not a SchedulerException and so passes straight out of
        // Task.fromXML.
        super(config);

        Element child = (Element)DOMUtilities.getChildNode(config, "Continuous");
        String pausemin = child.getAttribute("PauseMin");
        this.min = java.lang.Integer.parseInt(pausemin);

        String pausemax = child.getAttribute("PauseMax");
        this.max = java.lang.Integer.parseInt(pausemax);

        // Stored as the bound for Random.nextInt, which needs a positive value. The min == max
        // case returns before nextInt is reached, so dif is never zero there.
        this.dif = Math.abs(this.max - this.min) * 60000; // milliseconds
    }


    /**
     * Convert this object to an XML DOM element.
     */
    public Element toXML(Document doc) {
        Element config = super.toXML(doc);
        Element child = doc.createElementNS("http://www.openjawtech.com/xDistributor", "Continuous");
        child.setAttribute("PauseMin", java.lang.Integer.toString(this.min));
        child.setAttribute("PauseMax", java.lang.Integer.toString(this.max));

        Node first = config.getFirstChild();
        if (first != null) 
        {
          // The schedule element goes ahead of the Source, Reader and Transform children that
          // Task.toXML appended.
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
    protected int getSnoozeTime() {

        /* If min/max == 0/0, then no snooze at all */

        if (this.min == 0 && this.max == 0)
        {
          /* Special case - no snooze */
          return 0;
        }

        if (this.min == this.max)
        {
          /* Special case - fixed snooze time */
          return this.min * 60000;
        }

        // Example: PauseMin 2 and PauseMax 5 give dif 180000, so the snooze falls between 120000
        // and 299999 ms.
        return this.min * 60000 + new Random().nextInt(this.dif);
    }

    /**
     * Continuous tasks are ready 24x7.
     */
    public boolean ready(Calendar now) {
        // Always ready. run() then stamps the same time again before calling execute().
        setLastSent(now.getTimeInMillis());
        return true;
    }


    /**
     * Maximum number of minutes to pause.
     */
    private int max;

    /**
     * Minimim number of minutes to pause.
     */
    private int min;

    /**
     * Difference between min/max in milliseconds.
     */
    private int dif;
}
