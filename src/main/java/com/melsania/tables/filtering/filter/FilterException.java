/*
 * Checked error raised when a filter can't be built; FilterEngine logs and skips it.
 */
package com.melsania.tables.filtering.filter;

public class FilterException extends Exception
{
    /**
     * Construct the filter exception
     */
    public FilterException(String mesg, Throwable cause)
    {
        super(mesg, cause);
    }
}
