/*
 * Serves as a node-list predicate for the profiler translet: test builds one node set from the
 * candidate node and one from the context node passed as current, then hands both to
 * BasisLibrary.compare, and the candidate is kept when the result is true.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.SingletonIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;

public class profiler$2 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter
{
    
    public profiler$2()
    {
    }

    public final boolean test(int node, int position, int last,
		     int current, AbstractTranslet translet,
	             DTMAxisIterator iterator)
    {
        profiler _my_translet = (profiler)translet;

        DOM dom = _my_translet._dom;
        
	/*
	 * Compares attribute 43 of the node with attribute 43 of the
	 * current node; returns true if they are equal.
	 */

            DTMAxisIterator children1 = dom.getTypedAxisIterator(Axis.ATTRIBUTE, 43).setStartNode(node);

            // Wrapping current in a SingletonIterator lets the attribute step start from the
            // context node rather than from the candidate.
            SingletonIterator children3 = new SingletonIterator(current);
            DTMAxisIterator children4 = 
                dom.getTypedAxisIterator(Axis.ATTRIBUTE, 43);
            StepIterator children2 = new StepIterator(children3,children4);

    	    DTMAxisIterator result = dom.orderNodes(children2,node);
    	    result=result.setStartNode(node);
    	    

	// Operator 0 gives node-set equality: the test is true when any value on the left matches any
	// value on the right.
	return BasisLibrary.compare(children1,result,0,dom);
    }
}
