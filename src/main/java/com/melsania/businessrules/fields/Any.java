package com.melsania.businessrules.fields;

/**
 * The value of a rule's field that matches whatever value a message has, i.e. a
 * rule field left empty. Rules with this value are a field's defaults.
 */
public class Any {

	public String toString() {
		return "Any";
	}
}
