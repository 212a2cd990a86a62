/*
 * Keeps the first node of each group of rules$dash$per$dash$class nodes: with 3, positions 1, 4
 * and 7 pass.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$46 implements CurrentNodeListFilter {
	
	public double rules$dash$per$dash$class;
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		// With the field at 0 the remainder is NaN, which never equals 0.0, so nothing passes.
		return ((position - 1) % rules$dash$per$dash$class) == 0.0;
	}
}
