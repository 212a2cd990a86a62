/*
 * Pairs a loaded rules instance with the class file timestamp read when it was cached, so
 * CompiledRulesInterface can tell when the entry is stale.
 */
package com.melsania.rules;

import org.apache.log4j.Logger;

public class CompiledRulesMethods {

	private static Logger cat = Logger.getLogger(CompiledRulesMethods.class.getName());

	private long lastModified;
	private CompiledRulesBase theClass;

	public CompiledRulesMethods(CompiledRulesBase rulesClass, long lastModified) {
		theClass = rulesClass;
		this.lastModified = lastModified;
	}
	public CompiledRulesBase getCompiledClass() {
		return theClass;
	}
	public long getLastModified() {
		return lastModified;
	}
}
