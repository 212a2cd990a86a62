package com.melsania.businessrules.search;

import com.melsania.businessrules.RuleBean;
import com.melsania.businessrules.RuleSetBean;
import com.melsania.businessrules.fields.FieldEnvironment;
import com.melsania.configurator.xDistXMLForm;

import java.util.HashMap;

/**
 * This searcher searches environment fields.  It does not compare field
 * values but determines which rules are present in the environment that
 * this searcher is created for.
 *
 * @see com.melsania.businessrules.fields.FieldEnvironment
 */
public class SearcherEnvironment extends SearcherBase {
	/**
	 * Filled from the first rule's rule set on the first matches() call and reused for every later
	 * rule.
	 */
	private HashMap versions = null;

	/**
	 * This constructor creates a Searcher that determines whether rules exist
	 * in a given environment.
	 */
	public SearcherEnvironment(xDistXMLForm form, FieldEnvironment field) {
		super(form, field);
	}
	/**
	 * If there is a key found in the rule's versions HashMap with the same name
	 * as the environment in the value section field, then this method returns
	 * true.
	 */
	public boolean matches(RuleBean rule) {
		if (versions == null) {
			RuleSetBean ruleset = (RuleSetBean) rule.getRuleSet();
			versions = ruleset.getRuleVersions();
		}
		// Maps environment name, which is the form value, to a map of rule name to version. The
		// rule matches when it has any version in that environment.
		HashMap rules = (HashMap) versions.get(value);
		Integer version = (Integer) rules.get(rule.getName());
		return (version != null);
	}
}
