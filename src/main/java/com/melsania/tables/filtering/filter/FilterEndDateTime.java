/*
 * Keeps rows whose value, cut to sixteen characters, sorts at or after some filter value.
 */
package com.melsania.tables.filtering.filter;

public class FilterEndDateTime extends FilterEnd
{
    protected FilterEndDateTime(String column, String filters)
    {
        super(column, filters);
    }


    /**
     * Translate the date - remove everything past minute.
     */
    protected String translate(String value)
    {
        // Overrides lowercasing; filter values get the same cut.
        if ( value.length() > 16 )
        {
            return value.substring(0, 16);
        }

        return value;
    }
}
