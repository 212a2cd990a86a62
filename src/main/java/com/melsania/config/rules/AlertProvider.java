/*
 * Holds one AlertProvider element as a Castor bean: a block of alert elements plus the
 * delivery-channel choice. unmarshal reads it from XML, marshal writes it back and validate checks
 * it. Castor drives each of these through AlertProviderDescriptor, whose field handlers call the
 * getters and setters here, so renaming them breaks the mapping.
 */
package com.melsania.config.rules;

/**
 * Where alerts of a client or supplier go (element AlertProvider): the alert elements and
 * one delivery channel.
 */
public class AlertProvider implements java.io.Serializable {

	private com.melsania.config.rules.AlertElements _alertElements;

	/**
	 * Not an XML element of its own: the Email, Web or SMS child it wraps sits directly inside
	 * AlertProvider.
	 */
	private com.melsania.config.rules.AlertProviderTypeChoice _alertProviderTypeChoice;

	public AlertProvider() {
		super();
	}

	public com.melsania.config.rules.AlertElements getAlertElements() {
		return this._alertElements;
	}

	public com.melsania.config.rules.AlertProviderTypeChoice getAlertProviderTypeChoice() {
		return this._alertProviderTypeChoice;
	}

	/**
	 * Only a ValidationException becomes false; any other exception thrown during validation still
	 * propagates to the caller.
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

	public void setAlertElements(final com.melsania.config.rules.AlertElements alertElements) {
		this._alertElements = alertElements;
	}

	public void setAlertProviderTypeChoice(final com.melsania.config.rules.AlertProviderTypeChoice alertProviderTypeChoice) {
		this._alertProviderTypeChoice = alertProviderTypeChoice;
	}

	public static com.melsania.config.rules.AlertProvider unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.AlertProvider) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.AlertProvider.class, reader);
	}

	/**
	 * The Validator checks this object against the rules its descriptor registers, including the
	 * order of its child elements.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
