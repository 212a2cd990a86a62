/*
 * Keeps a node whose attribute of type id 21 equals "true" and whose attribute of type id 22
 * equals "rollback".
 */
package com.melsania.businessrules;

public class BusinessRule2Java$15 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter {
    public final boolean test(int node, int position, int last, int current, org.apache.xalan.xsltc.runtime.AbstractTranslet translet, org.apache.xml.dtm.DTMAxisIterator iter) {
        org.apache.xalan.xsltc.DOM _dom;
        _dom = ((com.melsania.businessrules.BusinessRule2Java) translet)._dom;
        // The second test runs only after the first passes; if either attribute is missing, its
        // empty node-set equals no string, so the node is rejected.
        return ((org.apache.xalan.xsltc.runtime.BasisLibrary.compare(_dom.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 21).setStartNode(node), "true", org.apache.xalan.xsltc.runtime.Operators.EQ, _dom)) && (org.apache.xalan.xsltc.runtime.BasisLibrary.compare(_dom.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 22).setStartNode(node), "rollback", org.apache.xalan.xsltc.runtime.Operators.EQ, _dom)));
    }

}
