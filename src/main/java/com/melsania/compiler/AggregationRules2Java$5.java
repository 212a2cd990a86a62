package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$5 implements CurrentNodeListFilter {

	public final boolean test(
		int node,
		int position,
		int last,
		int current,
		AbstractTranslet translet,
		DTMAxisIterator parent) {
		DOM document = ((AggregationRules2Java) translet)._dom;
	
		// passes only when attribute type 14 matches "true" and the first type 15 attribute has an empty
		// string value or is absent
		if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 14).setStartNode(node),"true", Operators.EQ, document)) {
	
			// string value of the first matching attribute, or empty if there is none
			int next = document.getTypedAxisIterator(Axis.ATTRIBUTE, 15).setStartNode(node).next();
			// a negative handle means no node was found, which counts the same as an empty value
			if ((next >= 0 ? document.getStringValueX(next) : "").length() == 0.0) {
				return true;
			}
		}
	
		return false;
	}
}
