/*
 * Holds the single ObjectMethodCallChoice for one argument in an ObjectMethodCall's item list.
 */
package com.melsania.config.rules;

/**
 * One item of an objectMethodCall: holds the chosen child.
 */
public class ObjectMethodCallItem implements java.io.Serializable {

	/**
	 * Null until set; Castor fills it during unmarshalling through ObjectMethodCallItemDescriptor.
	 */
	private com.melsania.config.rules.ObjectMethodCallChoice _objectMethodCallChoice;

	public ObjectMethodCallItem() {
		super();
	}

	public com.melsania.config.rules.ObjectMethodCallChoice getObjectMethodCallChoice() {
		return this._objectMethodCallChoice;
	}

	public void setObjectMethodCallChoice(final com.melsania.config.rules.ObjectMethodCallChoice objectMethodCallChoice) {
		this._objectMethodCallChoice = objectMethodCallChoice;
	}

}
