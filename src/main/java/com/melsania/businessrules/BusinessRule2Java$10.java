/*
 * Keeps a node only when two attribute tests both pass: the attribute of type id 39 must match
 * objRef, and the one of type id 31 must match blockXp.
 */
package com.melsania.businessrules;

public class BusinessRule2Java$10 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter {
    public org.apache.xml.dtm.DTMAxisIterator blockXp;
    public org.apache.xml.dtm.DTMAxisIterator objRef;

    public final boolean test(int node, int position, int last, int current, org.apache.xalan.xsltc.runtime.AbstractTranslet translet, org.apache.xml.dtm.DTMAxisIterator iter) {
        org.apache.xalan.xsltc.DOM _dom;
        _dom = ((com.melsania.businessrules.BusinessRule2Java) translet)._dom;
        // The && stops early, so when the id-39 test fails blockXp is neither cloned nor read;
        // each node-set comparison is true as soon as any pair of string values is equal.
        return (org.apache.xalan.xsltc.runtime.BasisLibrary.compare(_dom.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 39).setStartNode(node), this.objRef.cloneIterator(), org.apache.xalan.xsltc.runtime.Operators.EQ, _dom)) && (org.apache.xalan.xsltc.runtime.BasisLibrary.compare(_dom.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 31).setStartNode(node), this.blockXp.cloneIterator(), org.apache.xalan.xsltc.runtime.Operators.EQ, _dom));
    }

}
