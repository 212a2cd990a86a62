/*
 * Holds the delivery channel of an alert as three optional fields, only one of which may be set
 * when the object is validated. AlertProviderTypeChoiceDescriptor maps each field to its element
 * and applies the choice rule. Instances are nested inside AlertProvider and are not written as a
 * wrapper element.
 */
package com.melsania.config.rules;

/**
 * The delivery channel of an AlertProvider: Email, Web or SMS.
 */
public class AlertProviderTypeChoice implements java.io.Serializable {

	private com.melsania.config.rules.Email _email;

	private com.melsania.config.rules.Web _web;

	/**
	 * Field and accessor names keep the upper-case form SMS, matching the XML element name.
	 */
	private com.melsania.config.rules.SMS _SMS;

	public AlertProviderTypeChoice() {
		super();
	}

	public com.melsania.config.rules.Email getEmail() {
		return this._email;
	}

	public com.melsania.config.rules.SMS getSMS() {
		return this._SMS;
	}

	public com.melsania.config.rules.Web getWeb() {
		return this._web;
	}

	/**
	 * Returns false when more than one channel is set, because the choice rule makes validate
	 * throw in that case.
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

	public void setEmail(final com.melsania.config.rules.Email email) {
		this._email = email;
	}

	public void setSMS(final com.melsania.config.rules.SMS SMS) {
		this._SMS = SMS;
	}

	public void setWeb(final com.melsania.config.rules.Web web) {
		this._web = web;
	}

	public static com.melsania.config.rules.AlertProviderTypeChoice unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.AlertProviderTypeChoice) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.AlertProviderTypeChoice.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
