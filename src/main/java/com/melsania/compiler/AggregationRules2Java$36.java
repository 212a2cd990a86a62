package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$36 implements CurrentNodeListFilter {
	
	public DTMAxisIterator blockxp;
	
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		DOM document = ((AggregationRules2Java)translet)._dom;
		// blockxp is cloned for every call so its own position is untouched; passes when it
		// matches the node's type 25 attributes
		return BasisLibrary.compare( document.getTypedAxisIterator(Axis.ATTRIBUTE, 25).setStartNode(node),blockxp.cloneIterator(), Operators.EQ, document);
	}
}
