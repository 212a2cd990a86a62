/*
 * Bean for proxy settings (host, port, username and password) with Castor marshal, unmarshal and
 * validation methods. The int port is paired with _has_proxyPort so that an absent port can be
 * told apart from 0, while the String fields use null for absent.
 */
package com.melsania.config.rules;

/**
 * Proxy server through which the program reaches the internet.
 */
public class Proxy implements java.io.Serializable {

	private java.lang.String _proxyHost;

	private int _proxyPort;

	/**
	 * Set by setProxyPort and cleared by deleteProxyPort. _proxyPort keeps its last value after
	 * deletion.
	 */
	private boolean _has_proxyPort;

	private java.lang.String _proxyUsername;

	private java.lang.String _proxyPassword;

	public Proxy() {
		super();
	}

	public void deleteProxyPort() {
		this._has_proxyPort= false;
	}

	public java.lang.String getProxyHost() {
		return this._proxyHost;
	}

	public java.lang.String getProxyPassword() {
		return this._proxyPassword;
	}

	/**
	 * Returns 0 if the port was never set, so check hasProxyPort first.
	 */
	public int getProxyPort() {
		return this._proxyPort;
	}

	public java.lang.String getProxyUsername() {
		return this._proxyUsername;
	}

	public boolean hasProxyPort() {
		return this._has_proxyPort;
	}

	/**
	 * A ValidationException from validate becomes false; any other exception propagates.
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

	public void setProxyHost(final java.lang.String proxyHost) {
		this._proxyHost = proxyHost;
	}

	public void setProxyPassword(final java.lang.String proxyPassword) {
		this._proxyPassword = proxyPassword;
	}

	public void setProxyPort(final int proxyPort) {
		this._proxyPort = proxyPort;
		this._has_proxyPort = true;
	}

	public void setProxyUsername(final java.lang.String proxyUsername) {
		this._proxyUsername = proxyUsername;
	}

	/**
	 * Static factory: Castor maps the XML from the reader onto a new Proxy.
	 */
	public static com.melsania.config.rules.Proxy unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Proxy) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Proxy.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
