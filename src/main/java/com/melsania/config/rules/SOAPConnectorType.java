package com.melsania.config.rules;

/**
 * Base settings shared by SOAP connectors. Marshalling is left to concrete subclasses, and equals,
 * validation and unmarshalling-related state live here.
 */
public abstract class SOAPConnectorType implements java.io.Serializable {

	/**
	 * Each boolean setting has a _has_ partner because the value alone cannot tell an explicit
	 * false from never set: both read false.
	 */
	private boolean _checkSoapFault = false;

	/**
	 * keeps track of state for field: _checkSoapFault
	 */
	private boolean _has_checkSoapFault;

	private java.lang.String _soapAction;

	private boolean _mustUnderstand = false;

	/**
	 * keeps track of state for field: _mustUnderstand
	 */
	private boolean _has_mustUnderstand;

	private boolean _proxyHeaders = false;

	/**
	 * keeps track of state for field: _proxyHeaders
	 */
	private boolean _has_proxyHeaders;

	private boolean _translateHeaders = false;

	/**
	 * keeps track of state for field: _translateHeaders
	 */
	private boolean _has_translateHeaders;

	private java.lang.String _soapActionURI;

	/**
	 * The SAAJ default is assigned here and again in the constructor. Both must name the same
	 * value, or the constructor's choice wins.
	 */
	private com.melsania.config.rules.types.SOAPConnectorTypeSoapImplementationType _soapImplementation = com.melsania.config.rules.types.SOAPConnectorTypeSoapImplementationType
			.valueOf("SAAJ");

	public SOAPConnectorType() {
		super();
		setSoapImplementation(com.melsania.config.rules.types.SOAPConnectorTypeSoapImplementationType
				.valueOf("SAAJ"));
	}

	/**
	 * Only the presence flag is cleared; the value stays. After setCheckSoapFault(true) then
	 * deleteCheckSoapFault(), getCheckSoapFault() still returns true.
	 */
	public void deleteCheckSoapFault() {
		this._has_checkSoapFault = false;
	}

	public void deleteMustUnderstand() {
		this._has_mustUnderstand = false;
	}

	public void deleteProxyHeaders() {
		this._has_proxyHeaders = false;
	}

	public void deleteTranslateHeaders() {
		this._has_translateHeaders = false;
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

		if (obj instanceof SOAPConnectorType) {

			SOAPConnectorType temp = (SOAPConnectorType) obj;
			if (this._checkSoapFault != temp._checkSoapFault)
				return false;
			// Presence flags take part in equality. An object given setCheckSoapFault(false)
			// differs from a fresh one, even though both getters return false.
			if (this._has_checkSoapFault != temp._has_checkSoapFault)
				return false;
			if (this._soapAction != null
					? !(this._soapAction.equals(temp._soapAction))
					: temp._soapAction != null)
				return false;
			if (this._mustUnderstand != temp._mustUnderstand)
				return false;
			if (this._has_mustUnderstand != temp._has_mustUnderstand)
				return false;
			if (this._proxyHeaders != temp._proxyHeaders)
				return false;
			if (this._has_proxyHeaders != temp._has_proxyHeaders)
				return false;
			if (this._translateHeaders != temp._translateHeaders)
				return false;
			if (this._has_translateHeaders != temp._has_translateHeaders)
				return false;
			if (this._soapActionURI != null
					? !(this._soapActionURI.equals(temp._soapActionURI))
					: temp._soapActionURI != null)
				return false;
			if (this._soapImplementation != null
					? !(this._soapImplementation
							.equals(temp._soapImplementation))
					: temp._soapImplementation != null)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'CheckSoapFault'.
	 * 
	 * @return boolean
	 * @return the value of field 'CheckSoapFault'.
	 */
	public boolean getCheckSoapFault() {
		return this._checkSoapFault;
	}

	/**
	 * Returns the value of field 'MustUnderstand'.
	 * 
	 * @return boolean
	 * @return the value of field 'MustUnderstand'.
	 */
	public boolean getMustUnderstand() {
		return this._mustUnderstand;
	}

	/**
	 * Returns the value of field 'ProxyHeaders'.
	 * 
	 * @return boolean
	 * @return the value of field 'ProxyHeaders'.
	 */
	public boolean getProxyHeaders() {
		return this._proxyHeaders;
	}

	/**
	 * Returns the value of field 'SoapAction'.
	 * 
	 * @return String
	 * @return the value of field 'SoapAction'.
	 */
	public java.lang.String getSoapAction() {
		return this._soapAction;
	}

	/**
	 * Returns the value of field 'SoapActionURI'.
	 * 
	 * @return String
	 * @return the value of field 'SoapActionURI'.
	 */
	public java.lang.String getSoapActionURI() {
		return this._soapActionURI;
	}

	/**
	 * Returns the value of field 'SoapImplementation'.
	 * 
	 * @return SOAPConnectorTypeSoapImplementationType
	 * @return the value of field 'SoapImplementation'.
	 */
	public com.melsania.config.rules.types.SOAPConnectorTypeSoapImplementationType getSoapImplementation() {
		return this._soapImplementation;
	}

	/**
	 * Returns the value of field 'TranslateHeaders'.
	 * 
	 * @return boolean
	 * @return the value of field 'TranslateHeaders'.
	 */
	public boolean getTranslateHeaders() {
		return this._translateHeaders;
	}

	/**
	 * Method hasCheckSoapFault
	 */
	public boolean hasCheckSoapFault() {
		return this._has_checkSoapFault;
	}

	/**
	 * Method hasMustUnderstand
	 */
	public boolean hasMustUnderstand() {
		return this._has_mustUnderstand;
	}

	/**
	 * Method hasProxyHeaders
	 */
	public boolean hasProxyHeaders() {
		return this._has_proxyHeaders;
	}

	/**
	 * Method hasTranslateHeaders
	 */
	public boolean hasTranslateHeaders() {
		return this._has_translateHeaders;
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
	public abstract void marshal(java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException;

	/**
	 * Method marshal
	 * 
	 * 
	 * @param handler
	 */
	public abstract void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException;

	/**
	 * Sets the value of field 'CheckSoapFault'.
	 * 
	 * @param checkSoapFault
	 *            the value of field 'CheckSoapFault'.
	 */
	public void setCheckSoapFault(boolean checkSoapFault) {
		// Any call, false included, marks the field as present, which is what hasCheckSoapFault
		// reports.
		this._checkSoapFault = checkSoapFault;
		this._has_checkSoapFault = true;
	}

	/**
	 * Sets the value of field 'MustUnderstand'.
	 * 
	 * @param mustUnderstand
	 *            the value of field 'MustUnderstand'.
	 */
	public void setMustUnderstand(boolean mustUnderstand) {
		this._mustUnderstand = mustUnderstand;
		this._has_mustUnderstand = true;
	}

	/**
	 * Sets the value of field 'ProxyHeaders'.
	 * 
	 * @param proxyHeaders
	 *            the value of field 'ProxyHeaders'.
	 */
	public void setProxyHeaders(boolean proxyHeaders) {
		this._proxyHeaders = proxyHeaders;
		this._has_proxyHeaders = true;
	}

	/**
	 * Sets the value of field 'SoapAction'.
	 * 
	 * @param soapAction
	 *            the value of field 'SoapAction'.
	 */
	public void setSoapAction(java.lang.String soapAction) {
		// soapAction and soapActionURI are separate fields. Setting one never changes the other.
		this._soapAction = soapAction;
	}

	/**
	 * Sets the value of field 'SoapActionURI'.
	 * 
	 * @param soapActionURI
	 *            the value of field 'SoapActionURI'.
	 */
	public void setSoapActionURI(java.lang.String soapActionURI) {
		this._soapActionURI = soapActionURI;
	}

	/**
	 * Sets the value of field 'SoapImplementation'.
	 * 
	 * @param soapImplementation
	 *            the value of field 'SoapImplementation'.
	 */
	public void setSoapImplementation(
			com.melsania.config.rules.types.SOAPConnectorTypeSoapImplementationType soapImplementation) {
		// Null is accepted and replaces the SAAJ default, after which getSoapImplementation
		// returns null.
		this._soapImplementation = soapImplementation;
	}

	/**
	 * Sets the value of field 'TranslateHeaders'.
	 * 
	 * @param translateHeaders
	 *            the value of field 'TranslateHeaders'.
	 */
	public void setTranslateHeaders(boolean translateHeaders) {
		this._translateHeaders = translateHeaders;
		this._has_translateHeaders = true;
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

}
