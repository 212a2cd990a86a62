package com.melsania.tables.filtering.sort;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sorter for String values.
 */
public class SorterString extends SorterBase
{

  /**
   * Protected: created through SorterFactory or by subclasses such as SorterLocation.
   */
  protected SorterString(String column, String order)
  {
    super(column, order);
  }


  /**
   * Compares two values.
   *
   * @param a   String a value to compare.
   * @param b   String b value to compare.
   * @return 0 <=> equal, negative <=> ( lessthan ) , positive <=> (greaterthan)
   */
  protected int compare(String a, String b)
  {
    // Case is ignored, so "Apple" and "apple" tie and the next rule decides. Digits compare
    // character by character, so "10" sorts before "9".
    return a.compareToIgnoreCase(b);
  }


  /**
   * Aide to debug.
   */
  public String toString()
  {
    return "Sorter:String{" + getColumnName() + "}";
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
    element.setAttribute("Mode", "string");
    return element;
  }
}
