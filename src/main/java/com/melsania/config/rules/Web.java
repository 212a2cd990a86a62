/*
 * Keeps an ordered list of web address strings and moves it to and from XML through Castor.
 * Callers build the list with the add, set and remove methods. On unmarshal, the handler in
 * WebDescriptor calls addWebURL once for each element. validate and isValid check the object
 * against the rules in that descriptor, which require at least one address, and marshal writes the
 * list back out.
 */
package com.melsania.config.rules;

/**
 * Alerts posted to web addresses.
 */
public class Web implements java.io.Serializable {

	/**
	 * The constructor creates this list empty and nothing replaces it afterwards, so it is never
	 * null. Because add does no checking, it may hold duplicates or null entries.
	 */
	private java.util.Vector _webURLList;

	public Web() {
		super();
		this._webURLList = new java.util.Vector();
	}

	public void addWebURL(final java.lang.String vWebURL) throws java.lang.IndexOutOfBoundsException {
		this._webURLList.addElement(vWebURL);
	}

	/**
	 * Inserts at index and shifts later entries up. An index equal to the count appends; a
	 * negative index or one greater than the count makes Vector throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void addWebURL(final int index,final java.lang.String vWebURL) throws java.lang.IndexOutOfBoundsException {
		this._webURLList.add(index, vWebURL);
	}

	public java.util.Enumeration enumerateWebURL() {
		return this._webURLList.elements();
	}

	/**
	 * Example: on an empty list, index 0 fails this check and the message reads range [0..-1].
	 */
	public java.lang.String getWebURL(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._webURLList.size()) {
			throw new IndexOutOfBoundsException("getWebURL: Index value '" + index + "' not in range [0.." + (this._webURLList.size() - 1) + "]");
		}

		return (java.lang.String) _webURLList.get(index);
	}

	/**
	 * The zero-length array makes toArray return a new String[] of the right size on every call,
	 * so editing the result leaves the stored list unchanged.
	 */
	public java.lang.String[] getWebURL() {
		java.lang.String[] array = new java.lang.String[0];
		return 
		(
		java.lang.String[]
		) this._webURLList.toArray(array);
	}

	public int getWebURLCount() {
		return this._webURLList.size();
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

	public void removeAllWebURL() {
		this._webURLList.clear();
	}

	/**
	 * This method does not check bounds itself. A bad index makes Vector throw
	 * ArrayIndexOutOfBoundsException instead of the ranged message that getWebURL gives.
	 */
	public java.lang.String removeWebURL(final int index) {
		java.lang.Object obj = this._webURLList.remove(index);
		return (java.lang.String) obj;
	}

	public void setWebURL(final int index,final java.lang.String vWebURL) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._webURLList.size()) {
			throw new IndexOutOfBoundsException("setWebURL: Index value '" + index + "' not in range [0.." + (this._webURLList.size() - 1) + "]");
		}

		this._webURLList.set(index, vWebURL);
	}

	/**
	 * Replaces the whole list with the array's entries in order. The array must not be null, and a
	 * zero-length array leaves the list empty.
	 */
	public void setWebURL(final java.lang.String[] vWebURLArray) {
		//-- copy array
		_webURLList.clear();

		for (int i = 0; i < vWebURLArray.length; i++) {
				this._webURLList.add(vWebURLArray[i]);
		}
	}

	public static com.melsania.config.rules.Web unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Web) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Web.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
