/*
 * Node-list filter that keeps nodes at positions 1, 1+n, 1+2n and so on, where n is
 * rules-per-class.
 */
package com.melsania.businessrules;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xml.dtm.DTMAxisIterator;

public class BusinessRule2Java$48 implements CurrentNodeListFilter
{
  public double rules$dash$per$dash$class;

  // Accepts the first rule of each class-sized group
  public final boolean test(int currNode, int pos, int last, int current, AbstractTranslet translet, DTMAxisIterator iterator) {
    DOM currDOM = ((BusinessRule2Java) translet)._dom;
    // With n = 2, positions 1, 3 and 5 pass; n = 0 makes the double remainder NaN, so no node
    // passes.
    return (pos - 1) % this.rules$dash$per$dash$class == 0.0D;
  }
}
