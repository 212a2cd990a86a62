package com.melsania.tables.filtering.filter;

/**
 * Filter that is evaluated if the controlling column's value
 * compared to the filter is >= 0.
 */
public class FilterEndTime extends FilterEnd
{
    protected FilterEndTime(String column, String filters) throws FilterException
    {
        super(column, filters);

        // make sure the filter is valid
        FilterTime cmp = new FilterTime(filters);
        // Checks the whole filter string; a value with no colon, or one that parses to 00:00, is
        // rejected.
        if ( !cmp.isValid() )
        {
            throw new FilterException("Empty filter value", null);
        }
    }


    /**
     * Translate the value from the input.
     */
    protected String translate(String value)
    {
        // Keeps "hh:mm", so "09:30:00" becomes "09:30".
        if ( value.length() > 5 )
        {
            return value.substring(0, 5);
        }

        return value;
    }
}
