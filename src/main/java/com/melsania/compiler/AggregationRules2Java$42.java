/*
 * Excludes nodes named objectMethodCallParam from the list and lets all other element names
 * through unchanged.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$42 implements CurrentNodeListFilter {
	public final boolean test(
		int node,
		int position,
		int last,
		int current,
		AbstractTranslet translet,
		DTMAxisIterator parent)
	{
		DOM document = ((AggregationRules2Java) translet)._dom;
		// equals is case-sensitive, so a name that differs only in case, such as
		// ObjectMethodCallParam, still passes the filter.
		return !BasisLibrary.getLocalName(document.getNodeName(node)).equals("objectMethodCallParam");
	}
}
