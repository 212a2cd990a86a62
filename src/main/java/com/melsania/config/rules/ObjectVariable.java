/*
 * Holds one string, objectRef, kept in the objectRef attribute of an objectVariable element.
 * ObjectVariableDescriptor's handler reads the value with getObjectRef when marshalling. Castor's
 * Unmarshaller builds the object with the no-argument constructor and fills it by calling
 * setObjectRef.
 */
package com.melsania.config.rules;

/**
 * An object of the rules used as a value (element objectVariable).
 */
public class ObjectVariable implements java.io.Serializable {

	/**
	 * Null until setObjectRef is called, for example when the attribute is absent from the input.
	 */
	private java.lang.String _objectRef;

	public ObjectVariable() {
		super();
	}

	public java.lang.String getObjectRef() {
		return this._objectRef;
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

	public void setObjectRef(final java.lang.String objectRef) {
		this._objectRef = objectRef;
	}

	/**
	 * The cast holds because ObjectVariable.class is the type requested from the Unmarshaller.
	 */
	public static com.melsania.config.rules.ObjectVariable unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.ObjectVariable) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.ObjectVariable.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
