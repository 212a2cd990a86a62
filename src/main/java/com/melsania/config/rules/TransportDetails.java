package com.melsania.config.rules;

/**
 * 
 *                    Allows details of special transports to be defined.
 *                 
 */
public class TransportDetails implements java.io.Serializable {

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/**
	 * Defines HTTP headers information for outgoing HTTP calls.
	 */
	private com.melsania.config.rules.HTTPHeaders _HTTPHeaders;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public TransportDetails() {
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

		// A null obj or an object of another type gives false.
		if (obj instanceof TransportDetails) {

			final TransportDetails temp = (TransportDetails) obj;
			// With _HTTPHeaders null, this object equals only a TransportDetails that also
			// holds no headers.
			if (this._HTTPHeaders != null && !this._HTTPHeaders.equals(temp._HTTPHeaders)) {
				return false;
			} else if (this._HTTPHeaders == null && temp._HTTPHeaders != null) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'HTTPHeaders'. The field 'HTTPHeaders' has the following
	 * description: Defines HTTP headers information for outgoing HTTP calls.
	 * 
	 * @return the value of field 'HTTPHeaders'.
	 */
	public com.melsania.config.rules.HTTPHeaders getHTTPHeaders() {
		return this._HTTPHeaders;
	}

	/**
	 * Method isValid.
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		try {
			// Only a ValidationException becomes false. Other exceptions reach the caller.
			validate();
		} catch (final org.exolab.castor.xml.ValidationException vex) {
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
	 * Sets the value of field 'HTTPHeaders'. The field 'HTTPHeaders' has the following
	 * description: Defines HTTP headers information for outgoing HTTP calls.
	 * 
	 * @param HTTPHeaders the value of field 'HTTPHeaders'.
	 */
	public void setHTTPHeaders(final com.melsania.config.rules.HTTPHeaders HTTPHeaders) {
		// Null removes the headers, and equals then matches only a TransportDetails without headers.
		this._HTTPHeaders = HTTPHeaders;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return TransportDetails
	 */
	public static com.melsania.config.rules.TransportDetails unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.TransportDetails) org.exolab.castor.xml.Unmarshaller.unmarshal(
				com.melsania.config.rules.TransportDetails.class, reader);
	}

	/**
	 * Method validate.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		// Castor checks this object against TransportDetailsDescriptor, which maps the single
		// HTTPHeaders child.
		validator.validate(this);
	}
}
