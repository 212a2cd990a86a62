/*
 * Filter that drops a node whose local name is objectMethodCallParam and keeps every other node,
 * whatever its namespace.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$41 implements CurrentNodeListFilter {
	
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		DOM document = ((AggregationRules2Java)translet)._dom;
		// getLocalName removes any prefix before the colon, so p:objectMethodCallParam is dropped
		// just like the unprefixed name.
		return !BasisLibrary.getLocalName(document.getNodeName(node)).equals("objectMethodCallParam");
		
	}
}
