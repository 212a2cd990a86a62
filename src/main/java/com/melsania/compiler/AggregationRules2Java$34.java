package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$34 implements CurrentNodeListFilter {
	
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		DOM document = ((AggregationRules2Java)translet)._dom;
		// the translet's aggregation value is the left operand and the node's (2, 17) nodes the
		// right, compared under operator code 0
		return BasisLibrary.compare(((AggregationRules2Java)translet).aggregation,document.getTypedAxisIterator(2, 17).setStartNode(node), 0, document);
		
	}
}
