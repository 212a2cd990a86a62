package com.melsania.tables.filtering.sort;

import com.melsania.tables.RowHashMap;

/**
 * Base class for all Sorters. Contains engine for sorting on a single column, in either ascending or descending order. Also contains logic for
 * handling empty (or "*") values.
 */
public abstract class SorterBase implements Sorter
{

  private String  column;
  private boolean ascending;


  /**
   * Creates a new sorter.
   */
  protected SorterBase(String column, String order)
  {
    this.column = column;
    setOrder(order);
  }


  /**
   * Get column.
   *
   * @return String   The column.
   */
  public String getColumnName() { return column; }


  /**
   * Sets the order: ASCENDING, DESCENDING.
   *
   * @param order
   */
  public void setOrder(String order)
  {
    // Anything but DESCENDING, ignoring case, means ascending, including empty or misspelt values.
    // A null order throws.
    ascending = !order.equalsIgnoreCase(DESCENDING);
  }


  /**
   * Gets the order : ascending, descending.
   *
   * @return String    The order.
   */
  public String getOrder()
  {
    // Lower case, unlike the constants. Feeding it back to setOrder still works because the check
    // ignores case.
    return ascending ? "ascending" : "descending";
  }


  /**
   * Compares two rows, using the field that this sorter has been configured with.
   *
   * @return 0 <=> equal, negative <=> ( lessthan ) , positive <=> (greaterthan)
   */
  public int compare(RowHashMap a, RowHashMap b)
  {
    // Each row must hold a String under the column. Empty and "*" values always sort last in
    // either direction and never reach the subclass compare. Ascending [*, b, a] gives a, b, *;
    // descending gives b, a, *.
    String v1 = (String) a.get(column);
    String v2 = (String) b.get(column);

    // Compare empty values
    if (v1.length() == 0 || v1.equals("*"))
    {
      // a=empty, b=empty --> equal, regardless of order
      if (v2.length() == 0 || v2.equals("*")) return 0;

      // a=empty, b=something --> a sorts after b, regardless of order
      else
        return 1;
    }

    // a=something, b=empty --> a sorts before b, regardless of order
    else if (v2.length() == 0 || v2.equals("*")) return -1;

    // Compare non empty values
    if (ascending)

      return compare(v1, v2);

    else

      // If descending, multiply comparison by -1
      return compare(v1, v2) * -1;
  }


  /**
   *
   * @param a   String a value to compare
   * @param b   String b value to compare
   * @return    return int
   */
  protected abstract int compare(String a, String b);


  /**
   *
   * @return toString
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    // Add the class name
    String name = this.getClass().getName();
    int dot = name.lastIndexOf('.');
    // The dot > 0 test keeps a name with no package whole.
    if (dot > 0) name = name.substring(dot + 1);
    buf.append(name);

    // Add the column=order
    buf.append('(');
    buf.append(column);
    buf.append('=');
    if (ascending)
      buf.append("ascending");
    else
      buf.append("descending");
    buf.append(')');

    // Return it all
    return buf.toString();
  }


}
