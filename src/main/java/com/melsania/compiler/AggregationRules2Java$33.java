package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$33 implements CurrentNodeListFilter {
	public Object objRef;
	
	/**
	 * objRef must be assigned before the first test; passes when the node's type 34 attributes compare
	 * equal with it
	 */
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		DOM document = ((AggregationRules2Java)translet)._dom;
		return BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 34).setStartNode(node),objRef, Operators.EQ, document);
	}
}
