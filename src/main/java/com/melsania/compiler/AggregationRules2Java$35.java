/*
 * Keeps a node when the node-set held in msgType and the node's type 21 attributes compare equal
 * under XPath rules, which is true when any pair of their string values matches.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$35 implements CurrentNodeListFilter {
	
	public DTMAxisIterator msgType;
	
	public final boolean test(int node, int position, int last, int current, AbstractTranslet translet, DTMAxisIterator parent) {
		DOM document = ((AggregationRules2Java)translet)._dom;
		// msgType is cloned on each call so the shared field is not consumed; it must be assigned
		// before the first test, or the call throws NullPointerException.
		return BasisLibrary.compare(msgType.cloneIterator(), document.getTypedAxisIterator(Axis.ATTRIBUTE, 21).setStartNode(node), Operators.EQ, document);
	}
}
