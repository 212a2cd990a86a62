/*
 * Keeps only the first node of a current-node list, since positions count from 1.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$3 implements CurrentNodeListFilter
{
	public final boolean test(int node,int position,int last,int current,AbstractTranslet translet,DTMAxisIterator iterator)
	{
		DOM dom = ((AggregationRules2Java)translet)._dom;
		// Of nodes at positions 1, 2 and 3, only the first passes.
		return (position == 1);
	}
}
