/*
 * Holds one XmlNodeAssignmentChoice in a serializable bean; that field is its only state, and the
 * getter and setter read and replace it without checks, so it stays null until set.
 */
package com.melsania.config.rules;

/**
 * One item of an xmlNodeAssignment: holds the chosen element.
 */
public class XmlNodeAssignmentItem implements java.io.Serializable {

	private com.melsania.config.rules.XmlNodeAssignmentChoice _xmlNodeAssignmentChoice;

	public XmlNodeAssignmentItem() {
		super();
	}

	public com.melsania.config.rules.XmlNodeAssignmentChoice getXmlNodeAssignmentChoice() {
		return this._xmlNodeAssignmentChoice;
	}

	public void setXmlNodeAssignmentChoice(final com.melsania.config.rules.XmlNodeAssignmentChoice xmlNodeAssignmentChoice) {
		this._xmlNodeAssignmentChoice = xmlNodeAssignmentChoice;
	}

}
