package com.melsania.tables.filtering.filter;

/**
 * Filter for min values
 */
public class FilterMinValue extends FilterNumber
{
    public FilterMinValue(String column, String filters) throws FilterException
    {
        super(column, filters);
    }


    /**
     * See if the row min value meets our desired.
     */
    protected boolean filter(double value, double filter)
    {
        // The row passes when it is at most one filter value, e.g. 15 with "10,20".
        return (value <= filter);
    }
}
