/*
 * Filter for clientRQs that keeps entries whose attribute of type 23 equals index, the request
 * number being walked.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class ClientRQFilter implements CurrentNodeListFilter
{
	public Object index;
	
	public final boolean test(int node, int position, int last, int iteratorType, AbstractTranslet translet, DTMAxisIterator originalIterator)
	{
		// Works only when the translet is a logs instance whose transform has already stored its
		// adapter in _dom.
		final DOM document = ((logs)translet)._dom;
		
		return (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,23)
		                             .setStartNode(node),
		                             index,
		                             Operators.EQ,
		                             document));

	}

}
