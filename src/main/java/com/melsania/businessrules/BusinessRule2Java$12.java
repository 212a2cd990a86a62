/*
 * Keeps only the last node of the current list: position 3 of 3 gives true, position 2 of 3 gives
 * false; the translet must be a BusinessRule2Java or the cast throws.
 */
package com.melsania.businessrules;

public class BusinessRule2Java$12 implements org.apache.xalan.xsltc.dom.CurrentNodeListFilter {
    public final boolean test(int node, int position, int last, int current, org.apache.xalan.xsltc.runtime.AbstractTranslet translet, org.apache.xml.dtm.DTMAxisIterator iter) {
        org.apache.xalan.xsltc.DOM _dom;
        _dom = ((com.melsania.businessrules.BusinessRule2Java) translet)._dom;
        return (position == last);
    }

}
