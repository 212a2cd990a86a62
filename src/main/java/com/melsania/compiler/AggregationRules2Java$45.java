/*
 * Keeps the single node whose position equals the number held in counter, which must be assigned
 * before filtering starts.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;

public class AggregationRules2Java$45 implements CurrentNodeListFilter
{
    public Object counter;

    public final boolean test(
        int node,
        int position,
        int last,
        int current,
        AbstractTranslet translet,
        DTMAxisIterator parent)
    {
        DOM document = ((AggregationRules2Java)translet)._dom;
        // counter is converted with XPath number() and truncated by realToInt, so 2.7 selects
        // position 2; NaN becomes 0 and then no position matches.
        return (position == BasisLibrary.realToInt(BasisLibrary.numberF(this.counter, document)));
    }

}
