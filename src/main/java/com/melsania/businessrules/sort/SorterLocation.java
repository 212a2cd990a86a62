package com.melsania.businessrules.sort;

import com.melsania.businessrules.RuleSetBean;
import com.melsania.utils.xLocationProxy;

////////////////////////////////////////////////////////////////////////////
/**
* The SorterLocation compares a location field in one rule
* with a location field from another. The result depends
* on the value shown in the control, not the identifier
* which lies behind the scenes.
*/
public class SorterLocation extends SorterBase
{
	/**
	* Create a Sorter for a location field in a RuleSet.
	*
	* @param    ruleset    RuleSet of interest
	* @param    field      Sort field
	* @param    order      Ascending or Descending order
	*/
	protected SorterLocation(RuleSetBean ruleset, String field, String order)
	{
		super(ruleset, field, order);
	}
	
	/**
	* Compare two location strings by looking up the corresponding
	* AJAX string and comparing those instead.
	*/
	protected int cmp_int(String one, String two)
	{
	    // Locations are compared by their "en" display strings, not by their raw identifiers.
	    String v1 = xLocationProxy.getAjaxStringForLocation(one, "en");
	    String v2 = xLocationProxy.getAjaxStringForLocation(two, "en");
	    // compareTo is case sensitive, unlike SorterString. For example, "Zurich" sorts before
	    // "amsterdam".
	    return v1.compareTo (v2);
    }
}
