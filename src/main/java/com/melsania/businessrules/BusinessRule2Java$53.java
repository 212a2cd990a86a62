/*
 * Node-list filter that keeps a candidate node when its attribute with DTM type 31 equals the
 * string value of the DOM held in parentBlockXpath.
 */
package com.melsania.businessrules;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class BusinessRule2Java$53 implements CurrentNodeListFilter
{
  /**
   * This field must be assigned before test runs, or the call to getStringValue throws a
   * NullPointerException; the whole string value of this DOM is the comparison target.
   */
  public DOM parentBlockXpath;

  public final boolean test(int currNode, int pos, int last, int current, AbstractTranslet translet, DTMAxisIterator iterator) {
    DOM currDOM = ((BusinessRule2Java) translet)._dom;
    // XPath equality passes when the attribute's value equals that string; a node without the
    // attribute gives an empty set, which never equals a string.
    return BasisLibrary.compare(currDOM.getTypedAxisIterator(Axis.ATTRIBUTE, 31).setStartNode(currNode), this.parentBlockXpath.getStringValue(), Operators.EQ, currDOM);
  }
}
