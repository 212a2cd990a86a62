/*
 * Keeps entries whose attribute 21 equals response and attribute 22 equals before. supplierSIs
 * applies it third, after the two request passes and before the response-after pass.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class ResponseBeforeFilter implements CurrentNodeListFilter
{
	public final boolean test(int node, int position, int last, int iteratorType, AbstractTranslet translet, DTMAxisIterator originalIterator)
	{
		// Reads the document through the _dom field of the logs translet, so it needs a logs
		// translet whose transform has already set that field.
		final DOM document = ((logs)translet)._dom;
		
		return (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,21)
		                             .setStartNode(node),
		                             "response",
		                             Operators.EQ,
		                             document)

			&& BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,22)
			                        .setStartNode(node),
			                        "before",
			                        Operators.EQ,
			                        document));

	}

}
