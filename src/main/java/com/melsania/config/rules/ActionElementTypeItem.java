package com.melsania.config.rules;

/**
 * One item of an action (actionPart or elsePart): holds the chosen element.
 */
public class ActionElementTypeItem implements java.io.Serializable {

	private com.melsania.config.rules.ActionElementTypeChoice _actionElementTypeChoice;

	public ActionElementTypeItem() {
		super();
	}

	public com.melsania.config.rules.ActionElementTypeChoice getActionElementTypeChoice() {
		return this._actionElementTypeChoice;
	}

	public void setActionElementTypeChoice(final com.melsania.config.rules.ActionElementTypeChoice actionElementTypeChoice) {
		this._actionElementTypeChoice = actionElementTypeChoice;
	}

}
