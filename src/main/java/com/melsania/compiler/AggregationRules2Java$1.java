/*
 * Keeps a node of a current-node list only when its attribute of type 48, read as a number, equals
 * the double held in the field.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$1 implements CurrentNodeListFilter {
	public double iterator;
	public final boolean test(int node,int position,int last,int current,AbstractTranslet translet,DTMAxisIterator iterator)
	{
		DOM dom = ((AggregationRules2Java)translet)._dom;
		// this.iterator names the field, because the parameter with the same name hides it inside
		// test.
		return BasisLibrary.compare(dom.getTypedAxisIterator(Axis.ATTRIBUTE,48).setStartNode(node),this.iterator,Operators.EQ,dom);
	}
}
