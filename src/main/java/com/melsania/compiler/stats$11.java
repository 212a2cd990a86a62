/*
 * Sort record whose key for each node is the string value of its attribute of type 18, read from
 * the DOM that the sort passes in.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.dom.NodeSortRecord;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xml.dtm.Axis;

public final class stats$11 extends NodeSortRecord {
    public final String extractValueFromDOM(org.apache.xalan.xsltc.DOM dom,
                                            int current, int level,
                                            AbstractTranslet translet,
                                            int last) {
        String result = null;
        final int nameNode = dom.getTypedAxisIterator(Axis.ATTRIBUTE, 18).setStartNode(current).next();
        // The end-of-axis result from next() is negative, so a node lacking the attribute gets an
        // empty key.
        String value = (nameNode >= 0) ? dom.getStringValueX(nameNode) : "";
        return value;
    }	
}
