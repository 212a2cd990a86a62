/*
 * Filter that keeps a node when the text after the first "Timeout|" in its attribute of type 18
 * equals msgName; "Timeout|Order" gives "Order".
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class stats$15 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter
{
	/**
	 * Set before filtering; null makes equals false for every node.
	 */
	public String msgName;

	public final boolean test(int node, int position, int last,
                               int current, AbstractTranslet translet,
                               DTMAxisIterator iterator) 
	{
		final org.apache.xalan.xsltc.DOM dom = ((stats)translet)._dom;

		final int nameNode = dom.getTypedAxisIterator(Axis.ATTRIBUTE, 18).setStartNode(node).next();

		String value = (nameNode >= 0) ? dom.getStringValueX(nameNode) : "";	
		// "Backoff|Timeout|Order" also gives "Order", since substring-after finds "Timeout|"
		// anywhere; a value without it gives an empty string.
		return (BasisLibrary.substring_afterF(value, "Timeout|")
				.equals(msgName));
	}		
}
