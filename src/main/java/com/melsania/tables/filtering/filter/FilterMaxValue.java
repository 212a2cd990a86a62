package com.melsania.tables.filtering.filter;

/**
 * Filter for max values
 */
public class FilterMaxValue extends FilterNumber
{
    public FilterMaxValue(String column, String filters) throws FilterException
    {
        super(column, filters);
    }


    /**
     * See if the row max value meets our desired.
     */
    protected boolean filter(double value, double filter)
    {
        // The row passes when it is at least one filter value, e.g. 15 with "10,20".
        return (value >= filter);
    }
}
