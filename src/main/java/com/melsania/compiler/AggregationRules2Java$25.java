/*
 * Keeps a node of a current-node list whose attribute of type 18 is either "true" or absent.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$25 implements CurrentNodeListFilter {
	public final boolean test(int node,int position,int last,int current,AbstractTranslet translet,DTMAxisIterator iterator)
	{		
		DOM dom = ((AggregationRules2Java)translet)._dom;
		// If the attribute is "false", the node fails both tests and is dropped. If the attribute
		// is missing, the set is empty and has count 0, so the node is kept.
		return (BasisLibrary.compare(dom.getTypedAxisIterator(Axis.ATTRIBUTE,18).setStartNode(node),"true",Operators.EQ,dom)||BasisLibrary.countF(dom.getTypedAxisIterator(Axis.ATTRIBUTE,18).setStartNode(node))==0);
	}
}
