/*
 * Node-list filter that keeps a node when its attribute with DTM type 16 equals the string value
 * of any node in the table-name node set.
 */
package com.melsania.businessrules;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class BusinessRule2Java$9 implements CurrentNodeListFilter
{
  /**
   * This iterator is shared across calls; test clones it each time, so a comparison does not move
   * this iterator and each candidate sees the full set.
   */
  public DTMAxisIterator table$dash$name;

  public final boolean test(int currNode, int pos, int last, int current, AbstractTranslet translet, DTMAxisIterator iterator) {
    DOM currDOM = ((BusinessRule2Java) translet)._dom;
    // Equality between two node sets holds when any pair of string values match; a node without
    // the attribute never passes.
    return BasisLibrary.compare(currDOM.getTypedAxisIterator(Axis.ATTRIBUTE, 16).setStartNode(currNode), this.table$dash$name.cloneIterator(), Operators.EQ, currDOM);
  }
}
