package com.melsania.businessrules.fields;

import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.search.Searcher;
import com.melsania.businessrules.search.SearcherEnvironment;
import com.melsania.configurator.xDistXMLForm;

import org.w3c.dom.Element;

/**
 * Environment field: the deployment clusters a rule is deployed to. The rules do
 * not hold it, so it is never indexed; it serves the editor's search for the
 * rules deployed to a cluster.
 */
public class FieldEnvironment extends FieldBase {

	protected FieldEnvironment(FieldEnvironment clonee) {
		super(clonee);
	}

	public FieldEnvironment(Element definition) throws RulesException {
		super(definition);
	}

	public Field clone(Field copyfrom) {
		return new FieldEnvironment((FieldEnvironment) copyfrom);
	}

	public boolean indexable() {
		return false;
	}

	public Searcher getSearcher(xDistXMLForm request) {
		return new SearcherEnvironment(request, this);
	}
}
