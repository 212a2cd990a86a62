package com.melsania.businessrules.search;

import com.melsania.businessrules.RuleBean;
import com.melsania.businessrules.fields.Field;
import com.melsania.configurator.xDistXMLForm;

import org.apache.log4j.Logger;

/**
 * This abstract class implements the Search interface methods, and keeps the
 * criteria for the given field that is being searched.  The form value
 * associated with the field name is retrieved and stored.
 */
public abstract class SearcherBase implements Searcher {
	/**
	 * The logger is keyed on the Searcher interface, so every subclass logs under one name.
	 */
	private static final Logger logger = Logger.getLogger(Searcher.class);
	/**
	 * Read once at class load, so later log-level changes do not affect this flag.
	 */
	private static final boolean debug = logger.isDebugEnabled();
	protected String name;
	protected String value;
	/**
	 * The constructor grabs the field's name and looks up the value in the
	 * xDistXMLForm.
	 */
	protected SearcherBase(xDistXMLForm form, Field field) {
		this.name = field.getName();
		this.value = form.getValue(name);
		if (debug) {
			logger.debug("Created new rule search object for field " + name + " = " + value);
		}
	}
	/**
	 * Returns true if the rule matches the search criteria.
	 */
	public abstract boolean matches(RuleBean rule);
	/**
	 * This implementation of the Searcher method activates the Searcher if there
	 * was any value entered.
	 */
	public boolean active() {
		// An empty string counts as no criteria, the same as null.
		return (value != null) && (value.length() > 0);
	}
	/**
	 * Returns the name of the Searcher.
	 */
	protected String getSearcherName() {
		String name = this.getClass().getName();
		// With no package, lastIndexOf gives -1 and substring(0) keeps the whole name. For
		// example, "com.melsania.businessrules.search.SearcherName" becomes "SearcherName".
		int dot = name.lastIndexOf('.');
		return name.substring(dot+1);
	}
	/**
	 * Return a string representation of the field that is being searched.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(getSearcherName());
		buf.append("{");
		buf.append(value);
		buf.append("}");
		return buf.toString();
	}
}
