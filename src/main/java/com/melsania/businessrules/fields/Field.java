package com.melsania.businessrules.fields;

import com.melsania.businessrules.runtime.CompiledBusinessRule;
import com.melsania.businessrules.search.Searcher;
import com.melsania.configurator.xDistXMLForm;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A field of a business rule-set, as defined by a child of the rule-set's
 * &lt;Fields/&gt; element. A field reads its values from the rules (for the editor),
 * indexes the compiled rules by those values and answers the rule-set's
 * queries for the rules that match a value of a message.
 *
 * @see FieldFactory
 */
public interface Field {

	/**
	 * The type code of the field: 1 Name, 2 ID, 3 Status, 4 Applicability,
	 * 5 DateRange, 6 Environment, 8 Location, 10 Value, 12 Hotel.
	 */
	public int getType();

	public String getName();

	/**
	 * True if the rule-set selects rules through this field's index.
	 */
	public boolean indexable();

	/**
	 * Empties the index.
	 */
	public void reset();

	/**
	 * Adds a compiled rule to the index under each of its values for this field.
	 */
	public void index(CompiledBusinessRule rule);

	/**
	 * The rules indexed under the given value of a message.
	 */
	public Iterator query(String value);

	/**
	 * The rules that apply whatever the value (the rules with no value, Any, for this field).
	 */
	public Iterator defaults();

	/**
	 * True if the rules a query finds are excluded rather than selected.
	 */
	public boolean isInverse();

	/**
	 * The number of bits the field's match weight takes in a rule's overall weight.
	 */
	public int getWeightSize();

	/**
	 * Puts the values a rule's field element holds into the map, as a String[] under
	 * the field's name(s), and returns how many values there are.
	 */
	public int getValue(Element element, Map map);

	/**
	 * The searcher for this field with the criteria entered in the form.
	 */
	public Searcher getSearcher(xDistXMLForm request);

	/**
	 * A new field with the definition of the given one and an empty index.
	 */
	public Field clone(Field copyfrom);
}
