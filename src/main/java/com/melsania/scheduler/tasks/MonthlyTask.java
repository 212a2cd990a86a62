package com.melsania.scheduler.tasks;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.DOMUtilities;

import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class implements a task that runs once a month at a particular time.
 */
public class MonthlyTask extends WeeklyTask
{

    /**
     * Create a monthly task that runs on a particular date or week of the month
     */
    MonthlyTask(Element config) throws SchedulerException 
    {
        // WeeklyTask and DailyTask read Day and TimeOfDay from the Monthly element, because
        // getElementName() is overridden.
        super(config);

        Element child = (Element)DOMUtilities.getChildNode(config, getElementName());
        this.datestr = child.getAttribute("Date");

        // first is date 1 and MAX_VALUE marks last. Any other non-numeric Date throws
        // NumberFormatException.
        if (this.datestr.equals("first")) // special case
            this.date = 1;
        else if (this.datestr.equals("last")) // special case
            this.date = java.lang.Integer.MAX_VALUE;
        else
            this.date = java.lang.Integer.parseInt(this.datestr);
    }

    protected String getElementName() {
        return "Monthly";
    }


    /**
     * Convert this object to an XML DOM element.
     */
    public Element toXML(Document doc) 
    {
        Element config = super.toXML(doc);

        // The element was created by DailyTask.toXML under the name Monthly, with Day already
        // added by WeeklyTask.
        Element child = (Element)DOMUtilities.getChildNode(config, getElementName());
        child.setAttribute("Date", this.datestr);

        return config;
    }

    /**
     * Work out how long to pause for.
     */
    protected int getSnoozeTime() 
    {
        return 6 * 60 * 1000; // 6 minutes
    }


    /**
     * Monthly tasks are ready if the configured date or week of the month is
     * reached, configured time of day has passed and the task has not been run
     * in the last 24 hours.
     */
    public boolean ready(Calendar now) 
    {
        long currentTime = now.getTimeInMillis();
        int currentDay = now.get(Calendar.DAY_OF_WEEK);
        int currentDate = now.get(Calendar.DATE);
        int maxDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);

        long lastSent = getLastSent();

        // A full 24 hours must pass since the last run, regardless of date.
        if (currentTime <= lastSent + (24 * 3600 * 1000))
        {
          /* By definition, not if we ran in last 24 hours */
          return false;
        }

        if (this.day == -1)
        {
          if (this.date != java.lang.Integer.MAX_VALUE)
          {
            /* Interested in literal mday */

            if (currentDate != this.date)
            {
              return false;
            }
          }
          else { /* interested in last date of the month */
            if (currentDate < maxDays) 
            {
              return false;
            }
          }
        }
        else
        {
          /* Interested in a particular day of the week */

          if (currentDay != this.day)
          {
            return false;
          }

          if (this.date != java.lang.Integer.MAX_VALUE)
          {
            /* Interested in week number */
            
            if (currentDate <= (this.date - 1) * 7)
            {
              return false;
            }

            if (currentDate > this.date * 7)
            {
              return false;
            }
          }
          else { /* interested in last week increment 7 */
            // The last week is the final seven dates. Example: in a 31-day month these are dates
            // 25 to 31.
            if (currentDate + 7 <= maxDays) {
              return false;
            }
          }
        }

        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        
        // Unlike DailyTask, this accepts any hour at or after the configured one.
        if (currentHour < this.hour)
        {
          return false;
        }

        int currentMinute = now.get(Calendar.MINUTE);
        
        if (currentHour == this.hour && currentMinute < this.minute)
        {
          return false;
        }

        return true;
    }

    private String datestr;
    private int date;    // 1 <= x <= 28:31 or one of first/last (special)
}
