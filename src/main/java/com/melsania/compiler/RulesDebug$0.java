/*
 * Node filter used by RulesDebug when it groups Rulesets by name. It reads the tree through the
 * translet's _dom, so transform must have set that field before any filtering.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;

// Accepts a Ruleset only when no following sibling Ruleset has the same name.
public class RulesDebug$0 implements CurrentNodeListFilter {
    public final boolean test(int node, int position, int last, int currentNode, final AbstractTranslet translet, DTMAxisIterator nodes) {
        final DOM document = ((RulesDebug)translet)._dom;
        // Operator 0 is equality, and between node-sets it holds if any pair matches. Negating it
        // rejects a Ruleset that has any later same-named sibling, so siblings A, B, A keep B and
        // the second A.
        return  BasisLibrary.compare(document.getTypedAxisIterator(2, 15 /*name*/)
                                             .setStartNode(node),
                                     new StepIterator(document.getTypedAxisIterator(7, 23 /*Ruleset*/), document.getTypedAxisIterator(2, 15 /*name*/)).setStartNode(node), 0, document)==false;
    }
    
}
