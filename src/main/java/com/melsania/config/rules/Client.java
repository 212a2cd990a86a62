/*
 * Holds one client's settings as fields bound to XML by ClientDescriptor. These are string
 * attributes for identity and address data, two optional integer limits, and three nested objects
 * for authentication, logging and alerts. The ints timeout and maxResends each pair with a
 * has-flag so that an unset value can be told apart from zero, and the descriptor's handlers
 * consult that flag when writing XML. unmarshal builds an instance from a Reader, validate and
 * isValid check it against the descriptor's rules, and marshal writes it out through Castor's
 * Marshaller.
 */
package com.melsania.config.rules;

/**
 * Configuration of one client, read from Client/CODE/Client.xml (root element Client).
 */
public class Client implements java.io.Serializable {

	private java.lang.String _name;

	private java.lang.String _clientId;

	/**
	 * Stays 0 until setTimeout runs, and 0 is also a legal timeout, so read it only when
	 * hasTimeout is true.
	 */
	private int _timeout;

	private boolean _has_timeout;

	private int _maxResends;

	private boolean _has_maxResends;

	private java.lang.String _timestamp;

	private java.lang.String _username;

	private java.lang.String _address;

	private java.lang.String _version;

	private com.melsania.config.rules.Authentication _authentication;

	private com.melsania.config.rules.LoggingProvider _loggingProvider;

	private com.melsania.config.rules.AlertProvider _alertProvider;

	public Client() {
		super();
	}

	/**
	 * Clears only the flag: after setMaxResends(3) then deleteMaxResends, getMaxResends still
	 * returns 3, but hasMaxResends is false and marshalling omits MaxResends.
	 */
	public void deleteMaxResends() {
		this._has_maxResends= false;
	}

	public void deleteTimeout() {
		this._has_timeout= false;
	}

	public java.lang.String getAddress() {
		return this._address;
	}

	public com.melsania.config.rules.AlertProvider getAlertProvider() {
		return this._alertProvider;
	}

	public com.melsania.config.rules.Authentication getAuthentication() {
		return this._authentication;
	}

	public java.lang.String getClientId() {
		return this._clientId;
	}

	public com.melsania.config.rules.LoggingProvider getLoggingProvider() {
		return this._loggingProvider;
	}

	public int getMaxResends() {
		return this._maxResends;
	}

	public java.lang.String getName() {
		return this._name;
	}

	public int getTimeout() {
		return this._timeout;
	}

	public java.lang.String getTimestamp() {
		return this._timestamp;
	}

	public java.lang.String getUsername() {
		return this._username;
	}

	public java.lang.String getVersion() {
		return this._version;
	}

	public boolean hasMaxResends() {
		return this._has_maxResends;
	}

	public boolean hasTimeout() {
		return this._has_timeout;
	}

	/**
	 * Turns validate's ValidationException into false and discards the reason. Examples of such a
	 * reason are a null clientId or a null authentication, both required by ClientDescriptor.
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

	public void setAddress(final java.lang.String address) {
		this._address = address;
	}

	public void setAlertProvider(final com.melsania.config.rules.AlertProvider alertProvider) {
		this._alertProvider = alertProvider;
	}

	public void setAuthentication(final com.melsania.config.rules.Authentication authentication) {
		this._authentication = authentication;
	}

	public void setClientId(final java.lang.String clientId) {
		this._clientId = clientId;
	}

	public void setLoggingProvider(final com.melsania.config.rules.LoggingProvider loggingProvider) {
		this._loggingProvider = loggingProvider;
	}

	public void setMaxResends(final int maxResends) {
		this._maxResends = maxResends;
		this._has_maxResends = true;
	}

	public void setName(final java.lang.String name) {
		this._name = name;
	}

	public void setTimeout(final int timeout) {
		this._timeout = timeout;
		this._has_timeout = true;
	}

	public void setTimestamp(final java.lang.String timestamp) {
		this._timestamp = timestamp;
	}

	public void setUsername(final java.lang.String username) {
		this._username = username;
	}

	public void setVersion(final java.lang.String version) {
		this._version = version;
	}

	/**
	 * Castor creates the Client and fills it through ClientDescriptor's handlers. Attributes
	 * missing from the XML leave the string fields null and the has-flags of the two ints false.
	 */
	public static com.melsania.config.rules.Client unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Client) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Client.class, reader);
	}

	/**
	 * Builds a fresh Validator on each call, which applies the required flags and minimum
	 * occurrences set in ClientDescriptor.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
