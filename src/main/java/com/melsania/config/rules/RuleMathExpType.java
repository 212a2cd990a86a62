/*
 * Models one arithmetic expression as an operator, an optional minus flag and an ordered list of
 * operand items, each a RuleMathExpTypeItem. The list lives in a Vector created in the constructor
 * and is changed only through the indexed add, set and remove methods, the bulk array setter and
 * clearing. The minus value is paired with a has-flag, so an unset flag can be told apart from an
 * explicit false. Marshalling, unmarshalling and validation delegate to Castor.
 */
package com.melsania.config.rules;

/**
 * Arithmetic expression: the operator applied to the operands, optionally negated.
 */
public class RuleMathExpType implements java.io.Serializable {

	private com.melsania.config.rules.types.RuleMathExpOperatorList _operator;

	/**
	 * getMinus returns this whether or not _has_minus is set; after setMinus(true) followed by
	 * deleteMinus(), getMinus still returns true while hasMinus returns false.
	 */
	private boolean _minus;

	private boolean _has_minus;

	private java.util.Vector _items;

	public RuleMathExpType() {
		super();
		// Created here and never reassigned, so the list methods always work on a Vector; a new
		// expression starts with no operands.
		this._items = new java.util.Vector();
	}

	public void addRuleMathExpTypeItem(final com.melsania.config.rules.RuleMathExpTypeItem vRuleMathExpTypeItem) throws java.lang.IndexOutOfBoundsException {
		this._items.addElement(vRuleMathExpTypeItem);
	}

	public void addRuleMathExpTypeItem(final int index,final com.melsania.config.rules.RuleMathExpTypeItem vRuleMathExpTypeItem) throws java.lang.IndexOutOfBoundsException {
		// Vector.add with an index shifts later items right; an index above the current size
		// throws ArrayIndexOutOfBoundsException.
		this._items.add(index, vRuleMathExpTypeItem);
	}

	public void deleteMinus() {
		// Clears only the has-flag; _minus keeps its last value.
		this._has_minus= false;
	}

	public java.util.Enumeration enumerateRuleMathExpTypeItem() {
		return this._items.elements();
	}

	public boolean getMinus() {
		return this._minus;
	}

	public com.melsania.config.rules.types.RuleMathExpOperatorList getOperator() {
		return this._operator;
	}

	public com.melsania.config.rules.RuleMathExpTypeItem getRuleMathExpTypeItem(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._items.size()) {
			// Example: with three items, index 3 fails with range [0..2]; on an empty list any
			// index fails and the message reads [0..-1].
			throw new IndexOutOfBoundsException("getRuleMathExpTypeItem: Index value '" + index + "' not in range [0.." + (this._items.size() - 1) + "]");
		}

		return (com.melsania.config.rules.RuleMathExpTypeItem) _items.get(index);
	}

	public com.melsania.config.rules.RuleMathExpTypeItem[] getRuleMathExpTypeItem() {
		// The zero-length array only fixes the element type; toArray returns a new array sized to
		// the list, so replacing its slots does not alter the expression.
		com.melsania.config.rules.RuleMathExpTypeItem[] array = new com.melsania.config.rules.RuleMathExpTypeItem[0];
		return 
		(
		com.melsania.config.rules.RuleMathExpTypeItem[]
		) this._items.toArray(array);
	}

	public int getRuleMathExpTypeItemCount() {
		return this._items.size();
	}

	public boolean hasMinus() {
		return this._has_minus;
	}

	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllRuleMathExpTypeItem() {
		this._items.clear();
	}

	public com.melsania.config.rules.RuleMathExpTypeItem removeRuleMathExpTypeItem(final int index) {
		// No bounds check here; Vector.remove throws ArrayIndexOutOfBoundsException for an index
		// outside 0 to size-1, and later items shift left by one.
		java.lang.Object obj = this._items.remove(index);
		return (com.melsania.config.rules.RuleMathExpTypeItem) obj;
	}

	public void setMinus(final boolean minus) {
		this._minus = minus;
		// Setting the has-flag alongside the value lets hasMinus() separate an explicit false from
		// a flag never given.
		this._has_minus = true;
	}

	public void setOperator(final com.melsania.config.rules.types.RuleMathExpOperatorList operator) {
		this._operator = operator;
	}

	public void setRuleMathExpTypeItem(final int index,final com.melsania.config.rules.RuleMathExpTypeItem vRuleMathExpTypeItem) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._items.size()) {
			throw new IndexOutOfBoundsException("setRuleMathExpTypeItem: Index value '" + index + "' not in range [0.." + (this._items.size() - 1) + "]");
		}

		this._items.set(index, vRuleMathExpTypeItem);
	}

	public void setRuleMathExpTypeItem(final com.melsania.config.rules.RuleMathExpTypeItem[] vRuleMathExpTypeItemArray) {
		//-- copy array
		_items.clear();

		// The list is cleared first, then each entry is added in array order; the Vector holds the
		// caller's item objects, and null entries are added as they are.
		for (int i = 0; i < vRuleMathExpTypeItemArray.length; i++) {
				this._items.add(vRuleMathExpTypeItemArray[i]);
		}
	}

	public static com.melsania.config.rules.RuleMathExpType unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.RuleMathExpType) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.RuleMathExpType.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
