/*
 * Holds the size and weight of the large sample window as a bean that Castor reads from and writes
 * to XML through LargeSampleWindowDescriptor. A primitive int cannot be null, so the size has its
 * own presence flag, while the weight is a nullable BigDecimal. Marshalling and validation both
 * follow the descriptor's rules, under which both values are required attributes.
 */
package com.melsania.config.rules;

/**
 * The large window of response time samples and its weight.
 */
public class LargeSampleWindow implements java.io.Serializable {

	private int _size;

	/**
	 * True only after setSize; the descriptor reads it to decide whether the size is written at
	 * all.
	 */
	private boolean _has_size;

	private java.math.BigDecimal _weight;

	public LargeSampleWindow() {
		super();
	}

	/**
	 * Clears only the presence flag; _size keeps its last value, so getSize still returns it and
	 * callers must check hasSize first.
	 */
	public void deleteSize() {
		this._has_size= false;
	}

	public int getSize() {
		return this._size;
	}

	public java.math.BigDecimal getWeight() {
		return this._weight;
	}

	public boolean hasSize() {
		return this._has_size;
	}

	/**
	 * Turns the ValidationException thrown by validate into false; the reason for the failure is
	 * dropped.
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

	public void setSize(final int size) {
		this._size = size;
		this._has_size = true;
	}

	public void setWeight(final java.math.BigDecimal weight) {
		this._weight = weight;
	}

	public static com.melsania.config.rules.LargeSampleWindow unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.LargeSampleWindow) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.LargeSampleWindow.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
