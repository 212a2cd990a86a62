package com.melsania.tables.filtering.filter;

import com.melsania.tables.RowHashMap;

/**
 * Generic string filter
 */
public class FilterString extends FilterBase
{
    /**
     * Construct the filter object.
     *
     * @param column Column on which we are basing the filter.
     * @param filter Filter value
     */
    protected FilterString(String column, String filter)
    {
        super(column, filter);

        // translate the filters
        for ( int i = 0; i < filters.length; i++ )
        {
            // translate runs during superclass construction, so an override must not depend on the
            // subclass's own fields.
            filters[i] = translate(filters[i]);
        }
    }


    /**
     * Translate the string - to lower case.
     */
    protected String translate(String value)
    {
        return value.toLowerCase();
    }


    /**
     * Do the filtering
     */
    public boolean filter(RowHashMap row)
    {
        String col = super.getColumn();
        String value = (String) row.get(col);

        // translate the value
        if ( value != null )
        {
            // Row values are translated and trimmed; filter values are translated but never
            // trimmed.
            value = this.translate(value).trim();
        }

        // empty - no filters
        if ( value == null || value.length() == 0 || value.equals("*") )
        {
            // A missing, blank or "*" row value passes.
            return true;
        }

        // check the filters - if any filters.
        String[] stringFilters = super.getFilters();

        for ( int i = 0; i < stringFilters.length; i++ )
        {
            if ( filter(value, stringFilters[i]) )
            {
                return true;
            }
        }

        return false;
    }


    /**
     * Filter the row value against a single value.
     *
     * @param value  Value of row we are filtering against.
     * @param filter Filter value
     * @return boolean
     */
    protected boolean filter(String value, String filter)
    {
        // Prefix match after lower-casing: filter "lon" accepts "London".
        return value.startsWith(filter);
    }
}
