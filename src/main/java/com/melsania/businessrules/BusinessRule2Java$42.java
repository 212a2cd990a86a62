/*
 * Node-list filter that drops nodes whose local name is objectMethodCallParam and keeps every
 * other node.
 */
package com.melsania.businessrules;

import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;

public class BusinessRule2Java$42 implements CurrentNodeListFilter
{
  public final boolean test(int currNode, int pos, int last, int current, AbstractTranslet translet, DTMAxisIterator iterator)
  {
    // getLocalName strips any prefix, so q:objectMethodCallParam is dropped as well; the match is
    // exact and case-sensitive.
    return !BasisLibrary.getLocalName(((BusinessRule2Java) translet)._dom.getNodeName(currNode)).equals("objectMethodCallParam");
  }
}
