/*
 * Second name-match filter with the same test as RulesDebug$1. The Context template uses it to
 * walk the group's members one by one after counting them.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;

// Accepts a Ruleset whose name equals rulesetName.
public class RulesDebug$2 implements CurrentNodeListFilter {
    
    /**
     * Assigned by the caller to the same cached iterator that was given to the counting filter.
     */
    public DTMAxisIterator rulesetName;
    
    public final boolean test(int node, int position, int last, int currentNode, final AbstractTranslet translet, DTMAxisIterator nodes) {
        final DOM document = ((RulesDebug)translet)._dom;
        // True when any name attribute of the candidate equals the group's name. The clone keeps
        // the shared iterator unconsumed.
        return  BasisLibrary.compare(document.getTypedAxisIterator(2, 15 /*name*/)
                                             .setStartNode(node),
                                     rulesetName.cloneIterator(), 0, document);
    }
}
