package com.melsania.businessrules.search;

import com.melsania.businessrules.RuleBean;
import com.melsania.businessrules.fields.FieldLocation;
import com.melsania.configurator.xDistXMLForm;
import com.openjawx.xLocation.connectors.utils.XDistLocationUtilities;

import java.util.Iterator;
import java.util.Set;

/**
 * This searcher searches location fields.  It provides two special features
 * beyond SearcherString:  The search only performs exact matches and is
 * aware of possible location hierarchy.
 */
public class SearcherLocation extends SearcherBase {
	public SearcherLocation(xDistXMLForm form, FieldLocation field) {
		super(form, field);
		// Activity is decided by the separate "_input" value. When that is empty, value becomes ""
		// and active() returns false, even if the field's own value was set.
		String input = form.getValue(name + "_input");
		if (input == null || input.length() == 0) {
			this.value = "";
		}
	}
	/**
	 * This searcher returns true if any value in the rule matches the specified
	 * value of the field being searched.
	 */
	public boolean matches(RuleBean rule) {
		String[] values = rule.getValue(name);
		if (values == null) return false;
		for (int i=0; i<values.length; i++) {
			// Any one rule value matching, directly or through its ancestors, is enough.
			if (matches(value, values[i])) return true;
		}
		return false;
	}
	/**
	 * This method is aware of the possibility that the location ID in the form
	 * is a parent or ancestor of the location ID in the rule.  It returns true
	 * if the wanted ID equals the rule's ID or any of its ancestors, which
	 * enables the user to restrict searches by searching for parent IDs.
	 */
	public boolean matches(String want, String have) {
		// Comparison is exact and case-sensitive, unlike SearcherString. Ancestors are checked
		// recursively, so searching a parent ID matches rules holding any descendant.
		if (want.equals(have)) return true;
		Set parents = XDistLocationUtilities.getParentLocationIds(have);
		Iterator iterator = parents.iterator();
		while (iterator.hasNext()) {
			if (matches(want, (String) iterator.next())) {
				return true;
			}
		}
		return false;
	}

}
