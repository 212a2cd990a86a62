/*
 * Plain name field that passes values through unchanged, with no wildcard conversion, and searches
 * through a name-specific searcher. Its Query attribute turns indexing on only when it is exactly
 * "true".
 */
package com.melsania.businessrules.fields;

import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.search.Searcher;
import com.melsania.businessrules.search.SearcherName;
import com.melsania.configurator.xDistXMLForm;

import org.w3c.dom.Element;

/**
 * Conventional field implementation. Applies no parameterization to match values.
 */
public class FieldName extends FieldBase {

	private boolean indexable = false;

	protected FieldName(FieldName clonee) {
		super(clonee);
		indexable = clonee.indexable;
	}

	public FieldName(Element config) throws RulesException {
		super(config);
		String query = config.getAttribute("Query");
		// A missing attribute reads as "" in DOM, so these fields are unindexed by default. Copies
		// keep the flag through the copy constructor.
		indexable = (query != null) && query.equals("true");
	}

	public Field clone(Field copyfrom) {
		return new FieldName((FieldName) copyfrom);
	}

	protected Object translate(String value) {
		return value;
	}

	public boolean indexable() {
		return indexable;
	}

	public Searcher getSearcher(xDistXMLForm request) {
		return new SearcherName(request, this);
	}

}
