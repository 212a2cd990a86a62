/*
 * Keeps rows whose lowercased value starts with any filter value.
 */
package com.melsania.tables.filtering.filter;

/**
 * Same as name filter.
 */
public class FilterHotel extends FilterString
{
    protected FilterHotel(String column, String filters)
    {
        super(column, filters);
    }

}
