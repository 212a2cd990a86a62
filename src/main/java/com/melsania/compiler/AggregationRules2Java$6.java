package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$6 implements CurrentNodeListFilter {

	public final boolean test(
		int node,
		int position,
		int last,
		int current,
		AbstractTranslet translet,
		DTMAxisIterator parent) {
		DOM document = ((AggregationRules2Java) translet)._dom;
		// passes only when attribute type 14 matches "true" and type 15 matches "commit"; the second
		// iterator is built only if the first check succeeds
		return BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,  14).setStartNode(node),"true", Operators.EQ, document)
			&& BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,  15).setStartNode(node),"commit", Operators.EQ, document);
	}
}
