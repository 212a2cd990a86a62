/*
 * Keeps a node of a current-node list only when its attribute of type 34 equals, by string value,
 * some node in objRef and its attribute of type 25 equals some node in blockXp.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$0 implements CurrentNodeListFilter {
	/**
	 * Set both before filtering. Each test compares against clones, so this code never moves the
	 * shared iterators forward.
	 */
	public DTMAxisIterator objRef, blockXp;
	public final boolean test(int node,int position,int last,int current,AbstractTranslet translet,DTMAxisIterator iterator)
	{		
		DOM dom = ((AggregationRules2Java)translet)._dom;
		return (BasisLibrary.compare(dom.getTypedAxisIterator(Axis.ATTRIBUTE,34).setStartNode(node),objRef.cloneIterator(),Operators.EQ,dom) && BasisLibrary.compare(dom.getTypedAxisIterator(Axis.ATTRIBUTE,25).setStartNode(node),blockXp.cloneIterator(),Operators.EQ,dom));
	}
}
