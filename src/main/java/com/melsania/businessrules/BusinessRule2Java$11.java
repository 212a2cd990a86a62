/*
 * Keeps a node whose attribute of type id 53 equals the number held in iterator.
 */
package com.melsania.businessrules;

public class BusinessRule2Java$11 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter {
    public double iterator;

    public final boolean test(int node, int position, int last, int current, org.apache.xalan.xsltc.runtime.AbstractTranslet translet, org.apache.xml.dtm.DTMAxisIterator iter) {
        org.apache.xalan.xsltc.DOM _dom;
        _dom = ((com.melsania.businessrules.BusinessRule2Java) translet)._dom;

        // The attribute text is turned into a number before comparing, so "2" matches 2.0, while
        // non-numeric text becomes NaN and never matches.
        return (org.apache.xalan.xsltc.runtime.BasisLibrary.compare(_dom.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 53).setStartNode(node), this.iterator, org.apache.xalan.xsltc.runtime.Operators.EQ, _dom));
    }

}
