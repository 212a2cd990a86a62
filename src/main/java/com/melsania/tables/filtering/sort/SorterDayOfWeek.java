package com.melsania.tables.filtering.sort;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sorter for DayOfWeek values.
 */
public class SorterDayOfWeek extends SorterBase
{

  private static final Logger   cat = Logger.getLogger(SorterDayOfWeek.class);
  private static final boolean  debug = cat.isDebugEnabled();


  public SorterDayOfWeek(String column, String order)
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
    // Mode tells the sorter types apart in the rules document.
    element.setAttribute("Mode", "dayofweek");
    return element;
  }


  /**
   * Compares two values.
   *
   * @return 0 <=> equal, negative <=> ( lessthan ) , positive <=> (greaterthan)
   */
  protected int compare(String a, String b)
  {
    // SorterBase already sends empty values last, so this only matters on direct calls. A '*'
    // sorts before digits and letters.
    if (a == null || a.length() == 0) a = "*******";
    if (b == null || b.length() == 0) b = "*******";

    // Lexical order, ignoring case; no calendar order is applied.
    return a.compareToIgnoreCase(b);
  }


  /**
   * Aide to debug.
   */
  public String toString()
  {
    return "Sorter:DayOfWeek{" + getColumnName() + "}";
  }

}
