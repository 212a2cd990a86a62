package com.melsania.businessrules.fields;

import com.melsania.businessrules.RulesException;
import com.melsania.utils.DOMUtilities;

import org.w3c.dom.Element;

/**
 * Makes the fields of a rule-set from the children of its &lt;Fields/&gt; element,
 * choosing the field class by the child's @Type. A DateRange definition gives
 * three fields: the range itself and its indexed ends &lt;Name&gt;_Start and
 * &lt;Name&gt;_End. This class is a singleton.
 */
public class FieldFactory {

	private static FieldFactory singleton = null;

	private FieldFactory() {
	}

	private static synchronized FieldFactory getInstanceSync() {
		if (singleton == null)
			singleton = new FieldFactory();
		return singleton;
	}

	public static FieldFactory getInstance() {
		if (singleton != null)
			return singleton;
		return getInstanceSync();
	}

	/**
	 * The fields a definition element stands for.
	 * @throws RulesException if the @Type is missing or unknown, or the definition is invalid.
	 */
	public Field[] getField(Element definition) throws RulesException {
		String type = definition.getAttribute("Type");
		if (type.equals("Name"))
			return new Field[] { new FieldName(definition) };
		if (type.equals("ID"))
			return new Field[] { new FieldID(definition) };
		if (type.equals("Status"))
			return new Field[] { new FieldStatus(definition) };
		if (type.equals("Applicability"))
			return new Field[] { new FieldApplicability(definition) };
		if (type.equals("DateRange"))
			return new Field[] {
				new FieldDateRange(definition, ""),
				new FieldDateRange(definition, "_Start"),
				new FieldDateRange(definition, "_End") };
		if (type.equals("Environment"))
			return new Field[] { new FieldEnvironment(definition) };
		if (type.equals("Location"))
			return new Field[] { new FieldLocation(definition) };
		if (type.equals("Value"))
			return new Field[] { new FieldValue(definition) };
		if (type.equals("Hotel"))
			return new Field[] { new FieldHotel(definition) };
		throw new RulesException("Field <" + DOMUtilities.getLocalName(definition) + " Name=\"" + definition.getAttribute("Name")
				+ "\"/> has " + (type.length() == 0 ? "no @Type" : "an unknown @Type " + type) + ".");
	}
}
