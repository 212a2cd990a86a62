package com.melsania.scheduler.tasks;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.DOMUtilities;

import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class implements a task that runs once an hour.
 */
public class HourlyTask extends com.melsania.scheduler.tasks.Task 
{

    /**
     * Create an hourly task that runs a number of minutes past the hour.
     */
    HourlyTask(Element config) throws SchedulerException 
    {
        super(config);

        Element child = (Element)DOMUtilities.getChildNode(config, "Hourly");
        String minuteshour = child.getAttribute("MinutesPastHour");
        this.minutes = Integer.parseInt(minuteshour);
    }


    /**
     * Convert this object to an XML DOM element.
     */
    public Element toXML(Document doc) 
    {
        Element config = super.toXML(doc);

        Element child = doc.createElementNS("http://www.openjawtech.com/xDistributor", "Hourly");
        child.setAttribute("MinutesPastHour", Integer.toString(this.minutes));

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
        return 60000; // 1 minute
    }


    /**
     * Hourly tasks are ready if configured minutes of hour has passed and the
     * task has not been run this hour.
     */
    public boolean ready(Calendar now) 
    {
        int nowminutes = now.get(Calendar.MINUTE);

        // current time in milliseconds since an epoch

        long nowtimestamp = now.getTime().getTime() + now.getTimeZone().getOffset(now.getTime().getTime());

        // now (current time) in milliseconds rounded to hour

        long nowhourstamp = nowtimestamp - (nowtimestamp % MSECS_IN_HOUR);

        /**
         * Hour of last run comes from LastSent timestamp, which must be before now
         */

        Calendar then = Calendar.getInstance();
        then.setTime(new Date(super.getLastSent()));
        then.get(Calendar.MINUTE);
        long lastsenttimestamp = super.getLastSent() + now.getTimeZone().getOffset(super.getLastSent());
        long lastsenthourstamp = lastsenttimestamp - (lastsenttimestamp % MSECS_IN_HOUR);

        // ready() does not update lastSent itself. run() does that when this returns true.
        if (nowhourstamp > lastsenthourstamp && nowminutes >= this.minutes) 
        {
            // current hour is after last sent hour and current minutes is >= scheduled
            return true;
        }
        return false;
    }

    private int minutes; // 0 <= x < 60
    private static final long MSECS_IN_HOUR = 60 * 60 * 1000;
}
