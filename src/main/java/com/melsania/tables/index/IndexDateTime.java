/*
 * Shared parsing for the date and time indexes. With no time-zone column, values stay strings
 * (dates lower-cased) and sort as text. Otherwise each becomes a Long of milliseconds, using the
 * zone read from the row's time-zone column, or the default zone for query values, which arrive
 * with a null row. Parse failures for stored rows are logged with row and table details and yield
 * null, which addValue drops. Failures on query values yield null without logging.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;
import com.melsania.tables.Table;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public abstract class IndexDateTime extends IndexBase
{
  private static final Logger cat = Logger.getLogger(
    IndexDateTime.class);

  private static final boolean debug = cat.isDebugEnabled();

  /**
   * Name of the row field holding a zone id, taken lazily from the column's first configured
   * value; checkedTimeZone marks it as looked up. Both initializers run after the superclass
   * constructor has indexed the rows, so the lookup is repeated on first later use.
   */
  private String timeZoneColumn = null;
  private boolean checkedTimeZone = false;

  public IndexDateTime(Column column, List rows)
  {
    super(column, rows);
  }

  public abstract Iterator query(String val);

  protected abstract Object translate(String val,
    RowHashMap row);

  protected String getTimeZoneColumn()
  {
    if (!checkedTimeZone)
    {
      String[] values = column.getValues();

      if ( (values != null) &&
           (values.length > 0) )
      {
        this.timeZoneColumn = values[0];
      }
      else
      {
        this.timeZoneColumn = null;
      }

      this.checkedTimeZone = true;
    }

    return this.timeZoneColumn;
  }

  private TimeZone getTimeZone(String id)
  {
    if ( (id == null) ||
         (id.length() == 0) )
    {
      return TimeZone.getDefault();
    }

    TimeZone zone = TimeZone.getTimeZone(id);

    // TimeZone.getTimeZone answers GMT for an id it does not know, so a GMT result for any id
    // other than "GMT" itself is treated as unrecognised, logged, and replaced by the default
    // zone.
    if (!"GMT".equals(zone.getID()) || "GMT".equals(id))
    {
      return zone;
    }

    Table table = column.getMetaData().getTable();

    StringBuffer buf = new StringBuffer();
    buf.append("Invalid time-zone \"").append(id);
    buf.append("\" used in column ").append(column.getName());
    buf.append(" in table ").append(table.getName());
    buf.append(" owned by ").append(table.getType());
    buf.append(" ").append(table.getCode());

    cat.warn(buf.toString());

    return TimeZone.getDefault();
  }

  private TimeZone getTimeZone(RowHashMap row)
  {
    if (row == null)
    {
      return TimeZone.getDefault();
    }

    String zoneColumn = getTimeZoneColumn();

    String zone = (String) row.get(zoneColumn);

    return getTimeZone(zone);
  }

  /**
   * Fixed positions YYYY-MM-DDThh:mm:ss; hour, minute and second are read only when the string is
   * long enough. Fields not set keep the current instant the calendar was created with;
   * milliseconds are always zero.
   */
  private Long parseOTADate(String date, TimeZone zone)
  {
    GregorianCalendar cal = new GregorianCalendar(zone);
    cal.set(Calendar.MILLISECOND, 0);

    cal.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
    // Calendar months are zero-based
    cal.set(Calendar.MONTH, Integer.parseInt(date.substring(5, 7)) - 1);
    cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(8, 10)));
    // A date-only string of ten characters skips all three of these, while the padded forms from
    // parseDate set all three.
    if (date.length() > 11)
    {
      cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(date.substring(11, 13)));
    }
    if (date.length() > 14)
    {
      cal.set(Calendar.MINUTE, Integer.parseInt(date.substring(14, 16)));
    }
    if (date.length() > 17)
    {
      cal.set(Calendar.SECOND, Integer.parseInt(date.substring(17, 19)));
    }

    return new Long(cal.getTimeInMillis());
  }

  private Long parseOTATime(String time, TimeZone zone)
  {
    long hours = Long.parseLong(time.substring(0, 2));
    long mins = Long.parseLong(time.substring(3, 5));
    long secs = (time.length() > 6) ?
      Long.parseLong(time.substring(6, 8)) : 0;

    // Milliseconds since midnight in the zone, shifted to GMT by the raw offset only, so daylight
    // saving is ignored; e.g. "13:45" in a zone with raw offset +3600000 gives 49500000 - 3600000
    // = 45900000, and "00:30" there gives -1800000.
    long total =
      (secs * 1000) + (mins * 60000) + (hours * 3600000)
      - zone.getRawOffset();

    return new Long(total);
  }

  protected Object parseTime(String time, RowHashMap row)
  {
    try
    {
      // Without a time-zone column the text is kept as is and compared as a string.
      if (getTimeZoneColumn() == null)
      {
        return time;
      }

      return parseOTATime(time, getTimeZone(row));
    }
    catch (Throwable t)
    {
      if (row == null)
      {
        return null;
      }

      Table table = column.getMetaData().getTable();
      StringBuffer buf = new StringBuffer();
      buf.append("Unable to parse start/end-time value \"");
      buf.append(time).append(" in column ");
      buf.append(column.getName()).append(" in row ");
      buf.append(row.getRowKey()).append(" in table ");
      buf.append(table.getName()).append(" owned by ");
      buf.append(table.getType().toLowerCase());
      buf.append(" ").append(table.getCode()).append(": ");
      buf.append(t.getMessage());

      cat.warn(buf.toString());
    }

    return null;
  }

  protected Object parseDate(String date, RowHashMap row, boolean start)
  {
    try
    {
      if (getTimeZoneColumn() == null)
      {
        return date.toLowerCase();
      }

      // Stored dates are padded to the first or last second of the day so a date covers that whole
      // day; query dates are not padded, so a ten-character query keeps the time of day of the
      // moment it is parsed.
      if (row != null)
      {
        if (start)
        {
          date = date + "T00:00:00";
        }
        else
        {
          date = date + "T23:59:59";
        }
      }

      return parseOTADate(date, getTimeZone(row));
    }
    catch (Throwable t)
    {
      if (row == null)
      {
        return null;
      }

      Table table = column.getMetaData().getTable();
      StringBuffer buf = new StringBuffer();
      buf.append("Unable to parse start/end-date value \"");
      buf.append(date).append(" in column ");
      buf.append(column.getName()).append(" in row ");
      buf.append(row.getRowKey()).append(" in table ");
      buf.append(table.getName()).append(" owned by ");
      buf.append(table.getType().toLowerCase());
      buf.append(" ").append(table.getCode()).append(": ");
      buf.append(t.getMessage());

      cat.warn(buf.toString());
    }

    return null;
  }

  protected Object parseDateTime(String date, RowHashMap row)
  {
    try
    {
      if (getTimeZoneColumn() == null)
      {
        return date.toLowerCase();
      }

      // The value is parsed as given, so any time fields it lacks keep the current time of day.
      return parseOTADate(date, getTimeZone(row));
    }
    catch (Throwable t)
    {
      if (row == null)
      {
        return null;
      }

      Table table = column.getMetaData().getTable();
      StringBuffer buf = new StringBuffer();
      buf.append("Unable to parse start/end-date/time value \"");
      buf.append(date).append(" in column ");
      buf.append(column.getName()).append(" in row ");
      buf.append(row.getRowKey()).append(" in table ");
      buf.append(table.getName()).append(" owned by ");
      buf.append(table.getType().toLowerCase());
      buf.append(" ").append(table.getCode()).append(": ");
      buf.append(t.getMessage());

      cat.warn(buf.toString());
    }

    return null;
  }
}
