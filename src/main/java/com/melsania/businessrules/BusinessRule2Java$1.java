/*
 * Keeps a context node when its attribute of type id 27 matches any node in the msgType iterator,
 * using XPath node-set equality on string values.
 */
package com.melsania.businessrules;

public class BusinessRule2Java$1 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter {
    /**
     * Must be set before test; each call compares against a clone, so filtering never moves this
     * iterator's own position.
     */
    public org.apache.xml.dtm.DTMAxisIterator msgType;

    public final boolean test(int node, int position, int last, int current, org.apache.xalan.xsltc.runtime.AbstractTranslet translet, org.apache.xml.dtm.DTMAxisIterator iter) {
        org.apache.xalan.xsltc.DOM _dom1;
        _dom1 = ((com.melsania.businessrules.BusinessRule2Java) translet)._dom;
        return (org.apache.xalan.xsltc.runtime.BasisLibrary.compare(this.msgType.cloneIterator(), _dom1.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 27).setStartNode(node), org.apache.xalan.xsltc.runtime.Operators.EQ, _dom1));
    }

}
