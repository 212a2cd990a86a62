/*
 * Stores a string code and an optional int timeout, and hands the object to Castor for XML
 * reading, writing and validation. Since a primitive int has no empty state, a boolean flag tracks
 * whether the timeout was supplied: setTimeout raises it and deleteTimeout clears it.
 */
package com.melsania.config.rules;

/**
 * xLocation integration: pseudo city code and timeout.
 */
public class XLocation implements java.io.Serializable {

	private java.lang.String _PCC;

	private int _timeout;

	/**
	 * False on a new object, so hasTimeout() reports no timeout even though getTimeout() returns
	 * the default 0.
	 */
	private boolean _has_timeout;

	public XLocation() {
		super();
	}

	/**
	 * Clears only the flag and keeps the stored number. For example, after setTimeout(15) then
	 * deleteTimeout(), getTimeout() gives 15 while hasTimeout() gives false, so read hasTimeout
	 * before trusting the number.
	 */
	public void deleteTimeout() {
		this._has_timeout= false;
	}

	public java.lang.String getPCC() {
		return this._PCC;
	}

	public int getTimeout() {
		return this._timeout;
	}

	public boolean hasTimeout() {
		return this._has_timeout;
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

	public void setPCC(final java.lang.String PCC) {
		this._PCC = PCC;
	}

	public void setTimeout(final int timeout) {
		this._timeout = timeout;
		this._has_timeout = true;
	}

	public static com.melsania.config.rules.XLocation unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.XLocation) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.XLocation.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
