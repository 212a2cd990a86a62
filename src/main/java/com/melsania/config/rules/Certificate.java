/*
 * Castor bean for a Certificate element holding one string, the certificate authority's
 * distinguished name. The value is read and written through the getter and setter. marshal,
 * unmarshal and validate delegate to Castor as in the other beans.
 */
package com.melsania.config.rules;

/**
 * Client authentication by certificate: the distinguished name of the certificate authority.
 */
public class Certificate implements java.io.Serializable {

	/**
	 * Null until it is set or unmarshalled; nothing here checks the form of the name.
	 */
	private java.lang.String _certAuthority;

	public Certificate() {
		super();
	}

	public java.lang.String getCertAuthority() {
		return this._certAuthority;
	}

	/**
	 * A failed validate becomes false; any other exception still reaches the caller.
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

	public void setCertAuthority(final java.lang.String certAuthority) {
		this._certAuthority = certAuthority;
	}

	public static com.melsania.config.rules.Certificate unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Certificate) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Certificate.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
