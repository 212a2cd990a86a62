package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$51 implements CurrentNodeListFilter {
	
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		DOM document = ((AggregationRules2Java)translet)._dom;
		// passes if any type 18 attribute equals "true" or if there are none, so leaving the value out
		// behaves like "true"
		return (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 18).setStartNode(node),"true", Operators.EQ, document) || (BasisLibrary.countF(document.getTypedAxisIterator(Axis.ATTRIBUTE, 18).setStartNode(node)) == 0.0));
	}
}
