package com.melsania.tables.filtering.filter;

import com.melsania.tables.Column;
import com.melsania.tables.MetaData;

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
        case MetaData.TYPE_VALUE:
            filter = new FilterValue(name, criteria);
            break;

        case MetaData.TYPE_STARTTIME:
            filter = new FilterStartTime(name, criteria);
            break;

        case MetaData.TYPE_ENDTIME:
            filter = new FilterEndTime(name, criteria);
            break;

        case MetaData.TYPE_STARTDATE:
            filter = new FilterStartDate(name, criteria);
            break;

        case MetaData.TYPE_ENDDATE:
            filter = new FilterEndDate(name, criteria);
            break;

        case MetaData.TYPE_STARTDATETIME:
            filter = new FilterStartDateTime(name, criteria);
            break;

        case MetaData.TYPE_ENDDATETIME:
            filter = new FilterEndDateTime(name, criteria);
            break;

        case MetaData.TYPE_MINVALUE:
            filter = new FilterMinValue(name, criteria);
            break;

        case MetaData.TYPE_MAXVALUE:
            filter = new FilterMaxValue(name, criteria);
            break;

        case MetaData.TYPE_NUMBER:
            filter = new FilterNumber(name, criteria);
            break;

        case MetaData.TYPE_NAME:
            filter = new FilterName(name, criteria);
            break;

        case MetaData.TYPE_INTEGER:
            filter = new FilterInteger(name, criteria);
            break;

        case MetaData.TYPE_DAYOFWEEK:
            filter = new FilterDayOfWeek(name, criteria);
            break;

        case MetaData.TYPE_LOCATION:
            filter = new FilterLocation(name, criteria);
            break;

        case MetaData.TYPE_HOTEL:
            filter = new FilterHotel(name, criteria);
            break;

        default:
            // FilterEngine catches this and leaves the column unfiltered.
            throw new FilterException("Filter on column " + name + " not supported!", null);
        }

        return filter;
    }
}
