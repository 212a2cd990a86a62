package com.melsania.tables.filtering.sort;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sorter for Number values.
 */
public class SorterNumber extends SorterBase
{

  public SorterNumber(String column, String order)
  {
    super(column, order);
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
    element.setAttribute("Column", getColumnName());
    element.setAttribute("Order", getOrder());
    element.setAttribute("Mode", "numeric");
    return element;
  }


  /**
   * Compares two values.
   *
   * @return 0 <=> equal, negative <=> ( lessthan ) , positive <=> (greaterthan)
   */
  protected int compare(String a, String b)
  {

    // Values must parse as doubles (a trailing "%" divides by 100, as in FilterNumber), or
    // NumberFormatException escapes the sort. Here "9" sorts before "10", unlike string order.
    double v1 = toDouble(a);
    double v2 = toDouble(b);

    // NaN fails both tests and so compares equal to any value.
    if (v1 < v2) return -1;
    if (v1 > v2) return 1;

    return 0;
  }


  private static double toDouble(String value)
  {
    if (value.endsWith("%")) return Double.parseDouble(value.substring(0, value.length() - 1)) / 100;
    return Double.parseDouble(value);
  }


  /**
   * Aide to debug.
   */
  public String toString()
  {
    return "Sorter:Number{" + getColumnName() + "}";
  }

}
