/*
 * Castor bean for an Authentication element with four optional parts in a fixed order: username
 * and password, certificate, fixed IP, and a message id value kept as plain text.
 * AuthenticationDescriptor maps each part through these getters and setters. marshal, unmarshal
 * and validate all go through that descriptor, and isValid wraps validate as a boolean.
 */
package com.melsania.config.rules;

/**
 * How a client proves who it is, or the credentials a connector sends (element
 * Authentication). Each part present is a way the client may be recognised.
 */
public class Authentication implements java.io.Serializable {

	private com.melsania.config.rules.UsernamePassword _usernamePassword;

	private com.melsania.config.rules.Certificate _certificate;

	private com.melsania.config.rules.FixedIP _fixedIP;

	/**
	 * Carried as the text of a MessageIdValue element, not as a nested object.
	 */
	private java.lang.String _messageIdValue;

	public Authentication() {
		super();
	}

	public com.melsania.config.rules.Certificate getCertificate() {
		return this._certificate;
	}

	public com.melsania.config.rules.FixedIP getFixedIP() {
		return this._fixedIP;
	}

	public java.lang.String getMessageIdValue() {
		return this._messageIdValue;
	}

	public com.melsania.config.rules.UsernamePassword getUsernamePassword() {
		return this._usernamePassword;
	}

	/**
	 * Only a ValidationException becomes false; other exceptions reach the caller.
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

	public void setCertificate(final com.melsania.config.rules.Certificate certificate) {
		this._certificate = certificate;
	}

	public void setFixedIP(final com.melsania.config.rules.FixedIP fixedIP) {
		this._fixedIP = fixedIP;
	}

	public void setMessageIdValue(final java.lang.String messageIdValue) {
		this._messageIdValue = messageIdValue;
	}

	public void setUsernamePassword(final com.melsania.config.rules.UsernamePassword usernamePassword) {
		this._usernamePassword = usernamePassword;
	}

	/**
	 * The cast relies on Castor building the class it is asked for; malformed XML raises
	 * MarshalException instead.
	 */
	public static com.melsania.config.rules.Authentication unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Authentication) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Authentication.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
