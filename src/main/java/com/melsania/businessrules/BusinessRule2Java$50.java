/*
 * Node-list filter that keeps nodes whose 1-based position is at most num-rules, capping how many
 * rules are taken.
 */
package com.melsania.businessrules;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xml.dtm.DTMAxisIterator;

public class BusinessRule2Java$50 implements CurrentNodeListFilter
{
  /**
   * Declared as Object so it can hold a number, string or node set; compare converts it to a
   * number by XPath rules.
   */
  public Object num$dash$rules;

  public final boolean test(int currNode, int pos, int last, int current, AbstractTranslet translet, DTMAxisIterator iterator) {
    // currDOM is passed to compare so it can read string values when num-rules holds nodes.
    DOM currDOM = ((BusinessRule2Java) translet)._dom;
    // Only positions up to num-rules pass. For example,
    // num-rules 3 keeps positions 1 to 3.
    return BasisLibrary.compare(new Integer(pos), this.num$dash$rules, Operators.LE, currDOM);
  }
}
