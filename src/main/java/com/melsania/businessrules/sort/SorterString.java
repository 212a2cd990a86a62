package com.melsania.businessrules.sort;

import com.melsania.businessrules.RuleSetBean;

////////////////////////////////////////////////////////////////////////////
/**
* The SorterString compares a field in one rule
* with the equivalent field in another, treating both
* as strings.
* <p>Comparison is case insensitive.
*/
public class SorterString extends SorterBase
{
	/**
	* Create a sorter for a field in the given RuleSet.
	*
	* @param    ruleset    RuleSet of interest
	* @param    field      Sort field
	* @param	order		Ascending or Descending order
	*/
	protected SorterString(RuleSetBean ruleset, String field, String order)
	{
		super(ruleset, field, order);
	}

	/**
	* Compare to values by calling their compareToIgnoreCase method.
	*/
	protected int cmp_int(String one, String two)
	{
		// Case is ignored. For example, "abc" vs "ABD" is negative, and "ABC" vs "abc" is zero.
		return one.compareToIgnoreCase(two);
	}	
}
