/*
 * Indexes full end date-times and answers a query with the rows whose end is at or after the query
 * value, via an inclusive tail range.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class IndexEndDateTime extends IndexDateTime
{
  private static final Logger cat = Logger.getLogger(
    IndexEndDateTime.class);

  private static final boolean debug = cat.isDebugEnabled();

  public IndexEndDateTime(Column column, List rows)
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

      // The wildcard returns every indexed row but not the defaults.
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
    // Null and "*" map to the wildcard, sending the row to defaults; any other value is parsed
    // whole with no end-of-day padding.
    if ( (value == null) || value.equals("*"))
    {
      return "*";
    }
    else
    {
      return super.parseDateTime(value, row);
    }
  }
}
