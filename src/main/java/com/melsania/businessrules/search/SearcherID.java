/*
 * Filters rules on an ID field with the inherited string matching; a missing or unrecognized mode
 * means exact.
 */
package com.melsania.businessrules.search;

import com.melsania.businessrules.fields.FieldID;
import com.melsania.configurator.xDistXMLForm;

/**
 * This searcher searches ID fields.
 */
public class SearcherID extends SearcherString {

	public SearcherID(xDistXMLForm form, FieldID field) {
		super(form, field);
	}
}
