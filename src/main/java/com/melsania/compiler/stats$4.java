/*
 * Filter that keeps a node when the text after the first "DoNotSends|" in its attribute of type 18
 * equals msgName; "DoNotSends|Login" gives "Login".
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class stats$4 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter
{
	/**
	 * Assigned before filtering; null makes equals false for every node.
	 */
	public String msgName;
	
	public final boolean test(int node, int position, int last,
                               int current, AbstractTranslet translet,
                               DTMAxisIterator iterator) 
	{
		final org.apache.xalan.xsltc.DOM dom = ((stats)translet)._dom;

		final int nameNode = dom.getTypedAxisIterator(Axis.ATTRIBUTE, 18).setStartNode(node).next();
		String value = (nameNode >= 0) ? dom.getStringValueX(nameNode) : "";	
		// Without "DoNotSends|" the result is empty, so the node matches only an empty msgName.
		return (BasisLibrary.substring_afterF(value, "DoNotSends|")
				.equals(msgName));
	}	
}
