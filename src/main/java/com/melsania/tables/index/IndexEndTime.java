/*
 * Indexes end times of day and answers a query with the rows whose end time is at or after the
 * query time, via an inclusive tail range.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class IndexEndTime extends IndexDateTime
{
  private static final Logger cat = Logger.getLogger(
    IndexEndTime.class);

  private static final boolean debug = cat.isDebugEnabled();

  public IndexEndTime(Column column, List rows)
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
    if ( (value == null) || value.equals("*"))
    {
      return "*";
    }
    else
    {
      // Anything up to and including a 'T' in either case is dropped, so "...T18:30" is read as
      // "18:30"; an end of "00:00" is then treated as the wildcard and the row goes to defaults.
      int tee = value.toUpperCase().indexOf('T');

      if (tee > -1)
      {
        value = value.substring(tee+1);
      }

      if (value.equals("00:00"))
      {
        return "*";
      }

      return super.parseTime(value, row);
    }
  }
}
