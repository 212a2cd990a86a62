package com.melsania.tables.filtering.filter;

import com.melsania.tables.RowHashMap;

import org.apache.log4j.Logger;

public class FilterDayOfWeek extends FilterBase
{
    private static final Logger cat = Logger.getLogger(FilterDayOfWeek.class);
    private static final boolean debug = cat.isDebugEnabled();
    private int filtervalue;


    protected FilterDayOfWeek(String column, String filter)
    {
        super(column, filter);
        // The whole filter string is parsed as one mask, so commas in it play no part here.
        filtervalue = parseDayOfWeek(filter);
    }


    /**
     * Parse a seven character day mask (e.g. "MTWTFSS") into a bit set,
     * Monday being the highest bit.
     */
    public static int parseDayOfWeek(String value)
    {
        int result = 0;
        if (value == null || value.length() < 7)
            return result;
        char[] parsed = value.toCharArray();
        // Each position is checked only for its own letter, so "M-W----" gives 0x40|0x10 = 0x50.
        // Any other character leaves that bit clear.
        if (parsed[0] == 'M') result |= 0x40;
        if (parsed[1] == 'T') result |= 0x20;
        if (parsed[2] == 'W') result |= 0x10;
        if (parsed[3] == 'T') result |= 0x08;
        if (parsed[4] == 'F') result |= 0x04;
        if (parsed[5] == 'S') result |= 0x02;
        if (parsed[6] == 'S') result |= 0x01;
        return result;
    }


    /**
     * Returns true if the row's days include every day of the filter.
     * An empty filter or an unparsable row value always matches.
     */
    public boolean filter(RowHashMap row)
    {
        // A filter with no day set, or a row value shorter than seven characters, lets every row
        // through.
        if (filtervalue == 0) // everything matches
            return true;
        String col = super.getColumn();
        String value = (String) row.get(col);
        int daysvalue = parseDayOfWeek(value);
        if (daysvalue == 0) // always return true.
            return true;
        // Every filter day must be present in the row: row 0x7F with filter 0x50 passes, row 0x40
        // does not.
        return (daysvalue & filtervalue) == filtervalue;
    }
}
