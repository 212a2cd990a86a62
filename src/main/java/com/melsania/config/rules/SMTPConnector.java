package com.melsania.config.rules;

/**
 * Settings for reaching an SMTP server. Every field, the port included, is kept as a string, so
 * nothing here parses the port or checks its range.
 */
public class SMTPConnector implements java.io.Serializable {

	private java.lang.String _hostname;

	private java.lang.String _port;

	private java.lang.String _username;

	private java.lang.String _password;

	public SMTPConnector() {
		super();
	}

	/**
	 * Returns the value of field 'Password'.
	 * 
	 * @return String
	 * @return the value of field 'Password'.
	 */
	public java.lang.String getPassword() {
		return this._password;
	}

	/**
	 * Returns the value of field 'Port'.
	 * 
	 * @return String
	 * @return the value of field 'Port'.
	 */
	public java.lang.String getPort() {
		return this._port;
	}

	/**
	 * Returns the value of field 'Username'.
	 * 
	 * @return String
	 * @return the value of field 'Username'.
	 */
	public java.lang.String getUsername() {
		return this._username;
	}

	/**
	 * Method equals
	 * 
	 * 
	 * @param obj
	 * @return boolean
	 */
	public boolean equals(java.lang.Object obj) {
		if (this == obj)
			return true;

		if (obj instanceof SMTPConnector) {

			SMTPConnector temp = (SMTPConnector) obj;
			// Fields are compared with String.equals, so case and surrounding spaces count. For
			// example, "Mail" and "mail" hostnames make two connectors unequal.
			if (this._hostname != null
					? !(this._hostname.equals(temp._hostname))
					: temp._hostname != null)
				return false;
			if (this._port != null ? !(this._port.equals(temp._port)) : temp._port != null)
				return false;
			if (this._username != null
					? !(this._username.equals(temp._username))
					: temp._username != null)
				return false;
			if (this._password != null
					? !(this._password.equals(temp._password))
					: temp._password != null)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Validate object.
	 * 
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		try {
			// Only ValidationException becomes false. Any other exception still propagates.
			this.validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal
	 * 
	 * 
	 * @param out
	 */
	public void marshal(java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Writes this object as XML to out. ValidationException reports an object that does not
		// meet the schema.
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal
	 * 
	 * 
	 * @param handler
	 */
	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'Password'.
	 * 
	 * @param password
	 *            the value of field 'Password'.
	 */
	public void setPassword(java.lang.String password) {
		// The password is stored and returned exactly as given, with no encoding.
		this._password = password;
	}

	/**
	 * Sets the value of field 'Port'.
	 * 
	 * @param port
	 *            the value of field 'Port'.
	 */
	public void setPort(java.lang.String port) {
		this._port = port;
	}

	/**
	 * Sets the value of field 'Username'.
	 * 
	 * @param username
	 *            the value of field 'Username'.
	 */
	public void setUsername(java.lang.String username) {
		this._username = username;
	}

	/**
	 * Method unmarshal
	 * 
	 * 
	 * @param reader
	 * @return SMTPConnector
	 */
	public static com.melsania.config.rules.SMTPConnector unmarshal(
			java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Builds a new instance from the reader. Unreadable XML raises MarshalException, and
		// content that breaks the schema raises ValidationException.
		return (com.melsania.config.rules.SMTPConnector) org.exolab.castor.xml.Unmarshaller
				.unmarshal(
						com.melsania.config.rules.SMTPConnector.class,
						reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if object is an invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

	/**
	 * Sets the value of field 'hostname'.
	 * 
	 * @param hostname
	 *            the value of field 'hostname'.
	 */
	public void setHostname(java.lang.String hostname) {
		this._hostname = hostname;
	}

	/**
	 * Returns the value of field 'hostname'.
	 * 
	 * @return String
	 * @return the value of field 'hostname'.
	 */
	public java.lang.String getHostname() {
		return this._hostname;
	}

}
