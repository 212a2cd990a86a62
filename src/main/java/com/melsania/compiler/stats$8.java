/*
 * Filter that keeps a node only when compare, with operator code 0, holds for its attribute of
 * type 15 against "Client" and for its attribute of type 17 against "Config".
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class stats$8 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter
{
	public final boolean test(int node, int position, int last,
                               int current, AbstractTranslet translet,
                               DTMAxisIterator iterator) {
		final org.apache.xalan.xsltc.DOM dom = ((stats)translet)._dom;
		
		// Each compare gets its own iterator, and when the "Client" test is false && skips the
		// "Config" test.
		return (BasisLibrary.compare(dom.getTypedAxisIterator(Axis.ATTRIBUTE, 15).setStartNode(node),
									"Client", 0, dom)
				&&
				BasisLibrary.compare(dom.getTypedAxisIterator(Axis.ATTRIBUTE, 17).setStartNode(node),
								"Config", 0, dom)
				);
	}
}
