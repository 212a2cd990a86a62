package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Table index implementation where a column value may hold a list of values
 * separated by '|'. A row is indexed under each of its list values, so a
 * query matches the row if it matches EITHER of them.
 */
public class IndexValue
extends IndexBase
{
	/** A log4j {@link Logger} to allow debugging info to be dumped. */
	private static final Logger cat = Logger.getLogger(IndexValue.class);
	/** Flag indicating whether logging at the .DEBUG trace level is enabled. */
	private static final boolean debug = cat.isDebugEnabled();

	/**
	 * Create a new {@link IndexValue}. If rows already exist in the list,
	 * they are added to the new index.
	 * @param column the {@link Column} to create the index on.
	 * @param rows a {@link List} of all rows currently known.
	 */
	public IndexValue(Column column, List rows)
	{
		super(column,rows);
	}
	/** {@inheritDoc} */
	public void addRow(RowHashMap row)
	{
		// Replace a missing value with the column default value. A value may
		// hold several entries separated by '|', each of which is indexed.

		String value = (String) row.get(name);
		// A missing value falls back to the column default; if that is also null, the row is not
		// indexed under any value.
		if (value == null) value = column.getDeafultValue();
		if (value == null) return;

		// A value without '|' is indexed exactly as stored, untrimmed.
		if (value.indexOf('|') < 0)
		{
			addValue(value,row);
		}
		else
		{
			// StringTokenizer skips empty tokens and each token is trimmed, so "a | |b" indexes
			// the row under "a" and "b" only, and a value of "|" indexes nothing.
			StringTokenizer tokens = new StringTokenizer(value,"|");
			while (tokens.hasMoreTokens())
			{
				addValue(tokens.nextToken().trim(),row);
			}
		}
	}
	/** {@inheritDoc} */
	public Iterator query(String value)
	{
		if (debug) cat.debug("Using index to find rows where column "+name
		 +" matches "+type+" "+value);

		// If the value is a wildcard, we need to return all the rows we have.
		if (value.equals("*"))
		{
			if (debug) cat.debug("Returning all rows in table as value for column "+name+" is wildcard.");
			return new RowIterator(values.values().iterator());
		}

		// Otherwise, translate the value and simply return the rows held by
		// the index associated with that value.
		Object val = translate(value,null);
		if (debug) cat.debug("Returning rows where value is exactly "+val);
		return getIterator(val);
	}
	/** {@inheritDoc} */
	protected Object translate(String value, RowHashMap row)
	{
		// Values stay plain strings, so lookups are exact, case-sensitive matches.
		return value;
	}
}
