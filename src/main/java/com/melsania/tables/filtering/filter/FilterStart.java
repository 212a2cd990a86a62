package com.melsania.tables.filtering.filter;

/**
 * Filter that is evaluated if the controlling column's value
 * compared to the filter is <= 0.
 */
public class FilterStart extends FilterString
{
    protected FilterStart(String column, String filters)
    {
        super(column, filters);
    }


    /**
     * Returns <code>true</code> if the passed value is
     * less than or equal to the filter value.
     *
     * @param value  Value of row we are filtering against.
     * @param filter Filter value
     * @return boolean
     */
    protected boolean filter(String value, String filter)
    {
        // The comparison is lexicographic; the row value passes when it sorts no later than a
        // filter value in the same fixed-width format.
        return (value.compareTo(filter) <= 0);
    }
}
