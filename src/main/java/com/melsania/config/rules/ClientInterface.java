/*
 * Wraps a single DefaultMessageId object. ClientInterfaceDescriptor binds it to XML and makes that
 * child element required. unmarshal reads an instance from a Reader, and marshal writes it to a
 * Writer or SAX ContentHandler. validate and isValid check it, and they fail while the
 * DefaultMessageId is null.
 */
package com.melsania.config.rules;

/**
 * Settings of the client interface: how the client is found from a message.
 */
public class ClientInterface implements java.io.Serializable {

	private com.melsania.config.rules.DefaultMessageId _defaultMessageId;

	public ClientInterface() {
		super();
	}

	public com.melsania.config.rules.DefaultMessageId getDefaultMessageId() {
		return this._defaultMessageId;
	}

	/**
	 * Returns false instead of throwing, so the reason, for example a null DefaultMessageId, is
	 * lost.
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

	public void setDefaultMessageId(final com.melsania.config.rules.DefaultMessageId defaultMessageId) {
		this._defaultMessageId = defaultMessageId;
	}

	public static com.melsania.config.rules.ClientInterface unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.ClientInterface) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.ClientInterface.class, reader);
	}

	/**
	 * Creates a new Validator each call; it rejects the object when _defaultMessageId is null
	 * because the descriptor sets minOccurs 1.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
