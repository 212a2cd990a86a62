package com.melsania.tables.filtering.filter;

import com.melsania.tables.RowHashMap;

/**
 * A filter returns true to keep the row; FilterEngine keeps only rows that every filter accepts.
 */
public interface Filter
{
    /**
     * Does the row pass the filtering?
     */
    public boolean filter(RowHashMap row);
}
