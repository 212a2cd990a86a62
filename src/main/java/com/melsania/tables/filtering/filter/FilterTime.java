/*
 * Reads hour and minute from colon-separated text; the start and end time filter constructors
 * throw when isValid is false.
 */
package com.melsania.tables.filtering.filter;

import org.apache.log4j.Logger;

/**
 * Parses a time filter value of the form hour:minute[:...].
 */
public class FilterTime
{
    private static final Logger cat = Logger.getLogger(FilterTime.class);
    private static final boolean debug = cat.isDebugEnabled();

    /**
     * Hour of time
     */
    private int hour = 0;

    /**
     * Minute of time
     */
    private int minute = 0;


    /**
     * Construct time
     */
    public FilterTime(String time)
    {
        // empty?
        if ( time == null || time.length() == 0 )
        {
            return;
        }

        // parse hour.
        int index = time.indexOf(':');

        // Without a colon both fields stay zero, so the time counts as invalid.
        if ( index < 0 )
        {
            return;
        }

        try
        {
            hour = Integer.parseInt(time.substring(0, index));
        }
        catch (Throwable e)
        {
            // Example: "ab:30" gives hour 0, minute 30, still valid.
            hour = 0;
        }

        // parse minutes
        time = time.substring(index + 1);
        index = time.indexOf(':');

        try
        {
            // Anything after a second colon is ignored; "09:15:40" gives minute 15.
            if ( index < 0 )
            {
                minute = Integer.parseInt(time.substring(0));
            }
            else
            {
                minute = Integer.parseInt(time.substring(0, index));
            }
        }
        catch (Throwable e)
        {
            minute = 0;
        }
    }


    /**
     * Is the time valid?
     */
    public boolean isValid()
    {
        // Midnight, such as "00:00", reads the same as unparsed input and is invalid.
        return (hour != 0 || minute != 0);
    }
}
