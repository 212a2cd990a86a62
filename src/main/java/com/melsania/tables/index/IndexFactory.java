package com.melsania.tables.index;

import com.melsania.tables.Column;

import java.util.List;

/**
 * Maps a column type code to its index class.
 */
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
   * Read without the lock first; creation goes through the synchronized method.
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
   * Each type code maps to one index class. An unknown code returns null, so callers must cope
   * with a column that has no index.
   */
  public Index getIndex(Column column, List rows)
  {
    switch (column.getType())
    {
      case 1:
        return new IndexValue(column, rows);
      case 2:
        return new IndexStartTime(column, rows);
      case 3:
        return new IndexEndTime(column, rows);
      case 4:
        return new IndexStartDate(column, rows);
      case 5:
        return new IndexEndDate(column, rows);
      case 6:
        return new IndexStartDateTime(column, rows);
      case 7:
        return new IndexEndDateTime(column, rows);
      case 8:
        return new IndexMinValue(column, rows);
      case 9:
        return new IndexMaxValue(column, rows);
      case 10:
        return new IndexNumber(column, rows);
      case 11:
        return new IndexName(column, rows);
      case 12:
        return new IndexInteger(column, rows);
      case 13:
        return new IndexDayOfWeek(column, rows);
      case 14:
        return new IndexLocation(column, rows);
      case 15:
        return new IndexHotel(column, rows);
    }

    return null;
  }
}
