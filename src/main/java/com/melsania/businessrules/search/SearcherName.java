/*
 * Filters rules on a name field by lowercased comparison in exact, contains, starts-with or
 * ends-with mode.
 */
package com.melsania.businessrules.search;

import com.melsania.businessrules.fields.FieldName;
import com.melsania.configurator.xDistXMLForm;

/**
 * This searcher searches name fields.
 */
public class SearcherName extends SearcherString {

	public SearcherName(xDistXMLForm form, FieldName field) {
		super(form, field);
	}
}
