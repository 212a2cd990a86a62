package com.melsania.tables.filtering.filter;

import com.melsania.tables.RowHashMap;

/**
 * Filter by row key: keeps the rows whose key is one of the comma-separated numbers of the
 * criteria. It has no column; the key is the row's own.
 */
public class FilterRowKey extends FilterInteger
{
    protected FilterRowKey(String filters) throws FilterException
    {
        super(null, filters);
    }


    /**
     * Returns <code>true</code> if the row's key is in the list.
     */
    public boolean filter(RowHashMap row)
    {
        int[] numbers = getNumbers();
        for ( int i = 0; i < numbers.length; i++ )
        {
            if ( filter(row.getRowKey(), numbers[i]) )
            {
                return true;
            }
        }
        return false;
    }
}
