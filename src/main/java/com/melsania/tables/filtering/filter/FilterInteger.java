package com.melsania.tables.filtering.filter;

import com.melsania.tables.RowHashMap;

/**
 * Filter by integer.
 */
public class FilterInteger extends FilterBase
{
    /**
     * List of integer values from the filter
     */
    private int[] numbers;


    /**
     * Constructor
     */
    protected FilterInteger(String column, String filters) throws FilterException
    {
        super(column, filters);

        String[] filterValues = super.getFilters();

        // parse each filter into a number
        int count = filterValues.length;
        numbers = new int[count];

        for ( int i = 0; i < count; i++ )
        {
            try
            {
                // Tokens are not trimmed, so "1, 2" fails on " 2" and construction throws.
                numbers[i] = Integer.parseInt(filterValues[i]);
            }
            catch (Throwable e)
            {
                throw new FilterException("Invalid number filter value " + filterValues[i], e);
            }
        }
    }


    /**
     * Get the parsed integers
     */
    protected int[] getNumbers()
    {
        return numbers;
    }


    /**
     * Returns <code>true</code> if row's value is filtered in.
     *
     * @param row Row hash map from which we are filtering
     * @return boolean
     */
    public boolean filter(RowHashMap row)
    {
        String col = super.getColumn();

        // get the row value, convert to a number
        try
        {
            String value = (String) row.get(col);
            // Missing, empty or "*" row values pass every filter.
            if ( value == null || value.length() == 0 || value.equals("*") )
            {
                return true;
            }
            
            // A trailing "%" is dropped without scaling, so "50%" compares as 50.
            if (value.endsWith("%"))
                value = value.substring(0, value.length()-1);
                
            // A row value that is not an integer throws here, and the row is rejected.
            int v = Integer.parseInt(value);

            // check to see it matches with a value in our list
            for ( int i = 0; i < numbers.length; i++ )
            {
                // Passes if the row value equals any of the filter numbers.
                if ( filter(v, numbers[i]) )
                {
                    return true;
                }
            }

            return false;
        }
        catch (Throwable t)
        {
        }

        return false;
    }


    /**
     * Returns <code>true</code> if value equals the filter
     * value.
     */
    protected boolean filter(int value, int filter)
    {
        return (value == filter);
    }
}
