package com.melsania.scheduler.tasks;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.DOMUtilities;

import java.util.Calendar;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class implements a task that runs once a day at a particular time.
 */
public class DailyTask extends Task
{

    /* Creation */

    /**
     * Create a daily task that runs once a day.
     */
    DailyTask(Element config) throws SchedulerException 
    {
        super(config);

        // getElementName() is overridden, so WeeklyTask, MonthlyTask and YearlyTask read TimeOfDay
        // from their own Weekly, Monthly or Yearly element.
        Element child = (Element)DOMUtilities.getChildNode(config, getElementName());
        this.timeOfDay = child.getAttribute("TimeOfDay");

        /* parse string into hours, minutes and seconds */

        try 
        {
          // With fewer than three parts nextToken throws, and a part that is not numeric makes
          // parseInt throw. The catch below turns both into a SchedulerException.
          StringTokenizer tok = new StringTokenizer(this.timeOfDay, ":");
          this.hour = Integer.parseInt(tok.nextToken());
          this.minute = Integer.parseInt(tok.nextToken());
          this.second = Integer.parseInt(tok.nextToken());
        }
        catch (Throwable t) 
        {
          throw new SchedulerException("Time of day '" + this.timeOfDay + "' for daily task has invalid format, should be HH:MM:SS");
        }
    }


    protected String getElementName() 
    {
        return "Daily";
    }


    /**
     * Convert this object to an XML DOM element.
     */
    public Element toXML(Document doc) 
    {
        Element config = super.toXML(doc);
        Element child = doc.createElementNS("http://www.openjawtech.com/xDistributor", getElementName());
        child.setAttribute("TimeOfDay", this.timeOfDay);
        
        Node first = config.getFirstChild();

        if (first != null) 
        {
          // Weekly, Monthly and Yearly subclasses later find this element by name and add their
          // own attributes to it.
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
        return 60000; // 1 minute
    }


    /**
     * Daily tasks are ready if the current hour is the configured hour, the
     * configured minute has passed and the task has not run in the last 12 hours.
     */
    public boolean ready(Calendar now) 
    {
        long currentTime = now.getTimeInMillis();
        long lastSent = getLastSent();

        // The 12-hour guard stops a second run within the same hour window once the minute
        // condition holds.
        if (currentTime <= lastSent + (12 * 3600 * 1000))
        {
          /* By definition, not if we ran in last 12 hours */
          return false;
        }

        int currentHour = now.get(Calendar.HOUR_OF_DAY);

        // The hour must match exactly. With TimeOfDay 09:30:00 the task is ready only from 09:30
        // to 09:59, and the one-minute snooze makes sure it is checked in that window.
        if (currentHour != this.hour)
        {
          return false;
        }

        int currentMinute = now.get(Calendar.MINUTE);
        
        if (currentMinute < this.minute)
        {
          return false;
        }

        return true;
    }

    protected String timeOfDay; // HH:MM:SS
    protected int hour;
    protected int minute;
    protected int second;
}
