/*
 * Positional predicate keeping only the second node of the context list, so a list holding a
 * single node yields nothing.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$4 implements CurrentNodeListFilter {
	public final boolean test(
		int node,
		int position,
		int last,
		int current,
		AbstractTranslet translet,
		DTMAxisIterator parent) {
		return position == 2;
	}
}
