package com.melsania.tables.filtering.filter;

import com.melsania.tables.RowHashMap;

/**
 * Filter by number.
 */
public class FilterNumber extends FilterBase
{
    /**
     * List of double values from the filter
     */
    private double[] numbers;


    /**
     * Constructor
     */
    protected FilterNumber(String column, String filters) throws FilterException
    {
        super(column, filters);

        String[] filterValues = super.getFilters();

        // parse each filter into a number
        int count = filterValues.length;
        numbers = new double[count];

        for ( int i = 0; i < count; i++ )
        {
            String value = filterValues[i];
            boolean pct = false;

            // A trailing "%" divides by 100, so "50%" is stored as 0.5 and matches a row value of
            // "0.5" or "50%".
            if ( value.endsWith("%") )
            {
                value = value.substring(0, value.length() - 1);
                pct = true;
            }

            try
            {
                // Any token that is not a number makes construction throw.
                double val = Double.parseDouble(value);
                numbers[i] = pct ? (val / 100) : val;
            }
            catch (Throwable e)
            {
                throw new FilterException("Invalid number filter value " + filterValues[i], e);
            }
        }
    }


    /**
     * Returns <code>true</code> if row's value is filtered in.
     *
     * @param row Row hash map from which we are filtering
     * @return boolean
     */
    public final boolean filter(RowHashMap row)
    {
        // This method is final, so subclasses change only the two-value comparison below.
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

            // we may need to do percentage adjustment
            boolean pct = false;

            if ( value.endsWith("%") )
            {
                value = value.substring(0, value.length() - 1);
                pct = true;
            }

            // A non-numeric row value throws here, and the row is rejected.
            double v = Double.parseDouble(value);
            v = pct ? (v / 100) : v;

            // check to see it matches with a value in our list
            for ( int i = 0; i < numbers.length; i++ )
            {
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
    protected boolean filter(double value, double filter)
    {
        // Uses exact double equality, so a row value matches only if it parses to the very same
        // double.
        return (value == filter);
    }
}
