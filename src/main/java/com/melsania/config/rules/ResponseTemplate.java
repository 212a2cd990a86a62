/*
 * Bean holding a single OptionXpath child that is null until set, with Castor marshal, unmarshal
 * and validation methods.
 */
package com.melsania.config.rules;

/**
 * Template of the response of a service.
 */
public class ResponseTemplate implements java.io.Serializable {

	/**
	 * Null until setOptionXpath or unmarshalling supplies a value; the descriptor does not mark it
	 * required.
	 */
	private com.melsania.config.rules.OptionXpath _optionXpath;

	public ResponseTemplate() {
		super();
	}

	public com.melsania.config.rules.OptionXpath getOptionXpath() {
		return this._optionXpath;
	}

	/**
	 * A ValidationException becomes false; any other exception propagates.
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

	/**
	 * Stores the given reference, and null is accepted.
	 */
	public void setOptionXpath(final com.melsania.config.rules.OptionXpath optionXpath) {
		this._optionXpath = optionXpath;
	}

	public static com.melsania.config.rules.ResponseTemplate unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.ResponseTemplate) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.ResponseTemplate.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
