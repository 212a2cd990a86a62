/*
 * Selects the entries clientSIs lists ahead of an iteration's aggregation groups. Attribute 23
 * must equal crn, 24 must equal index, 21 must equal the string request, and 22 must be present
 * but empty.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class ClientSIRequestFilter implements CurrentNodeListFilter
{
	/**
	 * Set by clientSIs just before the iterator is built.
	 */
	public Object crn,index;
	
	public final boolean test(int node, int position, int last, int iteratorType, AbstractTranslet translet, DTMAxisIterator originalIterator)
	{
		final DOM document = ((logs)translet)._dom;

		// The last test needs attribute 22 to exist. An entry without it yields an empty node-set,
		// so the comparison with the empty string is false and the entry is left out.
		return (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,23)
		                             .setStartNode(node),
		                             crn,
		                             Operators.EQ,
		                             document)

			&& BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,24)
			                        .setStartNode(node),
			                        index,
			                        Operators.EQ,
			                        document)

			&& BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,21)
			                        .setStartNode(node),
			                        "request",
			                        Operators.EQ,
			                        document)

			&& BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,22)
			                        .setStartNode(node),
			                        "",
			                        Operators.EQ,
			                        document));

	}

}
