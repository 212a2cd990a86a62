package com.melsania.businessrules.fields;

import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.runtime.CompiledBusinessRule;
import com.melsania.utils.DOMUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Base of the rule-set fields. It keeps the field's definition (name, type and
 * whether it is inverse) and an index of the compiled rules by their values for
 * the field: a map from each value to the rules holding it, and the list of
 * rules that hold no value (Any), which apply whatever a message holds.
 */
public abstract class FieldBase implements Field {

	private static final Logger cat = Logger.getLogger(FieldBase.class);
	private static final boolean debug = cat.isDebugEnabled();

	/** Type codes by the @Type of a field definition. */
	private static final Map types = new HashMap();
	static {
		types.put("Name", new Integer(1));
		types.put("ID", new Integer(2));
		types.put("Status", new Integer(3));
		types.put("Applicability", new Integer(4));
		types.put("DateRange", new Integer(5));
		types.put("Environment", new Integer(6));
		types.put("Location", new Integer(8));
		types.put("Value", new Integer(10));
		types.put("Hotel", new Integer(12));
	}

	protected String name;
	private int type;
	private boolean inverse;

	/** Value (as translated) to the ArrayList of rules holding it. */
	protected Map values = new HashMap();
	/** Rules holding no value for the field. */
	private ArrayList defaults = new ArrayList();

	/**
	 * Reads the definition: @Name (required), @Type and @Inverse.
	 */
	public FieldBase(Element definition) throws RulesException {
		name = definition.getAttribute("Name");
		if (name == null || name.length() == 0)
			throw new RulesException("Field <" + DOMUtilities.getLocalName(definition) + "/> is missing required attribute @Name.");
		String code = definition.getAttribute("Type");
		Integer value = (Integer) types.get(code);
		if (value == null)
			throw new RulesException("Field " + name + " has an unknown @Type " + code);
		type = value.intValue();
		inverse = "true".equals(definition.getAttribute("Inverse"));
	}

	/**
	 * Copies the definition of another field; the index starts empty.
	 */
	protected FieldBase(FieldBase clonee) {
		name = clonee.name;
		type = clonee.type;
		inverse = clonee.inverse;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public boolean isInverse() {
		return inverse;
	}

	public int getWeightSize() {
		return 2;
	}

	/**
	 * The value a rule or message value stands for in the index: an empty value is
	 * Any, anything else is kept as it is.
	 */
	protected Object translate(String value) {
		return (value == null) || (value.length() == 0) ? new Any() : value;
	}

	public void reset() {
		values = new HashMap();
		defaults = new ArrayList();
	}

	/**
	 * Indexes the rule under each of its values for this field (from the rule's
	 * getFieldValues()); a rule with no value, or an Any value, is a default.
	 */
	public void index(CompiledBusinessRule rule) {
		Object held = rule.getFieldValues().get(name);
		String[] list;
		if (held instanceof String[])
			list = (String[]) held;
		else if (held != null)
			list = new String[] { held.toString() };
		else
			list = new String[0];

		boolean any = (list.length == 0);
		for (int i = 0; i < list.length; i++) {
			Object value = translate(list[i]);
			if (value instanceof Any) {
				any = true;
				continue;
			}
			ArrayList rules = (ArrayList) values.get(value);
			if (rules == null) {
				rules = new ArrayList();
				values.put(value, rules);
			}
			if (!rules.contains(rule))
				rules.add(rule);
		}
		if (any && !defaults.contains(rule))
			defaults.add(rule);
		if (debug)
			cat.debug("Indexed rule " + rule.getName() + " under field " + name + (any ? " (default)" : ""));
	}

	/**
	 * The rules indexed under exactly this value.
	 */
	protected Iterator getValueIterator(Object value) {
		ArrayList rules = (ArrayList) values.get(value);
		if (rules == null)
			return new EmptyIterator();
		return rules.iterator();
	}

	public Iterator query(String value) {
		return getValueIterator(value == null ? "" : value);
	}

	public Iterator defaults() {
		return defaults.iterator();
	}

	/**
	 * The text of the rule's field element, as the one value.
	 */
	public int getValue(Element element, Map map) {
		String text = DOMUtilities.getTextContent(element);
		map.put(name, new String[] { text == null ? "" : text.trim() });
		return 1;
	}
}
