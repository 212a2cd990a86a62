/*
 * Hotel-code field that turns a null or empty code into a fresh Any wildcard and otherwise keeps
 * the code as given. Queries for a null hotel become queries for the empty code, and getValue
 * collects the Value attributes of an element's Value children under this field's name.
 */
package com.melsania.businessrules.fields;

import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.search.Searcher;
import com.melsania.businessrules.search.SearcherHotel;
import com.melsania.configurator.xDistXMLForm;
import com.melsania.utils.DOMUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Field definition for hotel codes specifically.
 */
public class FieldHotel extends FieldBase {

	protected FieldHotel(FieldHotel clonee) {
		super(clonee);
	}

	public FieldHotel(Element field) throws RulesException {
		super(field);
	}

	public boolean exclusive() {
		return false;
	}

	public Field clone(Field copyfrom) {
		return new FieldHotel((FieldHotel) copyfrom);
	}

	public boolean indexable() {
		return true;
	}

	public int getWeightSize() {
		return 4;
	}

	protected Object translate(String value) {
		// Null and "" both yield a new Any instead of the raw string.
		return (value == null) || (value.length() == 0) ? new Any() : value;
	}

	public Searcher getSearcher(xDistXMLForm request) {
		return new SearcherHotel(request, this);
	}

	public Iterator query(String hotel) {
		// Null is replaced by "" so the lookup key is never null.
		hotel = (hotel == null) ? "" : hotel;
		return super.getValueIterator(hotel);
	}

	public int getValue(Element element, Map map) {
		ArrayList list = new ArrayList();
		Element[] elements = DOMUtilities.getChildElements(element, "Value");
		for (int index = 0; index < elements.length; index++)
			list.add(elements[index].getAttribute("Value"));
		// This replaces any earlier entry under this name. Three Value children give 3, even if
		// some of their attributes are empty.
		map.put(name, list.toArray(new String[list.size()]));
		return list.size();
	}
}
