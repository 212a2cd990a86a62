/*
 * Groups two nested settings objects, a MessageIrresponsive and a MessageTimeouts. Each is held by
 * reference and is null until set or read from XML. Castor's Unmarshaller fills them from child
 * elements of the same names and Marshaller writes them back. validate checks the object against
 * its mapping, and isValid turns a failed check into false.
 */
package com.melsania.config.rules;

/**
 * Downtime management of a supplier message: irresponsive marking and timeout sampling.
 */
public class DowntimeConfiguration implements java.io.Serializable {

	private com.melsania.config.rules.MessageIrresponsive _messageIrresponsive;

	private com.melsania.config.rules.MessageTimeouts _messageTimeouts;

	public DowntimeConfiguration() {
		super();
	}

	/**
	 * Returns the stored object itself, not a copy, so a caller that changes it changes this
	 * configuration.
	 */
	public com.melsania.config.rules.MessageIrresponsive getMessageIrresponsive() {
		return this._messageIrresponsive;
	}

	public com.melsania.config.rules.MessageTimeouts getMessageTimeouts() {
		return this._messageTimeouts;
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

	/**
	 * Stores the given reference as is. Later changes to the passed object show through the
	 * getter, and null clears the setting.
	 */
	public void setMessageIrresponsive(final com.melsania.config.rules.MessageIrresponsive messageIrresponsive) {
		this._messageIrresponsive = messageIrresponsive;
	}

	public void setMessageTimeouts(final com.melsania.config.rules.MessageTimeouts messageTimeouts) {
		this._messageTimeouts = messageTimeouts;
	}

	public static com.melsania.config.rules.DowntimeConfiguration unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.DowntimeConfiguration) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.DowntimeConfiguration.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
