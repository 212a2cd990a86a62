package com.melsania.config.rules;

/**
 * 
 *                    Contains username/password elements.
 *                 
 */
public class UsernamePassword implements java.io.Serializable {

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/**
	 * Defines the username
	 */
	private java.lang.String _username;

	/**
	 * Defines the matching password
	 */
	private java.lang.String _password;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public UsernamePassword() {
		super();
	}

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return boolean
	 */
	@Override
	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof UsernamePassword) {

			final UsernamePassword temp = (UsernamePassword) obj;
			// Username and password are compared with String.equals, so case matters. A null field
			// matches only a null field.
			if (this._username != null ? !this._username.equals(temp._username) : temp._username != null) {
				return false;
			}
			if (this._password != null ? !this._password.equals(temp._password) : temp._password != null) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'password'. The field 'password' has the following
	 * description: Defines the matching password
	 * 
	 * @return the value of field 'Password'.
	 */
	public java.lang.String getPassword() {
		// Returned exactly as stored, in the form given to setPassword or read from XML.
		return this._password;
	}

	/**
	 * Returns the value of field 'username'. The field 'username' has the following
	 * description: Defines the username
	 * 
	 * @return the value of field 'Username'.
	 */
	public java.lang.String getUsername() {
		return this._username;
	}

	/**
	 * Method isValid.
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (final org.exolab.castor.xml.ValidationException vex) {
			// Only a ValidationException becomes false. Other exceptions reach the caller.
			return false;
		}
		return true;
	}

	/**
	 * Method marshal.
	 * 
	 * @param out
	 */
	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 */
	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'password'. The field 'password' has the following
	 * description: Defines the matching password
	 * 
	 * @param password the value of field 'password'.
	 */
	public void setPassword(final java.lang.String password) {
		// Stored as given. Null is accepted and makes equals ignore the password.
		this._password = password;
	}

	/**
	 * Sets the value of field 'username'. The field 'username' has the following
	 * description: Defines the username
	 * 
	 * @param username the value of field 'username'.
	 */
	public void setUsername(final java.lang.String username) {
		// Stored as given. Null is accepted and makes equals ignore the username.
		this._username = username;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return UsernamePassword
	 */
	public static com.melsania.config.rules.UsernamePassword unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.UsernamePassword) org.exolab.castor.xml.Unmarshaller.unmarshal(
				com.melsania.config.rules.UsernamePassword.class, reader);
	}

	/**
	 * Method validate.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		// The rules checked here come from the Castor class descriptor for UsernamePassword.
		validator.validate(this);
	}
}
