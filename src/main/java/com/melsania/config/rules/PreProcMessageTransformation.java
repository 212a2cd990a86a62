/*
 * Holds a validateXml flag and an ordered list of MessagePair entries, and moves them to and from
 * XML through Castor's Marshaller and Unmarshaller. The primitive flag is paired with a has flag
 * so that "never set" can be told apart from false: setValidateXml raises it and deleteValidateXml
 * lowers it. The list is a Vector changed through the add, set and remove methods, and the
 * descriptor's handler appends pairs one at a time while unmarshalling. validate runs Castor's
 * Validator over the object, and isValid reports the outcome as a boolean.
 */
package com.melsania.config.rules;

/**
 * Transformations applied to messages before processing, and whether messages are
 * validated against their schemas.
 */
public class PreProcMessageTransformation implements java.io.Serializable {

	private boolean _validateXml;

	/**
	 * True only after setValidateXml. deleteValidateXml clears it without resetting _validateXml,
	 * so the old value can still be read through getValidateXml.
	 */
	private boolean _has_validateXml;

	/**
	 * Raw Vector of MessagePair in document order. It is created in the constructor, so it is not
	 * null unless reassigned.
	 */
	private java.util.Vector _messagePairList;

	public PreProcMessageTransformation() {
		super();
		this._messagePairList = new java.util.Vector();
	}

	/**
	 * Appends at the end; the Vector grows as needed.
	 */
	public void addMessagePair(final com.melsania.config.rules.MessagePair vMessagePair) throws java.lang.IndexOutOfBoundsException {
		this._messagePairList.addElement(vMessagePair);
	}

	/**
	 * Inserts at index and shifts later pairs right. An index equal to size appends, and an index
	 * outside 0..size throws from Vector.add.
	 */
	public void addMessagePair(final int index,final com.melsania.config.rules.MessagePair vMessagePair) throws java.lang.IndexOutOfBoundsException {
		this._messagePairList.add(index, vMessagePair);
	}

	public void deleteValidateXml() {
		this._has_validateXml= false;
	}

	public java.util.Enumeration enumerateMessagePair() {
		return this._messagePairList.elements();
	}

	public com.melsania.config.rules.MessagePair getMessagePair(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._messagePairList.size()) {
			// With an empty list the message reads "[0..-1]", since size minus one is -1.
			throw new IndexOutOfBoundsException("getMessagePair: Index value '" + index + "' not in range [0.." + (this._messagePairList.size() - 1) + "]");
		}

		return (com.melsania.config.rules.MessagePair) _messagePairList.get(index);
	}

	public com.melsania.config.rules.MessagePair[] getMessagePair() {
		// toArray is given a zero-length MessagePair array, so it allocates a new array of exact
		// size with that runtime type and the cast succeeds. An empty list yields a zero-length
		// array.
		com.melsania.config.rules.MessagePair[] array = new com.melsania.config.rules.MessagePair[0];
		return 
		(
		com.melsania.config.rules.MessagePair[]
		) this._messagePairList.toArray(array);
	}

	public int getMessagePairCount() {
		return this._messagePairList.size();
	}

	public boolean getValidateXml() {
		return this._validateXml;
	}

	public boolean hasValidateXml() {
		return this._has_validateXml;
	}

	/**
	 * Only a ValidationException from validate becomes false; any other exception still
	 * propagates.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public boolean isValidateXml() {
		return this._validateXml;
	}

	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllMessagePair() {
		this._messagePairList.clear();
	}

	/**
	 * There is no explicit bounds check, so an out-of-range index throws from Vector.remove
	 * itself.
	 */
	public com.melsania.config.rules.MessagePair removeMessagePair(final int index) {
		java.lang.Object obj = this._messagePairList.remove(index);
		return (com.melsania.config.rules.MessagePair) obj;
	}

	public void setMessagePair(final int index,final com.melsania.config.rules.MessagePair vMessagePair) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._messagePairList.size()) {
			throw new IndexOutOfBoundsException("setMessagePair: Index value '" + index + "' not in range [0.." + (this._messagePairList.size() - 1) + "]");
		}

		this._messagePairList.set(index, vMessagePair);
	}

	/**
	 * Replaces the whole list: existing pairs are cleared first, then each array element is added
	 * in order. A null array throws NullPointerException after the clear, which leaves the list
	 * empty.
	 */
	public void setMessagePair(final com.melsania.config.rules.MessagePair[] vMessagePairArray) {
		//-- copy array
		_messagePairList.clear();

		for (int i = 0; i < vMessagePairArray.length; i++) {
				this._messagePairList.add(vMessagePairArray[i]);
		}
	}

	/**
	 * Sets both the value and the has flag, so getValue in the descriptor returns a Boolean
	 * instead of null.
	 */
	public void setValidateXml(final boolean validateXml) {
		this._validateXml = validateXml;
		this._has_validateXml = true;
	}

	/**
	 * Static factory: Castor maps the XML from the reader onto a new PreProcMessageTransformation.
	 */
	public static com.melsania.config.rules.PreProcMessageTransformation unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.PreProcMessageTransformation) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.PreProcMessageTransformation.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
