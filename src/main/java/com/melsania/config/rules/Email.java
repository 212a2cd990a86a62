/*
 * Email holds the mail settings of an alert: a mail host, a subject and an ordered list of
 * addresses kept in a Vector. Castor fills it through EmailDescriptor, which appends one address
 * for each EmailAddress element read. validate checks it against that descriptor, so an Email with
 * no address fails validation and isValid returns false.
 */
package com.melsania.config.rules;

/**
 * Alerts sent by mail: the mail host, the subject and the addresses.
 */
public class Email implements java.io.Serializable {

	private java.lang.String _mailhost;

	private java.lang.String _subject;

	/**
	 * Holds String values, in the order the descriptor hands them to the marshaller.
	 */
	private java.util.Vector _emailAddressList;

	public Email() {
		super();
		this._emailAddressList = new java.util.Vector();
	}

	public void addEmailAddress(final java.lang.String vEmailAddress) throws java.lang.IndexOutOfBoundsException {
		this._emailAddressList.addElement(vEmailAddress);
	}

	/**
	 * Inserts at index and shifts later addresses up. Vector.add accepts 0 up to the current size,
	 * so with two addresses index 2 appends and index 3 throws.
	 */
	public void addEmailAddress(final int index,final java.lang.String vEmailAddress) throws java.lang.IndexOutOfBoundsException {
		this._emailAddressList.add(index, vEmailAddress);
	}

	/**
	 * The enumeration reads the live Vector, so later adds and removals show through it.
	 */
	public java.util.Enumeration enumerateEmailAddress() {
		return this._emailAddressList.elements();
	}

	public java.lang.String getEmailAddress(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._emailAddressList.size()) {
			// With an empty list the message reads range [0..-1], since the upper bound is size
			// minus one.
			throw new IndexOutOfBoundsException("getEmailAddress: Index value '" + index + "' not in range [0.." + (this._emailAddressList.size() - 1) + "]");
		}

		return (java.lang.String) _emailAddressList.get(index);
	}

	public java.lang.String[] getEmailAddress() {
		// The zero-length array only gives toArray its String type. toArray allocates a new array
		// of the list's size, so an empty list yields an empty array.
		java.lang.String[] array = new java.lang.String[0];
		return 
		(
		java.lang.String[]
		) this._emailAddressList.toArray(array);
	}

	public int getEmailAddressCount() {
		return this._emailAddressList.size();
	}

	public java.lang.String getMailhost() {
		return this._mailhost;
	}

	public java.lang.String getSubject() {
		return this._subject;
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

	public void removeAllEmailAddress() {
		this._emailAddressList.clear();
	}

	public java.lang.String removeEmailAddress(final int index) {
		// Vector.remove throws ArrayIndexOutOfBoundsException for a bad index, without the range
		// message the getter builds.
		java.lang.Object obj = this._emailAddressList.remove(index);
		return (java.lang.String) obj;
	}

	public void setEmailAddress(final int index,final java.lang.String vEmailAddress) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._emailAddressList.size()) {
			throw new IndexOutOfBoundsException("setEmailAddress: Index value '" + index + "' not in range [0.." + (this._emailAddressList.size() - 1) + "]");
		}

		this._emailAddressList.set(index, vEmailAddress);
	}

	public void setEmailAddress(final java.lang.String[] vEmailAddressArray) {
		//-- copy array
		_emailAddressList.clear();

		// The list is cleared before the array is read, so a null array throws
		// NullPointerException and leaves no addresses.
		for (int i = 0; i < vEmailAddressArray.length; i++) {
				this._emailAddressList.add(vEmailAddressArray[i]);
		}
	}

	public void setMailhost(final java.lang.String mailhost) {
		this._mailhost = mailhost;
	}

	public void setSubject(final java.lang.String subject) {
		this._subject = subject;
	}

	public static com.melsania.config.rules.Email unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Email) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Email.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
