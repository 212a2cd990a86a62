/*
 * Predicate keeping a node when one of its type 25 attributes has the same string as the whole
 * string value of the document in parentBlockXpath.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$38 implements CurrentNodeListFilter {
	
	public DOM parentBlockXpath;
	
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		DOM document = ((AggregationRules2Java)translet)._dom;
		// parentBlockXpath is read afresh on every call and must be set before the first test; a
		// node with no type 25 attribute never passes.
		return BasisLibrary.compare( document.getTypedAxisIterator(Axis.ATTRIBUTE, 25).setStartNode(node),parentBlockXpath.getStringValue(), Operators.EQ, document);
	}
}
