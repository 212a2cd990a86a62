/*
 * Holds an ordered list of telephone number strings in a Vector, which Castor maps to and from
 * XML. Callers add, insert or replace entries. They read them by index, through an enumeration, or
 * as a copied array, and remove one entry or all of them. marshal writes the object to a Writer or
 * SAX handler, and static unmarshal builds one from a Reader. isValid runs validate and reports a
 * ValidationException as false.
 */
package com.melsania.config.rules;

public class SMS implements java.io.Serializable {

	/**
	 * Created empty and never reassigned, so methods use it without null checks; entries keep
	 * insertion order, which equals relies on.
	 */
	private java.util.Vector _telephoneNumberList = new java.util.Vector();

	public SMS() {
		super();
	}

	public void addTelephoneNumber(java.lang.String vTelephoneNumber)
			throws java.lang.IndexOutOfBoundsException {
		_telephoneNumberList.addElement(vTelephoneNumber);
	}

	public void addTelephoneNumber(int index, java.lang.String vTelephoneNumber)
			throws java.lang.IndexOutOfBoundsException {
		// Shifts later entries up by one, so inserting X at 0 into [A,B] gives [X,A,B]; an index
		// above the size throws.
		_telephoneNumberList.insertElementAt(vTelephoneNumber, index);
	}

	public java.util.Enumeration enumerateTelephoneNumber() {
		// The enumeration reads the live Vector, so changing the list while iterating changes what
		// it yields.
		return _telephoneNumberList.elements();
	}

	/**
	 * Method equals
	 * 
	 * 
	 * @param obj
	 * @return boolean
	 */
	public boolean equals(java.lang.Object obj) {
		if (this == obj)
			return true;

		if (obj instanceof SMS) {

			SMS temp = (SMS) obj;
			// Vector.equals compares element by element in order, so [A,B] and [B,A] are not
			// equal.
			if (this._telephoneNumberList != null
					&& !(this._telephoneNumberList
							.equals(temp._telephoneNumberList)))
				return false;
			return true;
		}
		return false;
	}

	public java.lang.String getTelephoneNumber(int index)
			throws java.lang.IndexOutOfBoundsException {
		if (index >= 0 && index <= _telephoneNumberList.size()) {
			return (java.lang.String) _telephoneNumberList.elementAt(index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public java.lang.String[] getTelephoneNumber() {
		int size = _telephoneNumberList.size();
		// A new array each call, so writing to it leaves the list unchanged; an empty list yields
		// a zero-length array.
		java.lang.String[] mArray = new java.lang.String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (java.lang.String) _telephoneNumberList
					.elementAt(index);
		}
		return mArray;
	}

	public int getTelephoneNumberCount() {
		return _telephoneNumberList.size();
	}

	/**
	 * Validate object.
	 * 
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		try {
			// Only a ValidationException becomes false; any other exception from the validator
			// propagates.
			this.validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal
	 * 
	 * 
	 * @param out
	 */
	public void marshal(java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal
	 * 
	 * 
	 * @param handler
	 */
	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllTelephoneNumber() {
		_telephoneNumberList.removeAllElements();
	}

	public java.lang.String removeTelephoneNumber(int index) {
		// Reads the entry before removing it so it can be returned; an out-of-range index throws
		// here before the list changes.
		java.lang.Object obj = _telephoneNumberList.elementAt(index);
		_telephoneNumberList.removeElementAt(index);
		return (String) obj;
	}

	public void setTelephoneNumber(int index, java.lang.String vTelephoneNumber)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _telephoneNumberList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_telephoneNumberList.setElementAt(vTelephoneNumber, index);
	}

	public void setTelephoneNumber(java.lang.String[] telephoneNumberArray) {
		// -- copy array
		_telephoneNumberList.removeAllElements();
		// The list is cleared first, so it ends holding exactly the array's entries in array
		// order.
		for (int i = 0; i < telephoneNumberArray.length; i++) {
			_telephoneNumberList.addElement(telephoneNumberArray[i]);
		}
	}

	/**
	 * Method unmarshal
	 * 
	 * 
	 * @param reader
	 * @return SMS
	 */
	public static com.melsania.config.rules.SMS unmarshal(
			java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// The class argument tells Castor which type to build, which is why the cast holds.
		return (com.melsania.config.rules.SMS) org.exolab.castor.xml.Unmarshaller
				.unmarshal(
						com.melsania.config.rules.SMS.class,
						reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if object is an invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
