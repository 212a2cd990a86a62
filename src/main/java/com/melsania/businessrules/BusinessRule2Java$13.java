/*
 * Keeps a node whose attribute of type id 21 reads "true" while its attribute of type id 22 is
 * absent or empty; every other case falls through to false.
 */
package com.melsania.businessrules;

public class BusinessRule2Java$13 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter {
    public final boolean test(int node, int position, int last, int current, org.apache.xalan.xsltc.runtime.AbstractTranslet translet, org.apache.xml.dtm.DTMAxisIterator iter) {
        org.apache.xalan.xsltc.DOM _dom;
        int next;
        _dom = ((com.melsania.businessrules.BusinessRule2Java) translet)._dom;
        // The id-22 attribute is looked up only once this first test has passed.
        if (org.apache.xalan.xsltc.runtime.BasisLibrary.compare(_dom.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 21).setStartNode(node), "true", org.apache.xalan.xsltc.runtime.Operators.EQ, _dom)) {
            // a missing attribute counts as an empty string
            if (((next = _dom.getTypedAxisIterator(org.apache.xml.dtm.Axis.ATTRIBUTE, 22).setStartNode(node).next()) >= 0 ? _dom.getStringValueX(next) : "").length() == 0.0) {
                return (true);
            }

        }

        // Reached when id 21 is not "true", or when id 22 holds any text, for example "x".
        return (false);
    }

}
