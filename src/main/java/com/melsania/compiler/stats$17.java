/*
 * Filter that keeps a node when the text after the first "Backoff|Timeout|" in its attribute of
 * type 18 equals msgName; "Backoff|Timeout|Order" gives "Order".
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class stats$17 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter
{

	/**
	 * Set before filtering; null makes equals false for every node.
	 */
	public String msgName;
	
	public final boolean test(int node, int position, int last,
                               int current, AbstractTranslet translet,
                               DTMAxisIterator iterator) {
		final DOM dom = ((stats)translet)._dom;

		final int nameNode = dom.getTypedAxisIterator(Axis.ATTRIBUTE, 18).setStartNode(node).next();
		String value = (nameNode >= 0) ? dom.getStringValueX(nameNode) : "";	

       // The whole two-part prefix must occur, so "Timeout|Order" alone yields an empty string and
       // matches only an empty msgName.
       return( BasisLibrary.substring_afterF(value, "Backoff|Timeout|")
       .equals(msgName) );		
				
	}
}
