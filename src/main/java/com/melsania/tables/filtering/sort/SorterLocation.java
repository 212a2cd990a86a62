package com.melsania.tables.filtering.sort;

import com.melsania.utils.xLocationProxy;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Inherits empty value handling from SorterBase; only the value comparison is replaced.
 */
public class SorterLocation extends SorterString
{

  public SorterLocation(String column, String order)
  {
    super(column, order);
  }


  /**
   * Sorts location according to long form location names
   * such as Countries, cities and airports
   *
   * @param s1  first string to compare
   * @param s2  second string to compare
   * @return
   */
  protected int compare(String s1, String s2)
  {
    // get long-form names instead of airport/city codes
    s1 = xLocationProxy.getAjaxStringForLocation(s1, "en");
    // Both values are looked up in English on every comparison, and the sort makes n(n-1)/2 of
    // them. Unlike SorterString, this compareTo is case sensitive.
    s2 = xLocationProxy.getAjaxStringForLocation(s2, "en");

    // perform standard string comparison
    return s1.compareTo(s2);
  }


  /**
   * Aide to debug.
   */
  public String toString()
  {
    return "Sorter:Location{" + getColumnName() + "}";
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
    element.setAttribute("Mode", "location");
    return element;
  }

}
