/*
 * Holds one operand of a comparison expression as a single ComparisonExpChoice value, which
 * ComparisonExpItemDescriptor's handler reads and writes; the field stays null until set.
 */
package com.melsania.config.rules;

/**
 * One item of a comparisonExp: holds the chosen operand.
 */
public class ComparisonExpItem implements java.io.Serializable {

	private com.melsania.config.rules.ComparisonExpChoice _comparisonExpChoice;

	public ComparisonExpItem() {
		super();
	}

	public com.melsania.config.rules.ComparisonExpChoice getComparisonExpChoice() {
		return this._comparisonExpChoice;
	}

	public void setComparisonExpChoice(final com.melsania.config.rules.ComparisonExpChoice comparisonExpChoice) {
		this._comparisonExpChoice = comparisonExpChoice;
	}

}
