/*
 * Indexes end dates and answers a query with the rows whose end is at or after the query date,
 * using an inclusive tail range over the sorted values.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class IndexEndDate extends IndexDateTime
{
  private static final Logger cat = Logger.getLogger(
    IndexEndDate.class);

  private static final boolean debug = cat.isDebugEnabled();

  public IndexEndDate(Column column, List rows)
  {
    super(column, rows);
  }

  public Iterator query(String value)
  {
    if (debug)
    {
      cat.debug("Using index to find rows where column " +
        name + " matches " + type + " " + value);
    }

    if (value.equals("*"))
    {
      if (debug)
      {
        cat.debug("Returning all rows in table as value for column " +
          name + " is wildcard.");
      }

      return new RowIterator(values.values().iterator());
    }

    Object val = translate(value, null);

    if (debug)
    {
      cat.debug("Returning rows where value is bigger than string " + val);
    }

    return getTailIterator(val);
  }

  protected Object translate(String value, RowHashMap row)
  {
    if ( (value != null) && (!value.equals("*")) )
    {
      // Any time part is cut off at ten characters before parsing, so stored ends become the last
      // second of their day; null and "*" become the wildcard, which addValue routes to defaults.
      if (value.length() > 10)
      {
        value = value.substring(0, 10);
      }
      return super.parseDate(value, row, false);
    }
    else
    {
      return "*";
    }
  }
}
