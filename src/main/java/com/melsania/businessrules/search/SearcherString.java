package com.melsania.businessrules.search;

import com.melsania.businessrules.RuleBean;
import com.melsania.businessrules.fields.Field;
import com.melsania.configurator.xDistXMLForm;

/**
 * This searcher searches all fields that have an "exact", "contains",
 * "starts with" or "ends with" search criteria.  The basic behavior is to
 * search all rule items in a field and return "true" only when the given
 * search criteria matches.  The SearcherString is also the base class of
 * several other Searcher classes whose field contains a string.
 */
public class SearcherString extends SearcherBase {
	/**
	 * These codes are shared by matches() and toString(), and both switch on them.
	 */
	protected static final int SEARCH_EXACT = 0;
	protected static final int SEARCH_CONTAINS = 1;
	protected static final int SEARCH_STARTS_WITH = 2;
	protected static final int SEARCH_ENDS_WITH = 3;

	protected int mode;
	/**
	 * This class looks up a form value named after the field with a "_Mode"
	 * suffix and interprets it as one of the following:  exact, contains,
	 * starts with, ends with.
	 */
	protected SearcherString(xDistXMLForm form, Field field) {
		super(form, field);
		String mode = form.getValue(name + "_Mode");
		// A missing or unrecognised mode falls back to exact matching.
		this.mode = getMode(mode);
		if (this.value != null) {
			// The search value is lower-cased once here and each rule value is lower-cased in
			// matches(), so every mode is case-insensitive.
			this.value = this.value.toLowerCase();
		}
	}
	/**
	 * Converts an English string representation of the search mode into an
	 * internal integer representation.
	 */
	private int getMode(String mode) {
		if (mode == null) {
			return SEARCH_EXACT;
		}
		if (mode.equals("Exact")) {
				return SEARCH_EXACT;
		}
		if (mode.equals("Contains")) {
				return SEARCH_CONTAINS;
		}
		if (mode.equals("StartsWith")) {
				return SEARCH_STARTS_WITH;
		}
		if (mode.equals("EndsWith")) {
				return SEARCH_ENDS_WITH;
		}
		return SEARCH_EXACT;
	}
	/**
	 * This method returns true if, according to the search mode, any of the
	 * property values in the rule match the criteria specified in the search.
	 */
	public boolean matches(RuleBean rule) {
		String[] compareTo = rule.getValue(name);
		if (compareTo == null) return false;
		int size = compareTo.length;
		for (int i=0; i<size; i++) {
			// Null rule values are skipped rather than compared.
			String compareValue = compareTo[i] == null ? null : compareTo[i].toLowerCase();
			if (compareValue != null) {
				// Any one rule value satisfying the mode returns true. For example, CONTAINS with
				// "ond" matches a rule holding "London", because both sides are lower-cased.
				switch (mode) {
					case SEARCH_EXACT:
						if (compareValue.equals(value)) return true;
						break;
					case SEARCH_CONTAINS:
						if (compareValue.indexOf(value) > -1) return true;
						break;
					case SEARCH_STARTS_WITH:
						if (compareValue.startsWith(value)) return true;
						break;
					case SEARCH_ENDS_WITH:
						if (compareValue.endsWith(value)) return true;
						break;
				}
			}
		}
		return false;
	}
	/**
	 * This method is useful for displaying and/or debugging the search criteria.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(getSearcherName());
		buf.append("{");
		buf.append(value);
		switch (mode) {
			case SEARCH_EXACT:
				buf.append("/EXACT");
				break;
			case SEARCH_CONTAINS:
				buf.append("/CONTAINS");
				break;
			case SEARCH_STARTS_WITH:
				buf.append("/STARTSWITH");
				break;
			case SEARCH_ENDS_WITH:
				buf.append("/ENDS");
				break;
		}
		buf.append("}");
		return buf.toString();
	}
}
