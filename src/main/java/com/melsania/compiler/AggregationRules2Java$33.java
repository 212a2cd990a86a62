package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$33 implements CurrentNodeListFilter {
	public Object objRef;
	
	/**
	 * objRef must be assigned before the first test; passes when the node's (2, 34) nodes compare
	 * with it under operator code 0
	 */
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		DOM document = ((AggregationRules2Java)translet)._dom;
		return BasisLibrary.compare(document.getTypedAxisIterator(2, 34).setStartNode(node),objRef, 0, document);
	}
}
