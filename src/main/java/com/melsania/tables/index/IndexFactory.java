/*
 * Lazily created single factory that picks the index class for a column from its type and builds
 * the index over the given rows at once.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.MetaData;

import java.util.List;

public class IndexFactory
{
  private static IndexFactory singleton = null;

  private IndexFactory()
  {
  }

  private synchronized static IndexFactory getInstanceSync()
  {
    if (singleton != null)
    {
      return singleton;
    }

    singleton = new IndexFactory();

    return singleton;
  }

  /**
   * Returns the instance without locking once it exists; the first callers go through the
   * synchronized method, which checks again so only one instance is created.
   */
  public static IndexFactory getInstance()
  {
    if (singleton != null)
    {
      return singleton;
    }

    return getInstanceSync();
  }

  /**
   * Each supported MetaData type maps to its own index class and the index is populated during
   * construction; a type not listed returns null, so callers must check for it.
   */
  public Index getIndex(Column column, List rows)
  {
    switch (column.getType())
    {
      case MetaData.TYPE_VALUE:
        return new IndexValue(column, rows);
      case MetaData.TYPE_STARTTIME:
        return new IndexStartTime(column, rows);
      case MetaData.TYPE_ENDTIME:
        return new IndexEndTime(column, rows);
      case MetaData.TYPE_STARTDATE:
        return new IndexStartDate(column, rows);
      case MetaData.TYPE_ENDDATE:
        return new IndexEndDate(column, rows);
      case MetaData.TYPE_STARTDATETIME:
        return new IndexStartDateTime(column, rows);
      case MetaData.TYPE_ENDDATETIME:
        return new IndexEndDateTime(column, rows);
      case MetaData.TYPE_MINVALUE:
        return new IndexMinValue(column, rows);
      case MetaData.TYPE_MAXVALUE:
        return new IndexMaxValue(column, rows);
      case MetaData.TYPE_NUMBER:
        return new IndexNumber(column, rows);
      case MetaData.TYPE_NAME:
        return new IndexName(column, rows);
      case MetaData.TYPE_INTEGER:
        return new IndexInteger(column, rows);
      case MetaData.TYPE_DAYOFWEEK:
        return new IndexDayOfWeek(column, rows);
      case MetaData.TYPE_LOCATION:
        return new IndexLocation(column, rows);
      case MetaData.TYPE_HOTEL:
        return new IndexHotel(column, rows);
    }

    return null;
  }
}
