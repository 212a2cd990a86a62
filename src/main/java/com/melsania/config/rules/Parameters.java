/*
 * Keeps an ordered list of ParameterValue entries in one Vector that the constructor creates and
 * nothing replaces. When unmarshalling, Castor appends each child through addParameterValue, so
 * the list order follows document order. When marshalling, Castor reads the entries back as an
 * array through getParameterValue().
 */
package com.melsania.config.rules;

/**
 * The replacement values of a cluster.
 */
public class Parameters implements java.io.Serializable {

	/**
	 * Never null. It is a raw Vector, so entries are cast back to ParameterValue on read, and null
	 * entries are accepted.
	 */
	private java.util.Vector _parameterValueList;

	public Parameters() {
		super();
		this._parameterValueList = new java.util.Vector();
	}

	public void addParameterValue(final com.melsania.config.rules.ParameterValue vParameterValue) throws java.lang.IndexOutOfBoundsException {
		this._parameterValueList.addElement(vParameterValue);
	}

	/**
	 * The index may equal the size, which appends; any index beyond that makes Vector.add throw.
	 */
	public void addParameterValue(final int index,final com.melsania.config.rules.ParameterValue vParameterValue) throws java.lang.IndexOutOfBoundsException {
		this._parameterValueList.add(index, vParameterValue);
	}

	public java.util.Enumeration enumerateParameterValue() {
		return this._parameterValueList.elements();
	}

	public com.melsania.config.rules.ParameterValue getParameterValue(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._parameterValueList.size()) {
			// Rejects any index outside 0..size-1. With three entries, index 3 fails with the
			// range [0..2]; on an empty list every index fails with [0..-1].
			throw new IndexOutOfBoundsException("getParameterValue: Index value '" + index + "' not in range [0.." + (this._parameterValueList.size() - 1) + "]");
		}

		return (com.melsania.config.rules.ParameterValue) _parameterValueList.get(index);
	}

	public com.melsania.config.rules.ParameterValue[] getParameterValue() {
		// The empty array only sets the element type. toArray returns a new array, so editing the
		// returned array leaves the list unchanged.
		com.melsania.config.rules.ParameterValue[] array = new com.melsania.config.rules.ParameterValue[0];
		return 
		(
		com.melsania.config.rules.ParameterValue[]
		) this._parameterValueList.toArray(array);
	}

	public int getParameterValueCount() {
		return this._parameterValueList.size();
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

	public void removeAllParameterValue() {
		this._parameterValueList.clear();
	}

	/**
	 * Has no bounds check of its own. Vector.remove throws for an index outside 0..size-1 and
	 * shifts later entries down by one.
	 */
	public com.melsania.config.rules.ParameterValue removeParameterValue(final int index) {
		java.lang.Object obj = this._parameterValueList.remove(index);
		return (com.melsania.config.rules.ParameterValue) obj;
	}

	public void setParameterValue(final int index,final com.melsania.config.rules.ParameterValue vParameterValue) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._parameterValueList.size()) {
			throw new IndexOutOfBoundsException("setParameterValue: Index value '" + index + "' not in range [0.." + (this._parameterValueList.size() - 1) + "]");
		}

		this._parameterValueList.set(index, vParameterValue);
	}

	/**
	 * The array replaces the whole list because the list is cleared before copying. The array must
	 * be non-null: the list is emptied before its length is read.
	 */
	public void setParameterValue(final com.melsania.config.rules.ParameterValue[] vParameterValueArray) {
		//-- copy array
		_parameterValueList.clear();

		for (int i = 0; i < vParameterValueArray.length; i++) {
				this._parameterValueList.add(vParameterValueArray[i]);
		}
	}

	public static com.melsania.config.rules.Parameters unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Parameters) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Parameters.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
