package com.melsania.businessrules.sort;

import com.melsania.businessrules.RuleBean;
import com.melsania.businessrules.RuleSet;
import com.melsania.businessrules.RuleSetBean;

////////////////////////////////////////////////////////////////////////////
/**
* SorterBase provides common functionality for Sorter classes.
* It compares the actual value of a field in two rules, assuming
* that the method cmp_int() has been implemented in a derived
* class.
* <p>The derived class will be responsible for converting the
* String values of the nominated field into a result; the
* SorterBase class handles the issue of sort order and of
* null values.
* <p>A null value always compares "more than" a non-null value,
* whatever the sort order. Two null values are regarded as equivalent.
*/
public abstract class SorterBase implements Sorter
{
	private RuleSet ruleset;
	private String  field;
	private boolean ascending;
	
	/**
	* Calls the parysr to derive a result fron the string
	* values provided.
	*
	*	@param	one	First value
	*	@param	two	Second value
	*
	* @returns 0  if one == two
	*	<p>-ve if one <  two
	*	<p>+ve if one >  two
	*/
	protected abstract int cmp_int(String one, String two);
	
	
	/**
	* Create a SorterBase for the given field in a RuleSet.
	*
	*	@param    ruleset    RuleSet of interest
	* @param    field      Field to be sorted
	* @param    order      Ascending or Descending
	*/
	protected SorterBase(RuleSetBean ruleset, String field, String order)
	{
		this.ruleset = ruleset;
		this.field   = field;
		
		// Any order other than DESCENDING, including an unrecognised one, sorts ascending. A null
		// order throws.
		this.ascending = order.equals(RuleSetSorter.DESCENDING) ? false : true;
	}
	
	/**
	*	Compares a field in two rules by calling the cmp_int method
	* to perform the actual comparison.
	* 
	* @param	one		First rule
	* @param	two		Second rule
	*
	* @return If the sort order is ascending
	* <li> -ve if a <  b
	* <li>  0 if a == b
	* <li> +ve if a >  b
	*
	* <p>When the sort order is descending, these results are emulated.
	*/
	public int compare(RuleBean one, RuleBean two)
	{
		// An empty value array is treated as a null value. Only the first element of each array is
		// compared.
		String v1[] = one.getValue(this.field);
		String v2[] = two.getValue(this.field);

		// null vs non-null

		if(v1.length == 0)
			if(v2.length == 0)
				return 0;
			else
				return +1; // null is > non-null
		
		else if(v2.length == 0)
			return -1; // non-null is < null

		// Non-null vs non-null
		
		if(this.ascending)
			return cmp_int(v1[0], v2[0]);
		else                  // descending
			return cmp_int(v1[0], v2[0]) * -1;
	}
}
