package com.melsania.tables.filtering.filter;

/**
 * Filter that is evaluated if the controlling column's value
 * compared to the filter is >= 0.
 */
public class FilterEnd extends FilterString
{
    protected FilterEnd(String column, String filters)
    {
        super(column, filters);
    }


    /**
     * Returns <code>true</code> if the passed value is
     * greater than or equal to the filter value.
     *
     * @param value  Value of row we are filtering against.
     * @param filter Filter value
     * @return boolean
     */
    protected boolean filter(String value, String filter)
    {
        // The comparison is lexicographic, so values order correctly only when both sides share
        // the same fixed-width, zero-padded format.
        return (value.compareTo(filter) >= 0);
    }
}
