/*
 * Node-list filter that keeps only the first node of the current list.
 */
package com.melsania.businessrules;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xml.dtm.DTMAxisIterator;

public class BusinessRule2Java$5 implements CurrentNodeListFilter
{
  public final boolean test(int currNode, int pos, int last, int current, AbstractTranslet translet, DTMAxisIterator iterator)
  {
    DOM currDOM = ((BusinessRule2Java) translet)._dom;
    // pos counts from 1, so for the list a, b only a passes; an empty list yields nothing.
    return pos == 1;
  }
}
