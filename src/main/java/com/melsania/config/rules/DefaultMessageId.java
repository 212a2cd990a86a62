/*
 * Holds an XPath expression string plus an ordered list of MessageId entries. The list is a Vector
 * created by the constructor and never replaced, so it is never null. Entries can be added at the
 * end or at an index, read one at a time or as a new array, replaced, removed or cleared.
 * getMessageId(int) and setMessageId(int, ...) check the index themselves and name the method and
 * the valid range in the exception. Castor reads and writes the whole object, with the list
 * appearing as repeated MessageId elements.
 */
package com.melsania.config.rules;

/**
 * XPath that finds the client id in a message, with per-message overrides.
 */
public class DefaultMessageId implements java.io.Serializable {

	private java.lang.String _xpathExp;

	private java.util.Vector _messageIdList;

	public DefaultMessageId() {
		super();
		this._messageIdList = new java.util.Vector();
	}

	public void addMessageId(final com.melsania.config.rules.MessageId vMessageId) throws java.lang.IndexOutOfBoundsException {
		this._messageIdList.addElement(vMessageId);
	}

	/**
	 * Vector.add accepts an index from 0 to size inclusive, so index equal to size appends. Any
	 * other index throws ArrayIndexOutOfBoundsException from Vector.
	 */
	public void addMessageId(final int index,final com.melsania.config.rules.MessageId vMessageId) throws java.lang.IndexOutOfBoundsException {
		this._messageIdList.add(index, vMessageId);
	}

	public java.util.Enumeration enumerateMessageId() {
		return this._messageIdList.elements();
	}

	public com.melsania.config.rules.MessageId getMessageId(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._messageIdList.size()) {
			// With an empty list the message reads range [0..-1], since size minus one is -1.
			throw new IndexOutOfBoundsException("getMessageId: Index value '" + index + "' not in range [0.." + (this._messageIdList.size() - 1) + "]");
		}

		return (com.melsania.config.rules.MessageId) _messageIdList.get(index);
	}

	public com.melsania.config.rules.MessageId[] getMessageId() {
		// Passing a zero-length array lets toArray allocate a MessageId array of the right size.
		// The result has exactly getMessageIdCount() elements and is separate from the backing
		// Vector.
		com.melsania.config.rules.MessageId[] array = new com.melsania.config.rules.MessageId[0];
		return 
		(
		com.melsania.config.rules.MessageId[]
		) this._messageIdList.toArray(array);
	}

	public int getMessageIdCount() {
		return this._messageIdList.size();
	}

	public java.lang.String getXpathExp() {
		return this._xpathExp;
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

	public void removeAllMessageId() {
		this._messageIdList.clear();
	}

	/**
	 * There is no separate bounds check here: Vector.remove throws ArrayIndexOutOfBoundsException
	 * for an index outside 0 to size-1. Later entries shift down by one.
	 */
	public com.melsania.config.rules.MessageId removeMessageId(final int index) {
		java.lang.Object obj = this._messageIdList.remove(index);
		return (com.melsania.config.rules.MessageId) obj;
	}

	public void setMessageId(final int index,final com.melsania.config.rules.MessageId vMessageId) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._messageIdList.size()) {
			throw new IndexOutOfBoundsException("setMessageId: Index value '" + index + "' not in range [0.." + (this._messageIdList.size() - 1) + "]");
		}

		// Replaces the entry in place; the list size does not change.
		this._messageIdList.set(index, vMessageId);
	}

	/**
	 * Replaces the whole list with the array's entries, in order. A null array throws
	 * NullPointerException after the list has already been cleared, leaving it empty. The
	 * MessageId objects are shared with the array, not copied.
	 */
	public void setMessageId(final com.melsania.config.rules.MessageId[] vMessageIdArray) {
		//-- copy array
		_messageIdList.clear();

		for (int i = 0; i < vMessageIdArray.length; i++) {
				this._messageIdList.add(vMessageIdArray[i]);
		}
	}

	public void setXpathExp(final java.lang.String xpathExp) {
		this._xpathExp = xpathExp;
	}

	public static com.melsania.config.rules.DefaultMessageId unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.DefaultMessageId) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.DefaultMessageId.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
