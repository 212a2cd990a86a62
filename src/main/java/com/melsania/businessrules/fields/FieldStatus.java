/*
 * Status field that is never indexed and searches through a status-specific searcher; translation
 * and value handling are inherited from the base class.
 */
package com.melsania.businessrules.fields;

import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.search.Searcher;
import com.melsania.businessrules.search.SearcherStatus;
import com.melsania.configurator.xDistXMLForm;

import org.w3c.dom.Element;

public class FieldStatus extends FieldBase {

	protected FieldStatus(FieldStatus clonee) {
		super(clonee);
	}

	public FieldStatus(Element field) throws RulesException {
		super(field);
	}

	public Field clone(Field copyfrom) {
		return new FieldStatus((FieldStatus) copyfrom);
	}

	/**
	 * Fixed to false, unlike the fields that read a Query attribute.
	 */
	public boolean indexable() {
		return false;
	}

	public Searcher getSearcher(xDistXMLForm request) {
		return new SearcherStatus(request, this);
	}
}
