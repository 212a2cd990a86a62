package com.melsania.tables.filtering.sort;

/**
 * Signals that a sorter could not be obtained for given column.
 */
public class SorterException extends Exception
{

  /**
   * The cause may be null, as SorterFactory passes it.
   */
  public SorterException(String message, Throwable t)
  {
    super(message, t);
  }


}
