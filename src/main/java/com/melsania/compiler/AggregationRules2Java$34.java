package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$34 implements CurrentNodeListFilter {
	
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		DOM document = ((AggregationRules2Java)translet)._dom;
		// the translet's aggregation value is the left operand and the node's type 17 attributes the
		// right, compared for equality
		return BasisLibrary.compare(((AggregationRules2Java)translet).aggregation,document.getTypedAxisIterator(Axis.ATTRIBUTE, 17).setStartNode(node), Operators.EQ, document);
		
	}
}
