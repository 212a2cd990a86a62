/*
 * Keeps only the node at position 1 of the list being filtered; clientANs uses it to take its
 * first match.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xml.dtm.DTMAxisIterator;

public class PositionFilter implements CurrentNodeListFilter
{
	public final boolean test(int node, int position, int last, int iteratorType, AbstractTranslet translet, DTMAxisIterator originalIterator)
	{
		return (position == 1);

	}

}
