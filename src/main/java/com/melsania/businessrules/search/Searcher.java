package com.melsania.businessrules.search;

import com.melsania.businessrules.RuleBean;

/**
 * This interface represents a Searcher object created as the result of a
 * single search in one field in a RuleSetBean.  Multiple Searcher objects
 * are created to form a RuleSetSearcher.
 *
 * @see com.melsania.businessrules.RuleSetBean
 * @see com.melsania.businessrules.fields.Field
 */
public interface Searcher {
	/**
	 * Returns true if the rule matches the search criteria.
	 */
	public boolean matches(RuleBean rule);
	/**
	 * Returns true if this searcher should be used because some criteria was
	 * entered, false otherwise.
	 */
	public boolean active();
}
