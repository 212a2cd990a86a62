/*
 * Keeps a context node when its attribute of type id 31 matches any node in blockxp, comparing
 * string values as XPath node-set equality does.
 */
package com.melsania.businessrules;

public class BusinessRule2Java$2 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter {
    public org.apache.xml.dtm.DTMAxisIterator blockxp;

    public final boolean test(int node, int position, int last, int current, org.apache.xalan.xsltc.runtime.AbstractTranslet translet, org.apache.xml.dtm.DTMAxisIterator iter) {
        org.apache.xalan.xsltc.DOM _dom1;
        _dom1 = ((com.melsania.businessrules.BusinessRule2Java) translet)._dom;
        // Compares against a clone, so the blockxp field keeps its own position for the next node
        // tested; blockxp must be set first.
        return (org.apache.xalan.xsltc.runtime.BasisLibrary.compare(_dom1.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 31).setStartNode(node), this.blockxp.cloneIterator(), org.apache.xalan.xsltc.runtime.Operators.EQ, _dom1));
    }

}
