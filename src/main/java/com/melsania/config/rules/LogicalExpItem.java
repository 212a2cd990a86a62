/*
 * Wraps a single LogicalExpChoice reference so that a LogicalExp can hold a list of operands;
 * LogicalExpItemDescriptor binds it for Castor.
 */
package com.melsania.config.rules;

/**
 * One item of a logicalExp: holds the chosen operand.
 */
public class LogicalExpItem implements java.io.Serializable {

	private com.melsania.config.rules.LogicalExpChoice _logicalExpChoice;

	public LogicalExpItem() {
		super();
	}

	public com.melsania.config.rules.LogicalExpChoice getLogicalExpChoice() {
		return this._logicalExpChoice;
	}

	public void setLogicalExpChoice(final com.melsania.config.rules.LogicalExpChoice logicalExpChoice) {
		this._logicalExpChoice = logicalExpChoice;
	}

}
