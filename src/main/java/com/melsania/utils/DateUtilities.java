package com.melsania.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date formatting and parsing in the ISO 8601 / OTA forms the runtime writes and reads. Times are
 * local unless said otherwise. A SimpleDateFormat is made per call, as it must not be shared
 * between threads.
 */
public class DateUtilities
{
    /** Forms parseISO8601Date and parseOTADate accept, tried in this order. */
    private static final String[] PATTERNS = {
        "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd" };

    private static final String[] DAYS = {
        "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY" };

    private DateUtilities()
    {
    }

    /**
     * Now as yyyy-MM-ddTHH:mm (callers add seconds themselves where they need them).
     */
    public static String currentDate()
    {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").format(new Date());
    }

    /**
     * Now in GMT as yyyy-MM-ddTHH:mm:ss.
     */
    public static String getCurrentDateTime()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(new Date());
    }

    /** The date of a time in milliseconds, as yyyy-MM-dd. */
    public static String serializeDate(long time)
    {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** A time in milliseconds as yyyy-MM-ddTHH:mm:ss. */
    public static String serializeDateTime(long time)
    {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(time));
    }

    /**
     * Milliseconds of an ISO 8601 date or date-time (with or without a zone, e.g. what
     * serializeDateTime writes); 0 for an empty or unreadable text.
     */
    public static long parseISO8601Date(String text)
    {
        Date date = parse(text);
        return date == null ? 0 : date.getTime();
    }

    /**
     * An OTA date or date-time (yyyy-MM-dd[THH:mm[:ss]]) as a Calendar; null when unreadable.
     */
    public static Calendar parseOTADate(String text)
    {
        Date date = parse(text);
        if (date == null)
            return null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * The day of the week of a date (yyyy-MM-dd...) in capitals, e.g. "MONDAY"; null when unreadable.
     */
    public static String dayOfWeek(String text)
    {
        Calendar cal = parseOTADate(text);
        return cal == null ? null : DAYS[cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    private static Date parse(String text)
    {
        if (text == null)
            return null;
        text = text.trim();
        for (int i = 0; i < PATTERNS.length; i++)
        {
            SimpleDateFormat formatter = new SimpleDateFormat(PATTERNS[i]);
            formatter.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = formatter.parse(text, pos);
            if (date != null && pos.getIndex() == text.length())
                return date;
        }
        return null;
    }
}
