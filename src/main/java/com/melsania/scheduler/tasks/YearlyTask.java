package com.melsania.scheduler.tasks;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.DOMUtilities;

import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class implements a task that runs once a year.
 */
public class YearlyTask extends DailyTask
{

    /**
     * Create a yearly task that runs on a particular date of a particular month
     */
    YearlyTask(Element config) throws SchedulerException 
    {
        // YearlyTask extends DailyTask directly, so it reads no Day attribute.
        super(config);

        Element child = (Element)DOMUtilities.getChildNode(config, getElementName());
        this.monthstr = child.getAttribute("Month");

        if (this.monthstr.equals("jan"))
          this.month = Calendar.JANUARY;
        else if (this.monthstr.equals("feb"))
          this.month = Calendar.FEBRUARY;
        else if (this.monthstr.equals("mar"))
          this.month = Calendar.MARCH;
        else if (this.monthstr.equals("apr"))
          this.month = Calendar.APRIL;
        else if (this.monthstr.equals("may"))
          this.month = Calendar.MAY;
        else if (this.monthstr.equals("jun"))
          this.month = Calendar.JUNE;
        else if (this.monthstr.equals("jul"))
          this.month = Calendar.JULY;
        else if (this.monthstr.equals("aug"))
          this.month = Calendar.AUGUST;
        else if (this.monthstr.equals("sep"))
          this.month = Calendar.SEPTEMBER;
        else if (this.monthstr.equals("oct"))
          this.month = Calendar.OCTOBER;
        else if (this.monthstr.equals("nov"))
          this.month = Calendar.NOVEMBER;
        else if (this.monthstr.equals("dec"))
          this.month = Calendar.DECEMBER;
        else
          throw new SchedulerException("Invalid Month attribute: " + this.monthstr);

        this.datestr = child.getAttribute("Date");

        // Unlike MonthlyTask, first maps straight to date 1, so the exact-date check below works
        // without special handling.
        if (this.datestr.equals("first")) // special case - always date 1
          this.date = 1;
        else if (this.datestr.equals("last")) // special case
          this.date = java.lang.Integer.MAX_VALUE;
        else 
          this.date = java.lang.Integer.parseInt(this.datestr);
    }

    protected String getElementName() 
    {
        return "Yearly";
    }


    /**
     * Convert this object to an XML DOM element.
     */
    public Element toXML(Document doc) 
    {
        Element config = super.toXML(doc);

        // Finds the Yearly element made by DailyTask.toXML, which already holds TimeOfDay.
        Element child = (Element)DOMUtilities.getChildNode(config, getElementName());

        child.setAttribute("Date", this.datestr);
        child.setAttribute("Month", this.monthstr);

        return config;
    }

    /**
     * Work out how long to pause for.
     */
    protected int getSnoozeTime() 
    {
        return 60 * 1000; // 1 minute
    }


    /**
     * Yearly tasks are ready if configured month of year is this month, the
     * configured date is today, the current hour is the configured hour, the
     * configured minute has passed and the task has not been run in the last
     * 24 hours.
     */
    public boolean ready(Calendar now) 
    {
        long currentTime = now.getTimeInMillis();
        long lastSent = getLastSent();

        // A full 24 hours must pass since the last run, so it fires at most once on the chosen
        // date.
        if (currentTime <= lastSent + (24 * 3600 * 1000))
        {
          /* By definition, not if we ran in last 24 hours */
          return false;
        }

        int currentMonth = now.get(Calendar.MONTH);
        
        // MONTH is zero-based, matching the Calendar constants stored in month.
        if (currentMonth != this.month)
        {
          return false;
        }

        int maxDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        int currentDate = now.get(Calendar.DATE);

        if (this.date == java.lang.Integer.MAX_VALUE)
        {
          /* Last date of the month */
          if (currentDate != maxDays)
          {
            return false;
          }
        }
        else
        {
          // The date must match exactly, so a date past the month's length, such as 31 in April,
          // never matches.
          if (currentDate != this.date)
          {
            return false;
          }
        }

        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        
        // The hour must match exactly. The one-minute snooze still gives a check in each minute
        // of that hour.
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

    private String monthstr;
    private int month;   // 0=Jan .. 11=Dec (Calendar equivalent)

    private String datestr;
    private int date;    // 1 <= x <= 28:31 or one of first/last (special)
}
