/*
 * Filters rules on a hotel field using the inherited string matching, which lowercases both search
 * text and rule values.
 */
package com.melsania.businessrules.search;

import com.melsania.businessrules.fields.FieldHotel;
import com.melsania.configurator.xDistXMLForm;

/**
 * This searcher searches hotel fields.
 */
public class SearcherHotel extends SearcherString {
	public SearcherHotel(xDistXMLForm form, FieldHotel field) {
		super(form, field);
	}
}
