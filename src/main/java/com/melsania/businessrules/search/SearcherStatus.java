package com.melsania.businessrules.search;

import com.melsania.businessrules.RuleBean;
import com.melsania.businessrules.fields.FieldStatus;
import com.melsania.configurator.xDistXMLForm;

/**
 * This searcher searches status fields.  It behaves differently from other
 * searchers in that it is always active and will return "true" when either the
 * search query is "All" (and the rule is not archived) or when the status in
 * the rule matches the one in the search query.
 */
public class SearcherStatus extends SearcherBase {
	private boolean any;

	public SearcherStatus(xDistXMLForm form, FieldStatus field) {
		super(form, field);
		// "All" matches every rule whose status is not "archived".
		any = (value != null && value.equals("All"));
	}
	/**
	 * This searcher is always active.
	 */
	public boolean active() {
		// Always active, so this filter runs on every search.
		return true;
	}
	public boolean matches(RuleBean rule) {
		// Only the first status value of the rule is compared.
		String value = rule.getValue(name)[0];
		if (this.any && !value.equals("archived")) {
			return true;
		} else {
			return this.value != null && this.value.equals(value);
		}
	}
}
