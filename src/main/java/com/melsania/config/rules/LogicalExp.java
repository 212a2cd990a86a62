/*
 * Holds one logical expression for Castor XML binding: an operator value and an ordered list of
 * LogicalExpItem operands kept in a Vector. When LogicalExpDescriptor drives unmarshalling, it
 * sets the operator from the operator attribute and appends one item per operand through
 * addLogicalExpItem. Marshalling reads these back through getOperator and the array form of
 * getLogicalExpItem. validate, isValid and both marshal methods check the object against that
 * descriptor, which requires the operator and allows an empty item list.
 */
package com.melsania.config.rules;

/**
 * Logical combination of its operands with the operator (element logicalExp).
 */
public class LogicalExp implements java.io.Serializable {

	/**
	 * Null until setOperator is called, and validate fails while it is null because
	 * LogicalExpDescriptor marks the operator attribute required.
	 */
	private com.melsania.config.rules.types.LogicalExpOperatorList _operator;

	/**
	 * Created empty in the constructor and never reassigned, so the list methods need no null
	 * check; its order is operand order.
	 */
	private java.util.Vector _items;

	public LogicalExp() {
		super();
		this._items = new java.util.Vector();
	}

	public void addLogicalExpItem(final com.melsania.config.rules.LogicalExpItem vLogicalExpItem) throws java.lang.IndexOutOfBoundsException {
		this._items.addElement(vLogicalExpItem);
	}

	/**
	 * Vector.add accepts index values from 0 to the current size: with two items, index 2 appends
	 * and index 3 throws.
	 */
	public void addLogicalExpItem(final int index,final com.melsania.config.rules.LogicalExpItem vLogicalExpItem) throws java.lang.IndexOutOfBoundsException {
		this._items.add(index, vLogicalExpItem);
	}

	/**
	 * The enumeration reads the live Vector rather than a copy, so changes made to the list during
	 * iteration show through.
	 */
	public java.util.Enumeration enumerateLogicalExpItem() {
		return this._items.elements();
	}

	/**
	 * Checked here so the message names the valid range: on an empty list it reads [0..-1], and
	 * index 2 on a two-item list throws with [0..1].
	 */
	public com.melsania.config.rules.LogicalExpItem getLogicalExpItem(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._items.size()) {
			throw new IndexOutOfBoundsException("getLogicalExpItem: Index value '" + index + "' not in range [0.." + (this._items.size() - 1) + "]");
		}

		return (com.melsania.config.rules.LogicalExpItem) _items.get(index);
	}

	/**
	 * The zero-length array only fixes the element type; toArray allocates a new array sized to
	 * the list, so changing the returned array does not change the list.
	 */
	public com.melsania.config.rules.LogicalExpItem[] getLogicalExpItem() {
		com.melsania.config.rules.LogicalExpItem[] array = new com.melsania.config.rules.LogicalExpItem[0];
		return 
		(
		com.melsania.config.rules.LogicalExpItem[]
		) this._items.toArray(array);
	}

	public int getLogicalExpItemCount() {
		return this._items.size();
	}

	public com.melsania.config.rules.types.LogicalExpOperatorList getOperator() {
		return this._operator;
	}

	/**
	 * Only a ValidationException turns into false; any other exception raised during validation
	 * still propagates to the caller.
	 */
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

	public void removeAllLogicalExpItem() {
		this._items.clear();
	}

	/**
	 * There is no bounds check of its own, so a bad index fails inside Vector.remove with its own
	 * ArrayIndexOutOfBoundsException.
	 */
	public com.melsania.config.rules.LogicalExpItem removeLogicalExpItem(final int index) {
		java.lang.Object obj = this._items.remove(index);
		return (com.melsania.config.rules.LogicalExpItem) obj;
	}

	public void setLogicalExpItem(final int index,final com.melsania.config.rules.LogicalExpItem vLogicalExpItem) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._items.size()) {
			throw new IndexOutOfBoundsException("setLogicalExpItem: Index value '" + index + "' not in range [0.." + (this._items.size() - 1) + "]");
		}

		this._items.set(index, vLogicalExpItem);
	}

	/**
	 * Replaces the whole list by clearing it first, so a null array leaves the list empty and then
	 * fails on length with a NullPointerException.
	 */
	public void setLogicalExpItem(final com.melsania.config.rules.LogicalExpItem[] vLogicalExpItemArray) {
		//-- copy array
		_items.clear();

		for (int i = 0; i < vLogicalExpItemArray.length; i++) {
				this._items.add(vLogicalExpItemArray[i]);
		}
	}

	public void setOperator(final com.melsania.config.rules.types.LogicalExpOperatorList operator) {
		this._operator = operator;
	}

	public static com.melsania.config.rules.LogicalExp unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.LogicalExp) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.LogicalExp.class, reader);
	}

	/**
	 * Castor's Validator applies the rules registered in LogicalExpDescriptor, such as the
	 * required operator attribute.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
