/*
 * Bean with a decimal TopPercentage and an int SendEachNthRequest, marshalled, unmarshalled and
 * validated through Castor. The int carries a has flag to record whether it was set, while
 * TopPercentage uses null for unset.
 */
package com.melsania.config.rules;

/**
 * A timeout sampling range: below TopPercentage every SendEachNthRequest-th request is sent.
 */
public class Range implements java.io.Serializable {

	private java.math.BigDecimal _topPercentage;

	private int _sendEachNthRequest;

	/**
	 * Set by setSendEachNthRequest. deleteSendEachNthRequest clears it but leaves the stored
	 * number unchanged.
	 */
	private boolean _has_sendEachNthRequest;

	public Range() {
		super();
	}

	public void deleteSendEachNthRequest() {
		this._has_sendEachNthRequest= false;
	}

	/**
	 * Returns 0 before any value is set; hasSendEachNthRequest tells the cases apart.
	 */
	public int getSendEachNthRequest() {
		return this._sendEachNthRequest;
	}

	public java.math.BigDecimal getTopPercentage() {
		return this._topPercentage;
	}

	public boolean hasSendEachNthRequest() {
		return this._has_sendEachNthRequest;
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

	public void setSendEachNthRequest(final int sendEachNthRequest) {
		this._sendEachNthRequest = sendEachNthRequest;
		this._has_sendEachNthRequest = true;
	}

	/**
	 * Stores the reference as given, and null is accepted here. The descriptor declares this field
	 * required with a minimum of 1.
	 */
	public void setTopPercentage(final java.math.BigDecimal topPercentage) {
		this._topPercentage = topPercentage;
	}

	public static com.melsania.config.rules.Range unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Range) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Range.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
