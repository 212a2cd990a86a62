/*
 * Node wrapper for filtering that keeps a retain flag, true by default, which rules set through
 * retain() and read back through getRetainValue().
 */
package com.melsania.messaging;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class FilterWrapper extends xmlWrapper {
	
	private static Logger cat;

	private boolean retainOption=true;
	private String dupKey = "";
	private String serviceProviderId;
	private String xpath;
	private boolean compareResult=false;
	private int index=0;

	
	public FilterWrapper(Node node) {
		
		init(node);
		
	}
	
	/**
	 * When the inherited ruleDebug flag is set, the new value is also passed to debugRule before
	 * it is stored.
	 */
	public void retain(boolean flag) {
	
		if (ruleDebug) debugRule.addItem("Retain Option ","",flag+"");
		retainOption = flag;
		
	}
		
	public boolean getRetainValue() { return retainOption; }
	
	static {
		cat = Logger.getLogger(FilterWrapper.class);
	}
}
