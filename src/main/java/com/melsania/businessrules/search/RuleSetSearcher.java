package com.melsania.businessrules.search;

import com.melsania.businessrules.RuleBean;
import com.melsania.businessrules.RuleSetBean;
import com.melsania.businessrules.fields.Field;
import com.melsania.configurator.xDistXMLForm;

import java.util.ArrayList;

/**
 * This class takes a collection of searches (one for each editable field)
 * and filters rules in a rule set based upon matching conditions in each field
 * of the rule.
 *
 * @see com.melsania.businessrules.search.Searcher
 */
public class RuleSetSearcher {
	private Searcher[] searchers;
	private RuleSetBean ruleset;

	public RuleSetSearcher(RuleSetBean ruleset, xDistXMLForm form) {
		this.ruleset = ruleset;
		searchers = getSearchers(form);
	}
	/**
	 * Builds the active Searcher objects for every searchable field, using the
	 * search criteria found in the xDistXMLForm.  Each field is responsible for
	 * creating its own Searcher object.
	 */
	private Searcher[] getSearchers(xDistXMLForm form) {
		ArrayList searchable = ruleset.getSearchableFields();
		ArrayList searchers = new ArrayList();
		int numfields = searchable.size();
		for (int i=0; i<numfields; i++) {
			String name = (String) searchable.get(i);
			Field field = ruleset.getField(name);
			Searcher searcher = field.getSearcher(form);
			if (searcher != null && searcher.active()) {
				searchers.add(searcher);
			}
		}
		// The array holds only the non-null, active searchers, in the order the searchable fields
		// are listed. Fields with no criteria entered add nothing.
		return (Searcher[]) searchers.toArray(new Searcher[searchers.size()]);
	}
	/**
	 * Searches a given collection of rules and returns a new collection of
	 * rules that match ALL of the Searcher conditions.  For example, if the
	 * rule set has two fields, Name and Age, and the search criteria are
	 * Name = Bob and Age = 52, this method will return all rules that have
	 * Bob in the Name field *and* 52 in the Age field.
	 */
	public ArrayList search(ArrayList rules) {
		// With no active searchers, the same list object passed in is returned rather than a new
		// one.
		if (searchers.length == 0) return rules;
		ArrayList result = new ArrayList();
		int size = rules.size();
		for (int i=0; i<size; i++) {
			RuleBean rule = (RuleBean) rules.get(i);
			boolean match = true;
			// A rule is kept only if every searcher matches. The loop does not stop at the first
			// mismatch, so matches() runs on every searcher for every rule.
			for (int j=0; j<searchers.length; j++) {
				if (!searchers[j].matches(rule)) {
					match = false;
				}
			}
			if (match) {
				result.add(rule);
			}
		}
		return result;
	}
	/**
	 * This is useful for debugging.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("RuleSetSearcher[");
		if (searchers != null) {
			for (int i=0; i<searchers.length; i++) {
				if (i > 0) buf.append(",");
				buf.append(searchers[i]);
			}
		}
		buf.append("]");
		return buf.toString();
	}
}
