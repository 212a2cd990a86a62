package com.melsania.utils;

/**
 * String helpers for the runtime and for rules. lettersOnly is the one rule that turns a message
 * name into the class and file name of its compiled rules, so compiler and loader must both use it.
 */
public class StringUtilities
{
    private StringUtilities()
    {
    }

    /**
     * Keeps only the letters of the text, e.g. "OTA_HotelAvailRQ" gives "OTAHotelAvailRQ".
     */
    public static String lettersOnly(String text)
    {
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (Character.isLetter(c))
                buf.append(c);
        }
        return buf.toString();
    }

    /**
     * True when text holds part; false when either is null.
     */
    public static boolean contains(String text, String part)
    {
        return text != null && part != null && text.indexOf(part) >= 0;
    }

    /**
     * The text after the first separator, or "" when there is none.
     */
    public static String substringAfter(String text, String separator)
    {
        int pos = text.indexOf(separator);
        return pos < 0 ? "" : text.substring(pos + separator.length());
    }

    /**
     * The text before the first separator, or the whole text when there is none.
     */
    public static String substringBefore(String text, String separator)
    {
        int pos = text.indexOf(separator);
        return pos < 0 ? text : text.substring(0, pos);
    }

    /**
     * Replaces every occurrence of from by to, taking both literally.
     */
    public static String replace(String text, String from, String to)
    {
        return text.replace(from, to);
    }
}
