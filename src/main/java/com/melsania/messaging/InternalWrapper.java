/*
 * Node wrapper that carries a compare-result flag for rules. It sets its fields before handing the
 * node to the inherited init(). The flag is set with setCompareResult, which also reports to
 * debugRule when ruleDebug is on, or with setCompareResultNoDbg, which does not.
 */
package com.melsania.messaging;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class InternalWrapper extends xmlWrapper
{

    /**
     * Resets every instance field before init(node) runs, so compareResult always starts false.
     */
    public InternalWrapper(Node node)
    {
        dupKey = "";
        serviceProviderId = null; 
        xpath = null; 
        compareResult = false;
        index = 0;

       init(node);
    }

    public void setCompareResult(boolean flag)
    {
        if(ruleDebug)
            debugRule.addItem("Compare Result ", "", "" + flag);
        compareResult = flag;
    }
    
    /**
     * Same store as setCompareResult, without the debug entry, for callers that must not add to
     * the debug trace.
     */
    public void setCompareResultNoDbg(boolean flag)
    {
        compareResult = flag;
    }

    public boolean getCompareResult()
    {
        return compareResult;
    }
    
    static {
        cat = Logger.getLogger(InternalWrapper.class);
    }


	private String dupKey;
	private String serviceProviderId;
	private String xpath;
	private boolean compareResult;
	private int index;
	private static Logger cat;
}
