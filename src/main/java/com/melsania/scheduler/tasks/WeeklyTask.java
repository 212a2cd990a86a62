package com.melsania.scheduler.tasks;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.DOMUtilities;

import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class implements a task that runs once a week at a particular time.
 */
public class WeeklyTask extends DailyTask
{

    /**
     * Create a weekly task that runs on a particular day of the week
     */
    WeeklyTask(Element config) throws SchedulerException 
    {
        super(config);

        // getElementName() is overridden, so MonthlyTask reads Day from its Monthly element.
        Element child = (Element)DOMUtilities.getChildNode(config, getElementName());
        this.dayname = child.getAttribute("Day");

        // getAttribute returns an empty string when Day is absent, and the empty-string branch
        // below maps that to -1.
        if (this.dayname != null) 
        {
          if (this.dayname.equals("mon"))
            this.day = Calendar.MONDAY;
          else if (this.dayname.equals("tue"))
            this.day = Calendar.TUESDAY;
          else if (this.dayname.equals("wed"))
            this.day = Calendar.WEDNESDAY;
          else if (this.dayname.equals("thu"))
            this.day = Calendar.THURSDAY;
          else if (this.dayname.equals("fri"))
            this.day = Calendar.FRIDAY;
          else if (this.dayname.equals("sat"))
            this.day = Calendar.SATURDAY;
          else if (this.dayname.equals("sun"))
            this.day = Calendar.SUNDAY;
          else if (this.dayname.equals("any"))
            this.day = -1; // wildcard
          else if (this.dayname.equals(""))
            this.day = -1;
          else
            throw new SchedulerException("@Day attribute has illegal value " + this.dayname);
        }
    }

    protected String getElementName() 
    {
        return "Weekly";
    }


    /**
     * Convert this object to an XML DOM element.
     */
    public Element toXML(Document doc) 
    {
        Element config = super.toXML(doc);

        Element child = (Element)DOMUtilities.getChildNode(config, getElementName());
        // Adds Day to the element DailyTask.toXML created under this class's element name.
        child.setAttribute("Day", this.dayname);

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
     * Weekly tasks are ready if configured day of week is today, the current
     * hour is the configured hour, the configured minute has passed and the
     * task has not been run in the last 24 hours.
     */
    public boolean ready(Calendar now) 
    {
        long currentTime = now.getTimeInMillis();
        long lastSent = getLastSent();

        // A full 24 hours must pass since the last run. This also stops repeats within the same
        // day.
        if (currentTime <= lastSent + (24 * 3600 * 1000))
        {
          /* By definition, not if we ran in last 24 hours */
          return false;
        }

        int currentDay = now.get(Calendar.DAY_OF_WEEK);
        
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), the same constants stored in day.
        if (this.day != -1 && currentDay != this.day)
        {
          return false;
        }

        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        
        // The hour must match exactly. The one-minute snooze makes sure the task is checked inside
        // that hour.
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

    protected String dayname; // mon .. sun, any or empty
    protected int day;   // 1=Sunday .. 7=Saturday (Calendar equivalent), -1 for any
}
