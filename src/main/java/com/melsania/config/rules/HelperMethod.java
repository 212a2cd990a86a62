/*
 * Holds one helper method entry as three free strings: name, type and description. The setters
 * store values as given, with no checks, and any field may be null. marshal and unmarshal convert
 * the entry to and from XML with Castor. validate runs Castor's Validator over the object, so its
 * rules come from the class's Castor descriptor, not from this code. isValid wraps validate for
 * callers that want a boolean.
 */
package com.melsania.config.rules;

/**
 * A method of a helper class offered to the rules.
 */
public class HelperMethod implements java.io.Serializable {

	private java.lang.String _name;

	private java.lang.String _type;

	private java.lang.String _description;

	public HelperMethod() {
		super();
	}

	public java.lang.String getDescription() {
		return this._description;
	}

	public java.lang.String getName() {
		return this._name;
	}

	public java.lang.String getType() {
		return this._type;
	}

	/**
	 * Only a ValidationException becomes false; marshalling and other failures are not caught
	 * here.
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

	public void setDescription(final java.lang.String description) {
		this._description = description;
	}

	public void setName(final java.lang.String name) {
		this._name = name;
	}

	public void setType(final java.lang.String type) {
		this._type = type;
	}

	public static com.melsania.config.rules.HelperMethod unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.HelperMethod) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.HelperMethod.class, reader);
	}

	/**
	 * A new Validator is built on each call, so validation keeps no state between calls.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
