/*
 * Node-list filter that keeps only the node whose 1-based position equals the numeric value of
 * counter.
 */
package com.melsania.businessrules;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;

public class BusinessRule2Java$46 implements CurrentNodeListFilter
{
  /**
   * Declared as Object so it can hold any XPath value; numberF converts it, so "3" selects the
   * third node.
   */
  public Object counter;

  public final boolean test(int currNode, int pos, int last, int current, AbstractTranslet translet, DTMAxisIterator iterator) {
    DOM currDOM = ((BusinessRule2Java) translet)._dom;
    // realToInt truncates the number, so a counter of 2.7 selects position 2.
    return (pos == BasisLibrary.realToInt(BasisLibrary.numberF(this.counter, currDOM)));
  }
}
