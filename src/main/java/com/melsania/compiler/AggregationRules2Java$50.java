package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$50 implements CurrentNodeListFilter {
	
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		DOM document = ((AggregationRules2Java)translet)._dom;
		// a fresh (2, 18) iterator is built for the count because the first one is consumed by
		// compare; no nodes means true
		return (BasisLibrary.compare(document.getTypedAxisIterator(2, 18).setStartNode(node),"true", 0, document) || (BasisLibrary.countF(document.getTypedAxisIterator(2, 18).setStartNode(node)) == 0.0));
	}
}
