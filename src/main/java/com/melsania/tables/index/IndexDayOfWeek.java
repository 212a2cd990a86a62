/*
 * Indexes a seven-position day mask, Monday first, filing the row once under the full weekday name
 * for each position that holds that day's letter, and answers queries by converting the query
 * value with DateUtilities.dayOfWeek and looking that name up exactly.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;
import com.melsania.utils.DateUtilities;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class IndexDayOfWeek extends IndexBase
{
  private static final Logger cat = Logger.getLogger(
    IndexDayOfWeek.class);

  private static final boolean debug = cat.isDebugEnabled();

  public IndexDayOfWeek(Column column, List rows)
  {
    super(column, rows);
  }

  public Iterator query(String value)
  {
    if (value.equals("*"))
    {
      if (debug)
      {
        cat.debug("Returning all rows in table as value for column " +
          name + " is wildcard.");
      }

      // Rows set for several days sit in several lists, so this wildcard result can repeat a row;
      // rows whose own value is "*" are in defaults and not returned here.
      return new RowIterator(values.values().iterator());
    }

    String day = DateUtilities.dayOfWeek(value);

    if (debug)
    {
      cat.debug("Returning rows where day-of-week is " + day);
    }

    return getIterator(day);
  }

  public void addRow(RowHashMap row)
  {
    String dow = (String) row.get(name);

    if (dow == null)
    {
      dow = column.getDeafultValue();
    }

    if (dow == null)
    {
      return;
    }
    else if (dow.equals("*"))
    {
      addValue(dow, row);
      return;
    }
    else if (dow.length() < 7)
    {
      return;
    }

    // one position per weekday, Monday first
    char[] chars = dow.toCharArray();

    if (chars[0] == 'M')
    {
      addValue("MONDAY", row);
    }

    if (chars[1] == 'T')
    {
      addValue("TUESDAY", row);
    }

    if (chars[2] == 'W')
    {
      addValue("WEDNESDAY", row);
    }

    if (chars[3] == 'T')
    {
      addValue("THURSDAY", row);
    }

    if (chars[4] == 'F')
    {
      addValue("FRIDAY", row);
    }

    if (chars[5] == 'S')
    {
      addValue("SATURDAY", row);
    }

    if (chars[6] == 'S')
    {
      addValue("SUNDAY", row);
    }
  }

  protected Object translate(String value, RowHashMap row)
  {
    return value;
  }
}
