/*
 * Filters rules on a value field, taking its search text from the form and its mode from the field
 * name plus "_Mode".
 */
package com.melsania.businessrules.search;

import com.melsania.businessrules.fields.FieldValue;
import com.melsania.configurator.xDistXMLForm;

/**
 * This searcher searches value fields.
 */
public class SearcherValue extends SearcherString {

	public SearcherValue(xDistXMLForm form, FieldValue field) {
		super(form, field);
	}
}
