package com.melsania.tables.filtering.filter;

import com.melsania.tables.Column;

/**
 * Singleton factory that builds the right filter object for a given column.
 */
public class FilterFactory
{
    /**
     * Singleton instance.
     */
    private static FilterFactory singleton = null;


    /**
     * Obtain an instance of the filter factory
     */
    public static FilterFactory getInstance()
    {
        // Fast path once the instance exists; the first call creates it under the class lock.
        if ( singleton != null )
        {
            return singleton;
        }

        // synchronized code below to initialize singleton.
        return getInstanceSync();
    }


    /**
     * Obtain instance with synchronization.
     */
    private static synchronized FilterFactory getInstanceSync()
    {
        // Checked again under the lock so that concurrent first calls create only one instance.
        if ( singleton != null )
        {
            return singleton;
        }

        singleton = new FilterFactory();
        return singleton;
    }


    /**
     * Construct, private for singleton pattern.
     */
    private FilterFactory()
    {
    }


    /**
     * Obtain the filter for a specific column.
     *
     * @param column   Column that we will use for filtering.
     * @param criteria Filter criteria for the column.
     * @return Filter filtering engine
     * @throws FilterException if an invalid column type.
     */
    public Filter getFilter(Column column, String criteria) throws FilterException
    {
        Filter filter = null;

        // handle special case "row key filter" - get the filter
        // directly on the row value.
        if (column == null)
        {
            return new FilterRowKey(criteria);
        }

        // construct a filter based on the column type
        int type = column.getType();
        String name = column.getName();

        // Each column type code maps to one filter class. Any other code throws, and some filter
        // constructors also throw on bad criteria.
        switch ( type )
        {
        case 1:
            filter = new FilterValue(name, criteria);
            break;

        case 2:
            filter = new FilterStartTime(name, criteria);
            break;

        case 3:
            filter = new FilterEndTime(name, criteria);
            break;

        case 4:
            filter = new FilterStartDate(name, criteria);
            break;

        case 5:
            filter = new FilterEndDate(name, criteria);
            break;

        case 6:
            filter = new FilterStartDateTime(name, criteria);
            break;

        case 7:
            filter = new FilterEndDateTime(name, criteria);
            break;

        case 8:
            filter = new FilterMinValue(name, criteria);
            break;

        case 9:
            filter = new FilterMaxValue(name, criteria);
            break;

        case 10:
            filter = new FilterNumber(name, criteria);
            break;

        case 11:
            filter = new FilterName(name, criteria);
            break;

        case 12:
            filter = new FilterInteger(name, criteria);
            break;

        case 13:
            filter = new FilterDayOfWeek(name, criteria);
            break;

        case 14:
            filter = new FilterLocation(name, criteria);
            break;

        case 15:
            filter = new FilterHotel(name, criteria);
            break;

        default:
            // FilterEngine catches this and leaves the column unfiltered.
            throw new FilterException("Filter on column " + name + " not supported!", null);
        }

        return filter;
    }
}
