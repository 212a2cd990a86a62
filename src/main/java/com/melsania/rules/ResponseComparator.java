/*
 * Orders ResponseOptionWrapper objects by running a named compiled comparison rule on each pair.
 * The rule marks a winner through each option's compare-result flag, which compare turns into -1,
 * 1 or 0.
 */
package com.melsania.rules;

import com.melsania.messaging.ResponseOptionWrapper;

import java.util.Comparator;

public class ResponseComparator implements Comparator {
	int optionParamIndex = 0;
	Object [] params;
	String sortRuleName;
	CompiledRulesBase ruleBase = null;
		
	public ResponseComparator(String sortRuleName, Object [] paramList, CompiledRulesBase ruleBase) {
		this.sortRuleName = sortRuleName;
		this.ruleBase = ruleBase;
		
		if (paramList != null) {
			// Caller parameters come first and the two options fill the last two slots. Three
			// parameters give an array of five, with the options at 3 and 4; null gives the
			// options at 0 and 1. The array is reused for every compare.
			params = new Object[paramList.length+2];
			for (int j = 0 ; j < paramList.length ; j++) {
				params[j] = paramList[j];
			}
			optionParamIndex = paramList.length;
		} else {
			params = new Object[2];
		}
	}
	
	public int compare(Object o1, Object o2) {
		ResponseOptionWrapper option1 = (ResponseOptionWrapper)o1;
		ResponseOptionWrapper option2 = (ResponseOptionWrapper)o2;
		
		// reset the compare results before the rule runs
		option1.setCompareResultNoDbg(false);
		option2.setCompareResultNoDbg(false);

		params[optionParamIndex] = o1;
		params[optionParamIndex+1] = o2;
		
		try {
			// a failed sort rule leaves the pair unordered
			if (!ruleBase.applyCompRule(sortRuleName, params)) {
				return 0;
			}
		} catch (Throwable e) {
			// Any exception from the rule aborts the sort with this unchecked exception.
			throw new IllegalStateException("Sort rule " + sortRuleName + " could not be applied", e);
		}
		
		// option1's flag is checked first, so when the rule marks both options, option1 sorts
		// first.
		if (option1.getCompareResult()) {
			return -1;
		} else if (option2.getCompareResult()) {
			return 1;
		} else {
			return 0;
		}
	}

	public boolean equals(Object obj) {
		// Identity equality: two comparators are equal only if they are the same instance.
		return this == obj;
	}
}
