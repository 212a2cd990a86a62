/*
 * Base for fields whose option values carry labels per language. parseLabels turns an element's
 * Label children into a map from language to text. getLabel reads options, a map from value to
 * such label maps, and falls back to the label with no language. Subclasses must fill options
 * before getLabel is called, and copies share the same map.
 */
package com.melsania.businessrules.fields;

import com.melsania.businessrules.RulesException;
import com.melsania.utils.DOMUtilities;

import java.util.HashMap;

import javax.xml.XMLConstants;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class FieldLabels extends FieldBase {

	protected HashMap options;

	protected FieldLabels(FieldLabels prototype) {
		super(prototype);
		options = prototype.options;
	}

	public FieldLabels(Element definition) throws RulesException {
		super(definition);
	}

	protected HashMap parseLabels(Element element) throws RulesException {
		HashMap hashmap = new HashMap();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element child = (Element) node;
				String local = DOMUtilities.getLocalName(child);
				if (local.equals("Label")) {
					// xml:lang is implied
					String lang = child.getAttributeNS(XMLConstants.XML_NS_URI, "lang");
					// If no language is specified, then default to global
					// level
					if (lang == null)
						lang = "";
					String label = DOMUtilities.getTextContent(child);
					// A later Label with the same language overwrites an earlier one.
					hashmap.put(lang, label);
				}
			}
		}
		return hashmap;
	}

	public String getLabel(String value, String lang) {
		HashMap hashmap = (HashMap) options.get(value);
		// An unknown value gives null rather than any fallback label.
		if (hashmap == null)
			return null;
		String label = (String) hashmap.get(lang);
		if (label != null)
			return label;
		else
			// Defaults to "no language" overall level which is global level
			return (String) hashmap.get("");
	}
}
