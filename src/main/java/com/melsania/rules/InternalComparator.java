/*
 * Adapts a named sort rule in a CompiledRulesBase to Comparator. The caller's parameters are
 * copied into an array with two extra slots, and compare places the two options there, runs the
 * rule, and reads back which option the rule flagged.
 */
package com.melsania.rules;

import com.melsania.messaging.InternalWrapper;

import java.util.Comparator;

public class InternalComparator implements Comparator{

	String sortRuleName;
	Object params[];

	CompiledRulesBase ruleBase;

	int optionParamIndex = 0;
	

	public InternalComparator(String sortRuleName, Object paramList[], CompiledRulesBase ruleBase) {
		this.sortRuleName = sortRuleName;
		this.ruleBase = ruleBase;
		if(paramList!=null) {
			// For example, three caller parameters give a five-slot array with the options at
			// indexes 3 and 4. With null, the options go at 0 and 1.
			params = new Object[paramList.length+2];
			for(int j=0;j<paramList.length;j++){
				params[j] = paramList[j];
			}
			optionParamIndex = paramList.length;
		} else
			params = new Object[2];
		}
	
	public int compare(Object o1, Object o2){
		InternalWrapper option1 = (InternalWrapper) o1;
		InternalWrapper option2 = (InternalWrapper) o2;
		// Clears each flag first so a result left over from an earlier comparison cannot be read
		// as this one.
		option1.setCompareResultNoDbg(false);
		option2.setCompareResultNoDbg(false);
		// The parameter array is reused for every call, so one comparator must not run two
		// comparisons at once.
		params[optionParamIndex] = o1;
		params[optionParamIndex+1] = o2;
		try{
			if(ruleBase.applyInternalCompRule(sortRuleName,params)){
				// option1 is checked first, so if the rule flags both options the result is -1.
				if(option1.getCompareResult()){
					return -1;
				}
				if(option2.getCompareResult()){
					return 1;
				} else {
					return 0;
				}
			} else {
				// A false rule result leaves the pair unordered.
				return 0;
			}
		} catch (Throwable e){
			throw new IllegalStateException("Sort rule failed: " + sortRuleName, e);
		}
	}

	public boolean equals(Object obj){
		return this == obj;
	}
}
