/*
 * Supplies a sort key to NodeSortRecord: the string value of the current node's attribute of type
 * 23.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.NodeSortRecord;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xml.dtm.Axis;

/**
 * This class retrieves the sort keys.
 */

public final class profiler$0 extends NodeSortRecord
{
    public final String extractValueFromDOM(DOM dom, int current,
                                      int level, AbstractTranslet translet,
                                      int last)
    {
        String result="";
        int key=0;


        key = dom.getTypedAxisIterator(Axis.ATTRIBUTE, 23).setStartNode(current).next();

        // next() returns a negative handle when the node has no such attribute, so the key stays
        // an empty string.
        if (key >= 0)
        {
            result = dom.getStringValueX(key);
        }

        return result;
    }
}
