/*
 * Keeps the entries of one supplier side iteration. Attributes 23, 24 and 25 must equal crn, csi
 * and can, and attribute 27, read as a number, must equal index. supplierSIs sets all four fields
 * before use.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class SupplierSIFilter implements CurrentNodeListFilter
{
	/**
	 * index is converted with numberF, so it may be a string, a Double or a result tree fragment.
	 */
	public Object crn,csi,can,index;
	
	public final boolean test(int node, int position, int last, int iteratorType, AbstractTranslet translet, DTMAxisIterator originalIterator)
	{
		final DOM document = ((logs)translet)._dom;

		if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,23)
		                         .setStartNode(node),
		                         crn,
		                         Operators.EQ,
		                         document)

			&& BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,24)
			                        .setStartNode(node),
			                        csi,
			                        Operators.EQ,
			                        document)

			&& BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE,25)
			                        .setStartNode(node),
			                        can,
			                        Operators.EQ,
			                        document)) {
			// END is negative, so a missing attribute becomes the empty string, parses to NaN and
			// never equals index. Example: 02 parses to 2.0 and matches index 2.
			final int supplierSINode = document.getTypedAxisIterator(Axis.ATTRIBUTE, 27).setStartNode(node).next();
			return BasisLibrary.stringToReal(supplierSINode >= 0 ? document.getStringValueX(supplierSINode) : "")
				== BasisLibrary.numberF(index, document);
		}
		return false;

	}

}
