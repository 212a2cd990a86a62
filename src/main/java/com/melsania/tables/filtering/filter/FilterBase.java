package com.melsania.tables.filtering.filter;

import com.melsania.tables.RowHashMap;

import java.util.StringTokenizer;

/**
 * Holds the column name and the comma-separated filter values. Subclasses decide how a row value
 * is compared against them.
 */
public abstract class FilterBase implements Filter
{
    /**
     * Name of the column we are filtering over.
     */
    protected String column;

    /**
     * Comma separated list of filter values we can match to.
     */
    protected String[] filters;


    /**
     * Construct a filter object with the given filter values
     *
     * @param column  Name of column we are filtering on.
     * @param filters Filter values - multiple values are separated by a comma.
     */
    protected FilterBase(String column, String filters)
    {
        this.column = column;
        // StringTokenizer drops empty tokens and keeps surrounding spaces, so "a,,b " gives ["a",
        // "b "]. An empty string gives no filters, and a null one throws.
        StringTokenizer tokenizer = new StringTokenizer(filters, ",");
        int count = tokenizer.countTokens();
        this.filters = new String[count];

        for ( int i = 0; i < count; i++ )
        {
            this.filters[i] = tokenizer.nextToken();
        }
    }


    /**
     * Get the filter values this filter uses.
     */
    protected String[] getFilters()
    {
        // Returns the live array, which FilterString rewrites in place during construction.
        return filters;
    }


    /**
     * Get the row hashmap column this filter is based on
     *
     * @return String My column
     */
    protected String getColumn()
    {
        return column;
    }

    /**
     * Abstract method filter applied against a value
     *
     * @param hashMap Row hash map from which we extract the column value
     * @return boolean
     */
    public abstract boolean filter(RowHashMap hashMap);


    /**
     * Construct a string representation of this object.
     *
     * @return String
     */
    public String toString()
    {
        // Produces the simple class name and the values joined by '|', e.g. "FilterName=lon|par".
        StringBuffer buf = new StringBuffer();
        String name = getClass().getName();
        int last = name.lastIndexOf('.');
        if ( last > 0 )
        {
            name = name.substring(last + 1);
        }
        buf.append(name);
        buf.append('=');

        for ( int i = 0; i < filters.length; i++ )
        {
            if ( i > 0 )
            {
                buf.append('|');
            }

            buf.append(filters[i]);
        }

        return buf.toString();
    }
}
