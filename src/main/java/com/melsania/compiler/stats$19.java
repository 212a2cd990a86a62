/*
 * Filter over the current node list that compares each node's attributes of type 18 with the text
 * of statRangeName, using the DOM held by the stats translet.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class stats$19 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter
{
	
	/**
	 * Must be set before test runs; its full string value is read on every call, and a null field
	 * throws NullPointerException.
	 */
	public DOM statRangeName;

	public final boolean test(int node, int position, int last,
                               int current, AbstractTranslet translet,
                               DTMAxisIterator iterator) {
		// The translet must be a stats instance, or this cast throws ClassCastException.
		final DOM dom = ((stats)translet)._dom;

		// Node matches when its attribute equals the string value of statRangeName
   	 	return BasisLibrary.compare(
				dom.getTypedAxisIterator(Axis.ATTRIBUTE, 18).setStartNode(node),
						statRangeName.getStringValue(), 0, dom);
		
	}
}
