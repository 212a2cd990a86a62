package com.melsania.tables.filtering.sort;

import com.melsania.tables.Column;
import com.melsania.tables.MetaData;

/**
 * Singleton factory to create sorters for specified columns.
 */
public class SorterFactory
{

  /**
   * Created on first request and shared by every SortEngine.
   */
  private static SorterFactory singleton = null;


  /**
   * Hide constructor
   */
  private SorterFactory()
  {
  }


  /**
   * Only create one of the factories, observing the singleton pattern
   *
   * @return SorterFactory instance
   */
  private synchronized static SorterFactory getInstanceSynch()
  {
    // Synchronized so that callers racing on first use get one instance.
    if (singleton == null) singleton = new SorterFactory();
    return singleton;
  }


  /**
   *
   * @return SorterFactory instance
   */
  public static SorterFactory getInstance()
  {
    // Don't get lock if instance exists.
    if (singleton == null) { return getInstanceSynch(); }

    return singleton;
  }


  /**
   * Gets the appropriate sorter for given column.
   *
   * @param column    The column to sort on.
   * @param order     ASCENDING or DESCENDING.
   * @return Sorter
   * @throws SorterException when no sorter exists for given column.
   */
  public Sorter getSorter(Column column, String order) throws SorterException
  {
    // 'null' is interpreted to mean the RowID.
    if (column == null) return new SorterRowID(order);

    // A null column has already been handled above as the row key sorter.
    String name = column.getName();
    // Codes 8, 9, 10 and 12 sort numerically, 13 by day of week, 14 by location, and 1 to 7, 11
    // and 15 as strings. Any other code cannot be sorted.
    int type = column.getType();

    // Pick the sorter by column type code
    switch (type)
    {
      case MetaData.TYPE_VALUE:
        return new SorterString(name, order);

      case MetaData.TYPE_STARTTIME:
        return new SorterString(name, order);

      case MetaData.TYPE_ENDTIME:
        return new SorterString(name, order);

      case MetaData.TYPE_STARTDATE:
        return new SorterString(name, order);

      case MetaData.TYPE_ENDDATE:
        return new SorterString(name, order);

      case MetaData.TYPE_STARTDATETIME:
        return new SorterString(name, order);

      case MetaData.TYPE_ENDDATETIME:
        return new SorterString(name, order);

      case MetaData.TYPE_MINVALUE:
        return new SorterNumber(name, order);

      case MetaData.TYPE_MAXVALUE:
        return new SorterNumber(name, order);

      case MetaData.TYPE_NUMBER:
        return new SorterNumber(name, order);

      case MetaData.TYPE_NAME:
        return new SorterString(name, order);

      case MetaData.TYPE_INTEGER:
        return new SorterNumber(name, order);

      case MetaData.TYPE_DAYOFWEEK:
        return new SorterDayOfWeek(name, order);

      case MetaData.TYPE_LOCATION:
        return new SorterLocation(name, order);

      case MetaData.TYPE_HOTEL:
        return new SorterString(name, order);

      default:
        // SortEngine.addSorter catches this and leaves its rules unchanged.
        throw new SorterException("Cannot sort on column: " + name, null);

    }
  }

}
