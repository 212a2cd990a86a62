package com.melsania.tables.filtering.sort;

import com.melsania.tables.RowHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is used to sort the rows on a virtual column, 'XXojrowkeyXX', which
 * doesn't actually exist on the table. However it can be emulated so that retrievals for
 * <b>virtual</b> columns can be turned into a rowid sort.
 */
public class SorterRowID implements Sorter
{

  /**
   * There is no column field; the name is fixed to the virtual column that SortEngine checks for.
   */
  private boolean ascending;


  /**
   * Creates new SorterRowID.
   */
  protected SorterRowID(String order)
  {
    // Protected constructor; created through SorterFactory.
    setOrder(order);
  }


  /**
   * Get column.
   *
   * @return String   The column.
   */
  public String getColumnName()
  {
    return "XXojrowkeyXX";
  }


  /**
   * Sets the order: ASCENDING, DESCENDING.
   *
   * @param order   The order.
   */
  public void setOrder(String order)
  {
    ascending = !order.equalsIgnoreCase(DESCENDING);
  }


  /**
   * Gets the order : ascending, descending.
   *
   * @return String   The order.
   */
  public String getOrder()
  {
    return ascending ? "ascending" : "descending";
  }


  /**
   * Compares two rows, using the row id..
   *
   * @param a   First row.
   * @param b   Second row.
   * @return 0 <=> equal, negative <=> ( lessthan ) , positive <=> (greaterthan)
   */
  public int compare(RowHashMap a, RowHashMap b)
  {
    // Row keys get no empty value handling. Explicit tests are used instead of ida - idb, so large
    // keys of opposite sign cannot overflow.
    int ida = a.getRowKey();
    int idb = b.getRowKey();

    if (ida < idb) return ascending ? -1 : 1;
    if (ida > idb) return ascending ? 1 : -1;

    return 0;
  }


  /**
   * Aide to debug.
   */
  public String toString()
  {
    return "Sorter:RowID";
  }


  /**
   * Adds the rule as a new Element to the given Document.
   *
   * @param doc   The document.
   * @return Element  The DOM element holding the rule.
   */
  public Element toElement(Document doc)
  {
    Element element = doc.createElement("SortRule");
    // The document shows "Row ID", not the name that getColumnName returns.
    element.setAttribute("Column", "Row ID");
    element.setAttribute("Order", getOrder());
    element.setAttribute("Mode", "Row ID");
    return element;
  }
}
