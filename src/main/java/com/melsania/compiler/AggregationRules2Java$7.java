/*
 * Filter that keeps a node only when its type 14 attribute compares equal to "true" and its type
 * 15 attribute to "rollback", under XPath string comparison.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$7 implements CurrentNodeListFilter {
	
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		// The translet must be an AggregationRules2Java, or the cast throws ClassCastException;
		// its _dom supplies the attribute iterators, each started at the tested node.
		DOM document = ((AggregationRules2Java)translet)._dom;
		// both checks must hold; the type 15 "rollback" comparison runs only when the type 14 attribute
		// value matches "true"
		return BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 14).setStartNode(node),"true", Operators.EQ, document)
			&& BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 15).setStartNode(node),"rollback", Operators.EQ, document);
	
	}
}
