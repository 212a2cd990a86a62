package com.melsania.businessrules.fields;

import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.search.Searcher;
import com.melsania.businessrules.search.SearcherApplicability;
import com.melsania.configurator.xDistXMLForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Applicability field: the product types a rule applies to. Its options are the
 * definition's children with a @ProductType, each with its labels. A rule is
 * indexed by the token of its product types (sorted, joined by '|'), which a
 * message matches with the token of the products it holds.
 */
public class FieldApplicability extends FieldLabels {

	private String[] products;
	private boolean indexable;

	protected FieldApplicability(FieldApplicability clonee) {
		super(clonee);
		products = clonee.products;
		indexable = clonee.indexable;
	}

	public FieldApplicability(Element definition) throws RulesException {
		super(definition);
		String query = definition.getAttribute("Query");
		indexable = !query.equals("false");

		options = new HashMap();
		ArrayList list = new ArrayList();
		NodeList children = definition.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element option = (Element) node;
			String product = option.getAttribute("ProductType");
			if (product.length() == 0)
				continue;
			list.add(product);
			options.put(product, parseLabels(option));
		}
		products = (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * The product types a rule can apply to, in the order of the definition.
	 */
	public String[] getOptions() {
		return products;
	}

	public Field clone(Field copyfrom) {
		return new FieldApplicability((FieldApplicability) copyfrom);
	}

	public boolean indexable() {
		return indexable;
	}

	public Searcher getSearcher(xDistXMLForm request) {
		return new SearcherApplicability(request, this);
	}

	/**
	 * The product types of the rule's field element, one value each.
	 */
	public int getValue(Element element, Map map) {
		ArrayList list = new ArrayList();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String product = ((Element) node).getAttribute("ProductType");
			if (product.length() > 0)
				list.add(product);
		}
		map.put(name, list.toArray(new String[list.size()]));
		return list.size();
	}
}
