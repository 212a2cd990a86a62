/*
 * Keeps a context node only when an attribute of type id 39 on it compares equal to objRef,
 * reading that attribute from the DOM of the BusinessRule2Java translet passed to test.
 */
package com.melsania.businessrules;

public class BusinessRule2Java$0 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter {
    /**
     * Must be set before test runs; it is handed to compare as a plain Object, so the comparison
     * follows whatever value was stored.
     */
    public java.lang.Object objRef;

    public final boolean test(int node, int position, int last, int current, org.apache.xalan.xsltc.runtime.AbstractTranslet translet, org.apache.xml.dtm.DTMAxisIterator iter) {
        org.apache.xalan.xsltc.DOM _dom1;
        _dom1 = ((com.melsania.businessrules.BusinessRule2Java) translet)._dom;
        return (org.apache.xalan.xsltc.runtime.BasisLibrary.compare(_dom1.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 39).setStartNode(node), this.objRef, org.apache.xalan.xsltc.runtime.Operators.EQ, _dom1));
    }

}
