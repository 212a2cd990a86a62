/*
 * Holds one name/value pair listed under a Java connector, both as plain strings. Castor binds
 * them to the Name and Value attributes through JavaParameterDescriptor. The setters store any
 * value, including null, without checks.
 */
package com.melsania.config.rules;

/**
 * A name and value handed to the class of a Java connector.
 */
public class JavaParameter implements java.io.Serializable {

	/**
	 * Bound to the capitalized Name attribute, and null until it is set.
	 */
	private java.lang.String _name;

	/**
	 * Bound to the capitalized Value attribute; the text is kept as read, with no conversion.
	 */
	private java.lang.String _value;

	public JavaParameter() {
		super();
	}

	public java.lang.String getName() {
		return this._name;
	}

	public java.lang.String getValue() {
		return this._value;
	}

	/**
	 * Returns false only on ValidationException; other exceptions propagate.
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

	public void setName(final java.lang.String name) {
		this._name = name;
	}

	public void setValue(final java.lang.String value) {
		this._value = value;
	}

	public static com.melsania.config.rules.JavaParameter unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.JavaParameter) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.JavaParameter.class, reader);
	}

	/**
	 * Checks this object against JavaParameterDescriptor's field validators, with a new Validator
	 * on each call.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
