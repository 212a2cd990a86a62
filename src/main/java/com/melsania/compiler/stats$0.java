/*
 * Filter for the current node list that keeps a node only when its attribute of type 18 starts
 * with "Message|"; "Message|Order" passes and "Logging|Order" does not.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class stats$0 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter
{
	public final boolean test(int node, int position, int last,
                               int current, AbstractTranslet translet,
                               DTMAxisIterator iterator) {
		// The translet must be a stats instance, or this cast throws ClassCastException.
		final org.apache.xalan.xsltc.DOM dom = ((stats)translet)._dom;

		final int nameNode = dom.getTypedAxisIterator(Axis.ATTRIBUTE, 18).setStartNode(node).next();

		// A node without that attribute gets an empty value, so it is always dropped.
		String value = (nameNode >= 0) ? dom.getStringValueX(nameNode) : "";	

		return value.startsWith("Message|");
	}
	
	
}
