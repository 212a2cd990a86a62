package com.melsania.tables.filtering.filter;

import com.melsania.tables.RowHashMap;
import com.openjawx.xLocation.connectors.utils.XDistLocationUtilities;

import java.util.Iterator;
import java.util.Set;

/**
 * Filter based on location value.
 */
public class FilterLocation extends FilterBase
{
    /**
     * Construct the filter object.
     *
     * @param column Column on which we are basing the filter.
     * @param filter Filter value
     */
    protected FilterLocation(String column, String filter)
    {
        super(column, filter);
    }


    /**
     * Do the filtering
     */
    public boolean filter(RowHashMap row)
    {
        String col = super.getColumn();
        // Filter values are not lower-cased, so matching is case-sensitive. The row passes if any
        // filter value matches.
        String value = (String) row.get(col);
        if (value == null)
            return true;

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
     * For locations, the row value also matches if it equals
     * one of the filter's parent locations, searched recursively.
     *
     * @param value  Value of row we are filtering against.
     * @param filter Filter value
     * @return boolean
     */
    protected boolean filter(String value, String filter)
    {
        // Matches the filter location itself or any of its ancestors, found by recursing through
        // parent ids. The recursion ends once the parent sets run out.
        if (value.equals(filter))
            return true;
        Set parentset = XDistLocationUtilities.getParentLocationIds(filter);
        for (Iterator iter = parentset.iterator(); iter.hasNext();)
        {
           String parent = (String) iter.next();
           if (filter(value, parent))
               return true;
        }
        return false;
    }
}
