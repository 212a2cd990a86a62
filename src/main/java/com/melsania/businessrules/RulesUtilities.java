/*
 * Static DOM helpers for rule configuration: checking an element's local name, reading a required
 * attribute, and building a canonical token from product types by sorting them and joining them
 * with '|'.
 */
package com.melsania.businessrules;

import com.melsania.utils.DOMUtilities;

import java.util.ArrayList;
import java.util.Collection;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RulesUtilities {
	
	/**
	 * Compares the local name, so any namespace prefix does not matter.
	 */
	public static void verify(Element element,String name ) throws RulesException {
		String local = DOMUtilities.getLocalName(element);
		if (!local.equals(name))
			throw new RulesException("Found element " + local + ", expected "
					+ name);
	}

	/**
	 * Instance method; an empty attribute is treated as missing.
	 */
	public String getRequiredAttribute(Element element, String attribute)
		throws RulesException {
			String value = element.getAttribute(attribute);
			if (value == null || value.length() == 0) {
				String local = DOMUtilities.getLocalName(element);
				throw new RulesException(
						"Expected attribute @" + attribute + " under element <" + local + "/>");
			}
			return value;
		}
	
	/**
	 * Collects non-empty ProductType attributes from the element children of field; children
	 * without the attribute are ignored.
	 */
	public static String getProductsToken(Element field) {
		ArrayList tokens = new ArrayList();
		Node node;
		Element option;
		String product;
		NodeList options = field.getChildNodes();
		for (int i = 0; i < options.getLength(); i++) {
			node = options.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			option = (Element) node;
			product = option.getAttribute("ProductType");
			if (product != null && product.length() > 0) {
				tokens.add(product);
			}
		}
		return getProductsToken(tokens);
	}

	/**
	 * Sorts ascending by compareTo with an exchange sort and joins with '|'. E.g. ["b", "a", "c"]
	 * gives "a|b|c", duplicates are kept, and an empty collection gives "". Every element must be
	 * a non-null String.
	 */
	public static String getProductsToken(Collection products) {
		String[] sort = (String[]) products
			.toArray(new String[products.size()]);
		int i, j;
		{
			String _field;
			for (i = 0; i < sort.length - 1; i++) {
				for (j = i + 1; j < sort.length; j++) {
					if (sort[j].compareTo(sort[i]) < 0) {
						_field = sort[j];
						sort[j] = sort[i];
						sort[i] = _field;
					}
				}
			}
		}
		StringBuffer buf = new StringBuffer();
		for (i = 0; i < sort.length; i++) {
			if (i > 0) {
				buf.append('|');
			}
			buf.append(sort[i]);
			
		}
		return buf.toString();
	}

}
