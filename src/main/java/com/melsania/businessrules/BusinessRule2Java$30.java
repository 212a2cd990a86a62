/*
 * Passes a node whose attribute of type id 24 is "true" or absent, and drops it when that
 * attribute holds any other text.
 */
package com.melsania.businessrules;

public class BusinessRule2Java$30 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter {
    public final boolean test(int node, int position, int last, int current, org.apache.xalan.xsltc.runtime.AbstractTranslet translet, org.apache.xml.dtm.DTMAxisIterator iter) {
        org.apache.xalan.xsltc.DOM _dom;
        _dom = ((com.melsania.businessrules.BusinessRule2Java) translet)._dom;
        // A present empty value "" fails the string test and has a count of 1, so it is rejected;
        // only the absence of the attribute gives count 0.0.
        return ((org.apache.xalan.xsltc.runtime.BasisLibrary.compare(_dom.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 24).setStartNode(node), "true", org.apache.xalan.xsltc.runtime.Operators.EQ, _dom)) || (org.apache.xalan.xsltc.runtime.BasisLibrary.countF(_dom.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 24).setStartNode(node)) == 0.0));
    }

}
