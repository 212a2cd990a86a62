/*
 * Keeps rows whose date, cut to ten characters, sorts at or after some filter value.
 */
package com.melsania.tables.filtering.filter;

public class FilterEndDate extends FilterEnd
{
    protected FilterEndDate(String column, String filters)
    {
        super(column, filters);
    }


    /**
     * Translate the date - remove the time portion.
     */
    protected String translate(String value)
    {
        // Overrides lowercasing; filter values get the same cut.
        if ( value.length() > 10 )
            return value.substring(0, 10);

        return value;
    }
}
