/*
 * Selects every node that starts a block of rules$dash$per$dash$class entries, for example
 * positions 1, 6 and 11 when it is 5.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$47 implements CurrentNodeListFilter {
	
	public double rules$dash$per$dash$class;
	
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		// Subtracting 1 makes position 1 pass for any nonzero field value.
		return ((position - 1) % rules$dash$per$dash$class) == 0.0;
	}
}
