/*
 * Keeps rows whose lowercased name starts with any filter value.
 */
package com.melsania.tables.filtering.filter;

/**
 * Same as string filter.
 */
public class FilterName extends FilterString
{
    protected FilterName(String column, String filters)
    {
        super(column, filters);
    }
}
