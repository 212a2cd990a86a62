/*
 * Node-list filter that keeps nodes whose 1-based position is strictly greater than from-rule; it
 * pairs with the num-rules filter to pick a slice of rules.
 */
package com.melsania.businessrules;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xml.dtm.DTMAxisIterator;

public class BusinessRule2Java$49 implements CurrentNodeListFilter
{
  /**
   * Declared as Object so it can hold a number, string or node set; compare applies XPath
   * relational conversion to turn it into a number.
   */
  public Object from$dash$rule;

  public final boolean test(int currNode, int pos, int last, int current, AbstractTranslet translet, DTMAxisIterator iterator) {
    // currDOM is passed to compare so it can read string values when from-rule holds nodes.
    DOM currDOM = ((BusinessRule2Java) translet)._dom;
    // Only positions after from-rule pass. For example,
    // from-rule 5 keeps position 6 onward.
    return BasisLibrary.compare(new Integer(pos), this.from$dash$rule, Operators.GT, currDOM);
  }
}
