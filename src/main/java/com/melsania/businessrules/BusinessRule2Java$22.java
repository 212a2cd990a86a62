/*
 * Passes nodes whose attribute of type id 24 is "true" or not present at all, and rejects nodes
 * where it holds some other value.
 */
package com.melsania.businessrules;

public class BusinessRule2Java$22 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter {
    public final boolean test(int node, int position, int last, int current, org.apache.xalan.xsltc.runtime.AbstractTranslet translet, org.apache.xml.dtm.DTMAxisIterator iter) {
        org.apache.xalan.xsltc.DOM _dom;
        _dom = ((com.melsania.businessrules.BusinessRule2Java) translet)._dom;
        // The string comparison is XPath node-set equality; when no attribute exists, it is false,
        // and countF then returns 0.0, making test true.
        return ((org.apache.xalan.xsltc.runtime.BasisLibrary.compare(_dom.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 24).setStartNode(node), "true", org.apache.xalan.xsltc.runtime.Operators.EQ, _dom)) || (org.apache.xalan.xsltc.runtime.BasisLibrary.countF(_dom.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 24).setStartNode(node)) == 0.0));
    }

}
