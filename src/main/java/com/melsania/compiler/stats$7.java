/*
 * Filter that keeps a node when, under operator code 0, its attribute of type 15 compares true
 * with "Client" and its attribute of type 17 compares true with one of "SOAP", "HTTP" or "TEST".
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class stats$7 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter
{
	public final boolean test(int node, int position, int last,
                               int current, AbstractTranslet translet,
                               DTMAxisIterator iterator) {
		final org.apache.xalan.xsltc.DOM dom = ((stats)translet)._dom;
		
		// A fresh iterator is built for each compare because compare walks the iterator it
		// receives; && and || short-circuit, so if the "Client" test fails the three later tests
		// never run, and after the first true one the rest are skipped.
		return (BasisLibrary.compare(dom.getTypedAxisIterator(Axis.ATTRIBUTE, 15).setStartNode(node),
									"Client", 0, dom)
				&&
				(BasisLibrary.compare(dom.getTypedAxisIterator(Axis.ATTRIBUTE, 17).setStartNode(node),
					"SOAP", 0, dom)
				||
				 BasisLibrary.compare(dom.getTypedAxisIterator(Axis.ATTRIBUTE, 17).setStartNode(node),
								"HTTP", 0, dom)
				||
				 BasisLibrary.compare(dom.getTypedAxisIterator(Axis.ATTRIBUTE, 17).setStartNode(node),
								"TEST", 0, dom)
				));
	}
}
