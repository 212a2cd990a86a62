/*
 * Castor bean for an AuthenticationHandler element holding one string, the value of its Class
 * attribute. marshal writes that value and unmarshal reads it, both through
 * AuthenticationHandlerDescriptor.
 */
package com.melsania.config.rules;

/**
 * Class that authenticates configurator users (SystemProperties/AuthenticationHandler/@Class).
 */
public class AuthenticationHandler implements java.io.Serializable {

	/**
	 * Named clazz because class is a Java keyword; it maps to the XML attribute Class and stays
	 * null when the attribute is absent.
	 */
	private java.lang.String _clazz;

	public AuthenticationHandler() {
		super();
	}

	public java.lang.String getClazz() {
		return this._clazz;
	}

	/**
	 * Only a ValidationException becomes false; other exceptions propagate.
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

	public void setClazz(final java.lang.String clazz) {
		this._clazz = clazz;
	}

	public static com.melsania.config.rules.AuthenticationHandler unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.AuthenticationHandler) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.AuthenticationHandler.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
