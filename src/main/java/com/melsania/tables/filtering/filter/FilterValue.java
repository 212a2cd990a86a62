/*
 * Value columns use FilterString's lowercased prefix match unchanged.
 */
package com.melsania.tables.filtering.filter;

public class FilterValue extends FilterString
{
    protected FilterValue(String column, String filters)
    {
        super(column, filters);
    }
}
