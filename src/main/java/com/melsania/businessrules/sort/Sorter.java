package com.melsania.businessrules.sort;

import com.melsania.businessrules.RuleBean;

////////////////////////////////////////////////////////////////////////////
/**
* A Sorter compares the value of one field in pair of rules.
* <p> The actual behaviour of the sort is implemented by a member
* of the com.melsania.businessrules.sort package.
*/
public interface Sorter
{
	/**
	* Compare a field in two rules.
	*
	*            <li>x <0 	p1 <  p2
	*            <li>x  0	p1 == p2
	*            <li>x >0	p1 >  p2
	* 
	* @param	one		First rule
	* @param	two		Second rule
	*
	* @return	The result of the comparison between the specified rules
	*/
	public abstract int compare(RuleBean one, RuleBean two);
}
