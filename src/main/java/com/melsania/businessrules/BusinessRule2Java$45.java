/*
 * Sort record: its extractValueFromDOM gives the sort key of each node, which is the string value
 * of the node's attribute with DTM type 94.
 */
package com.melsania.businessrules;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.NodeSortRecord;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xml.dtm.Axis;

public final class BusinessRule2Java$45 extends NodeSortRecord
{
  // Sort key: string value of the node's attribute, or "" when absent
  public final String extractValueFromDOM(DOM currDOM, int node, int level, AbstractTranslet translet, int last)
  {
    int attrNode = currDOM.getTypedAxisIterator(Axis.ATTRIBUTE, 91).setStartNode(node).next();
    // next() returns the first matching attribute or the negative END marker, so at most one
    // attribute is read and getStringValueX is never called without a node.
    return attrNode >= 0 ? currDOM.getStringValueX(attrNode) : "";
  }
}
