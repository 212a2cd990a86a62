/*
 * Name-match filter RulesDebug uses to select every Ruleset under a Context that belongs to the
 * group being rendered. The caller must assign rulesetName before the first test.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;

// Accepts a Ruleset whose name equals rulesetName.
public class RulesDebug$1 implements CurrentNodeListFilter {
    
    /**
     * Cached name attribute of the group's representative Ruleset, assigned by the Context
     * template.
     */
    public DTMAxisIterator rulesetName;
    
    public final boolean test(int node, int position, int last, int currentNode, final AbstractTranslet translet, DTMAxisIterator nodes) {
        final DOM document = ((RulesDebug)translet)._dom;
        // The shared iterator is cloned on each test, so every candidate compares against the
        // whole name set and not a partly consumed one.
        return  BasisLibrary.compare(document.getTypedAxisIterator(2, 15 /*name*/)
                                             .setStartNode(node),
                                     rulesetName.cloneIterator(), 0, document);
    }
}
