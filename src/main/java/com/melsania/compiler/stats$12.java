/*
 * Filter that passes a node only when its attribute of type 18 begins with "Message|", reading the
 * DOM held by the stats translet.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class stats$12 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter
{
	public final boolean test(int node, int position, int last,
                               int current, AbstractTranslet translet,
                               DTMAxisIterator iterator) {
		final org.apache.xalan.xsltc.DOM dom = ((stats)translet)._dom;

		final int nameNode = dom.getTypedAxisIterator(Axis.ATTRIBUTE, 18).setStartNode(node).next();

		// Without the attribute the value is empty and startsWith fails, so the node is dropped.
		String value = (nameNode >= 0) ? dom.getStringValueX(nameNode) : "";	

		return value.startsWith("Message|");
	}
}
