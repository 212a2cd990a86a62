/*
 * FixedIP carries one IP address string, read and written as the IPAddress attribute of a FixedIP
 * element through FixedIPDescriptor. marshal and unmarshal convert it to and from XML, and
 * validate or isValid check it against that descriptor.
 */
package com.melsania.config.rules;

/**
 * Client authentication by the fixed IP address the requests come from.
 */
public class FixedIP implements java.io.Serializable {

	/**
	 * Stored as given; no format check is made here or by the descriptor's validator.
	 */
	private java.lang.String _IPAddress;

	public FixedIP() {
		super();
	}

	public java.lang.String getIPAddress() {
		return this._IPAddress;
	}

	/**
	 * Turns the ValidationException from validate into false, so a failed check gives a plain
	 * answer.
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

	public void setIPAddress(final java.lang.String IPAddress) {
		this._IPAddress = IPAddress;
	}

	public static com.melsania.config.rules.FixedIP unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.FixedIP) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.FixedIP.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
