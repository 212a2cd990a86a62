package com.melsania.businessrules.sort;

import com.melsania.businessrules.RuleSetBean;

////////////////////////////////////////////////////////////////////////////
/**
* The SorterID compares unique identifiers from one rule
* with the corresponding identifier from another.
*
* <p>This will remove a common prefix (not part of the number)
* if present and sort the remaining values as numbers. If any
* value is not numeric, it will be classed as -1.
*/
public class SorterID extends SorterBase
{
	private String prefix;

	/**
	* Create a sorter for the given field in a RuleSet.
	*
	*	@param    ruleset    RuleSet of interest
	* @param    field      Sort field
	* @param    order      Ascending or Descending sort order
	*/
	protected SorterID(RuleSetBean ruleset, String field, String order)
	{
		super(ruleset, field, order);
		
		this.prefix = ruleset.getRuleIDPrefix();
			
		// A missing prefix becomes "", so parseID always works with a non-null prefix.
		if(this.prefix == null) // No common prefix
			this.prefix = "";
	}
	
	/**
	* Parse an identifier string.
	*/
	private int parseID(String id)
	{
		int ivalue = -1;
		
		// Remove common prefix if present
		
		if(id.startsWith(prefix))
		{			
			try
			{
				// The prefix is stripped before parsing. For example, with prefix "R", "R12"
				// becomes 12.
				ivalue = Integer.parseInt(id.substring(prefix.length()));
			}
			catch(Throwable t)
			{
				// Any value that does not parse becomes -1, so in ascending order it sorts before
				// every non-negative ID.
				ivalue = -1;
			}
		}
		else // No prefix
		{
			try
			{
				// An ID without the prefix is parsed whole.
				ivalue = Integer.parseInt(id);
			}
			catch(Throwable t)
			{
				ivalue = -1;
			}
		}
		
		return ivalue;
	}
	
	/**
	* Compare two ID strings by parsing as integers and comparing the result.
	*/
	protected int cmp_int(String one, String two)
	{
		int input[] = { parseID(one) , parseID(two) };
		
		if(input[0] < input[1])
			return -1;
			
		else if(input[0] > input[1])
			return +1;
			
		else
			return 0;
	}	
}
