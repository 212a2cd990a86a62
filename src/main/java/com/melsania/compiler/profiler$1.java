/*
 * Filters a node list for the profiler translet: test casts the translet to profiler to reach its
 * _dom, then counts the candidate's children of type 42 with BasisLibrary.countF.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class profiler$1 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter
{
    
    public profiler$1()
    {
    }

    public final boolean test(int node, int position, int last,
		     int current, AbstractTranslet translet,
	             DTMAxisIterator iterator)
    {
        // Any translet other than profiler makes this cast throw ClassCastException.
        profiler _my_translet = (profiler)translet;

        DOM dom = _my_translet._dom;
        
	/*
	 * Returns true if the node has at least one child of type 42.
	 */
        DTMAxisIterator children2 = dom.getTypedAxisIterator(Axis.CHILD, 42).setStartNode(node);

	return BasisLibrary.countF(children2) > 0;
    }
}
