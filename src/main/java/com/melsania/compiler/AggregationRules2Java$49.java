/*
 * Limits the list to its leading nodes by comparing the position with num$dash$rules using
 * operator code 5, the Operators less-or-equal value.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$49 implements CurrentNodeListFilter {
	
	public Object num$dash$rules;
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		DOM document = ((AggregationRules2Java)translet)._dom;
		// With num$dash$rules equal to 10, positions 1 through 10 pass and position 11 fails;
		// XPath conversion turns the field into a number first.
		return BasisLibrary.compare(new Integer(position),num$dash$rules,5, document);
	}
}
