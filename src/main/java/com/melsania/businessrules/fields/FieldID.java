/*
 * Identifier field that is never indexed and turns every value into a new Any wildcard; searching
 * goes through an identifier-specific searcher.
 */
package com.melsania.businessrules.fields;

import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.search.Searcher;
import com.melsania.businessrules.search.SearcherID;
import com.melsania.configurator.xDistXMLForm;

import org.w3c.dom.Element;

/**
 * Identifier field. It is never indexed and every value translates to "Any".
 */
public class FieldID extends FieldBase {

	protected FieldID(FieldID clonee) {
		super(clonee);
	}

	public FieldID(Element definition) throws RulesException {
		super(definition);
	}

	public Field clone(Field copyfrom) {
		return new FieldID((FieldID) copyfrom);
	}

	/**
	 * The input is ignored, so even a concrete identifier acts as a wildcard.
	 */
	protected Object translate(String value) {
		return new Any();
	}

	public boolean indexable() {
		return false;
	}

	public Searcher getSearcher(xDistXMLForm request) {
		return new SearcherID(request, this);
	}
}
