package com.melsania.businessrules.search;

import com.melsania.businessrules.RuleBean;
import com.melsania.businessrules.fields.FieldApplicability;
import com.melsania.configurator.xDistXMLForm;

import java.util.HashSet;

/**
 * This searcher searches Applicability fields.  It allows the user to search
 * one or more Applicability criteria and returns
 * any rules that match any of the criteria.
 */
public class SearcherApplicability extends SearcherBase {
	private HashSet options = new HashSet();

	/**
	 * There's no simple way to get a list of checked checkboxes from a generic
	 * form.  The way to solve this is to determine from the form which boxes
	 * are checked and manually construct a set of all the selected options.
	 */
	public SearcherApplicability(xDistXMLForm form, FieldApplicability field) {
		super(form, field);
		String[] options = field.getOptions();
		// Checkboxes are posted as <name>_1 to <name>_<Count>, and box i maps to options[i-1]. For
		// example, a checked <name>_3 adds options[2].
		int count = form.getValueAsInt(name+"_Count");
		for (int i=1; i<=count; i++) {
			String name = this.name + "_" + i;
			String value = form.getValue(name);
			// Only "on" or "true" counts as checked. An absent box or any other value is
			// unchecked.
			if (value != null && (value.equals("on") || value.equals("true"))) {
				this.options.add(options[i-1]);
			}
		}
	}
	/**
	 * Returns true if ANY of the options selected in the field are found on the
	 * rule.
	 */
	public boolean matches(RuleBean rule) {
		String[] compareTo = rule.getValue(name);
		if (compareTo == null) return false;
		int numvalues = compareTo.length;
		for (int i=0; i<numvalues; i++) {
			// Any one shared option is a match. A rule with no value for this field never matches.
			if (options.contains(compareTo[i])) return true;
		}
		return false;
	}
	public boolean active() {
		// Activity depends only on checked boxes, not on the inherited form value.
		return (options.size() > 0);
	}
	/**
	 * This is useful for debugging.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("SearcherApplicability[");
		buf.append(options);
		buf.append("]");
		return buf.toString();
	}
}
