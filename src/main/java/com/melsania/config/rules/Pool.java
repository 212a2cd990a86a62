/*
 * Holds a string code and an optional int size. The _has_size flag tells an unset size apart from
 * a size of zero, since a primitive int cannot be null. PoolDescriptor reads the flag through
 * hasSize before writing the Size attribute, and calls deleteSize when the value it receives is
 * null.
 */
package com.melsania.config.rules;

/**
 * A pool of supplier sessions: its code and size.
 */
public class Pool implements java.io.Serializable {

	private java.lang.String _code;

	/**
	 * Defaults to 0 and is meaningful only while _has_size is true.
	 */
	private int _size;

	private boolean _has_size;

	public Pool() {
		super();
	}

	/**
	 * Clears only the flag. _size keeps its old value, so getSize can still return it, and callers
	 * must check hasSize first.
	 */
	public void deleteSize() {
		this._has_size= false;
	}

	public java.lang.String getCode() {
		return this._code;
	}

	public int getSize() {
		return this._size;
	}

	public boolean hasSize() {
		return this._has_size;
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

	public void setCode(final java.lang.String code) {
		this._code = code;
	}

	public void setSize(final int size) {
		this._size = size;
		this._has_size = true;
	}

	public static com.melsania.config.rules.Pool unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Pool) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Pool.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
