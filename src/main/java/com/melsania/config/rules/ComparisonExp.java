/*
 * Models a comparison as an operator taken from CompExpOperatorList plus an ordered list of
 * ComparisonExpItem operands. ComparisonExpDescriptor maps the operator to a required XML
 * attribute and maps the items to the element's content. The add, set and remove methods edit the
 * list directly. marshal, unmarshal and validate go through Castor using those descriptor rules.
 * Nothing in this class limits the number of items or checks that an operator is set; only
 * validate enforces the required operator.
 */
package com.melsania.config.rules;

/**
 * Comparison of its operands with the operator (element comparisonExp).
 */
public class ComparisonExp implements java.io.Serializable {

	/**
	 * Stays null until setOperator is called or the attribute is unmarshalled; validation rejects
	 * a null operator.
	 */
	private com.melsania.config.rules.types.CompExpOperatorList _operator;

	/**
	 * Holds the operands in order. It is created empty and never reassigned, only cleared or
	 * refilled.
	 */
	private java.util.Vector _items;

	public ComparisonExp() {
		super();
		this._items = new java.util.Vector();
	}

	public void addComparisonExpItem(final com.melsania.config.rules.ComparisonExpItem vComparisonExpItem) throws java.lang.IndexOutOfBoundsException {
		this._items.addElement(vComparisonExpItem);
	}

	public void addComparisonExpItem(final int index,final com.melsania.config.rules.ComparisonExpItem vComparisonExpItem) throws java.lang.IndexOutOfBoundsException {
		// The index may range from 0 to the current size inclusive; any other value makes Vector
		// throw ArrayIndexOutOfBoundsException.
		this._items.add(index, vComparisonExpItem);
	}

	public java.util.Enumeration enumerateComparisonExpItem() {
		return this._items.elements();
	}

	public com.melsania.config.rules.ComparisonExpItem getComparisonExpItem(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._items.size()) {
			// With two items and index 2 the message reads [0..1]; an empty list reports [0..-1].
			throw new IndexOutOfBoundsException("getComparisonExpItem: Index value '" + index + "' not in range [0.." + (this._items.size() - 1) + "]");
		}

		return (com.melsania.config.rules.ComparisonExpItem) _items.get(index);
	}

	public com.melsania.config.rules.ComparisonExpItem[] getComparisonExpItem() {
		// The zero-length array makes toArray allocate a new array of exactly the list size, so
		// callers can reorder the returned array without touching the list.
		com.melsania.config.rules.ComparisonExpItem[] array = new com.melsania.config.rules.ComparisonExpItem[0];
		return 
		(
		com.melsania.config.rules.ComparisonExpItem[]
		) this._items.toArray(array);
	}

	public int getComparisonExpItemCount() {
		return this._items.size();
	}

	public com.melsania.config.rules.types.CompExpOperatorList getOperator() {
		return this._operator;
	}

	/**
	 * Only a ValidationException becomes false, for example when the operator is missing; any
	 * other exception propagates.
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

	public void removeAllComparisonExpItem() {
		this._items.clear();
	}

	public com.melsania.config.rules.ComparisonExpItem removeComparisonExpItem(final int index) {
		// There is no bounds check here; an index outside the list surfaces as Vector's
		// ArrayIndexOutOfBoundsException.
		java.lang.Object obj = this._items.remove(index);
		return (com.melsania.config.rules.ComparisonExpItem) obj;
	}

	public void setComparisonExpItem(final int index,final com.melsania.config.rules.ComparisonExpItem vComparisonExpItem) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._items.size()) {
			throw new IndexOutOfBoundsException("setComparisonExpItem: Index value '" + index + "' not in range [0.." + (this._items.size() - 1) + "]");
		}

		this._items.set(index, vComparisonExpItem);
	}

	public void setComparisonExpItem(final com.melsania.config.rules.ComparisonExpItem[] vComparisonExpItemArray) {
		//-- copy array
		_items.clear();

		// The list is cleared before the array is read, so a null array empties the list and then
		// throws NullPointerException.
		for (int i = 0; i < vComparisonExpItemArray.length; i++) {
				this._items.add(vComparisonExpItemArray[i]);
		}
	}

	public void setOperator(final com.melsania.config.rules.types.CompExpOperatorList operator) {
		this._operator = operator;
	}

	public static com.melsania.config.rules.ComparisonExp unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.ComparisonExp) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.ComparisonExp.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
