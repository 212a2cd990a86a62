/*
 * Node-list filter for the BusinessRule2Java translet: test is called with one candidate node at a
 * time, and the node is kept only when it returns true.
 */
package com.melsania.businessrules;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class BusinessRule2Java$35 implements CurrentNodeListFilter
{
  // Accepts nodes whose attribute is "true" or that have no such attribute
  public final boolean test(int currNode, int pos, int last, int current, AbstractTranslet translet, DTMAxisIterator iterator) {
    // The cast requires the translet passed in to be a BusinessRule2Java; any other translet
    // throws ClassCastException.
    DOM currDOM = ((BusinessRule2Java) translet)._dom;
    // The attribute with DTM type 24 is read twice. A value of "false" fails both sides and drops
    // the node; "true" passes the compare; absence makes countF 0.0.
    return (BasisLibrary.compare(currDOM.getTypedAxisIterator(Axis.ATTRIBUTE, 24).setStartNode(currNode), "true", Operators.EQ, currDOM)) || (BasisLibrary.countF(currDOM.getTypedAxisIterator(Axis.ATTRIBUTE, 24).setStartNode(currNode)) == 0.0D);
  }
}
