/*
 * Keeps entries whose attribute 21 equals request and attribute 22 equals before. supplierSIs runs
 * it first of its four stage passes over the matches of one supplier side iteration.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class RequestBeforeFilter implements CurrentNodeListFilter
{
	public final boolean test(int node, int position, int last, int iteratorType, AbstractTranslet translet, DTMAxisIterator originalIterator)
	{
		final DOM document = ((logs)translet)._dom;
		
		// Both attributes must be present. A failing first comparison skips the second, and a
		// missing attribute never equals the string.
		return (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,21)
		                             .setStartNode(node),
		                             "request",
		                             Operators.EQ,
		                             document)

			&& BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,22)
			                        .setStartNode(node),
			                        "before",
			                        Operators.EQ,
			                        document));

	}

}
