package com.melsania.tables.filtering.sort;

import com.melsania.tables.RowHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each sorter orders rows on one column. SortEngine uses getColumnName as the sorter's identity
 * when a rule is replaced.
 */
public interface Sorter
{

  /**
   * The implementations shown take any value other than DESCENDING, ignoring case, as ascending.
   */
  public static final String ASCENDING = "ASCENDING";
  public static final String DESCENDING = "DESCENDING";


  /**
   * Compares two rows, using the field that this sorter has been configured
   * with.
   *
   * @param one     First row.
   * @param two     Second row.
   * @return 0 <=> equal, negative <=> ( lessthan ) , positive <=>
   * (greaterthan)
   */
  public int compare(RowHashMap one, RowHashMap two);


  /**
   * Sets the order : ASCENDING, DESCENDING
   *
   * @param order   The order.
   */
  public void setOrder(String order);


  /**
   * Gets order.
   *
   * @return String   The order.
   */
  public String getOrder();


  /**
   * Get column.
   *
   * @return String   The column.
   */
  public String getColumnName();


  /**
   * Adds the rule as a new Element to the given Document.
   *
   * @param doc     The document.
   * @return Element  The DOM element holding the rule.
   */
  public Element toElement(Document doc);



}
