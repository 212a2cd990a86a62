/*
 * Holds integration settings: the XDistURL string and two nested objects of types XLocation and
 * XHotel. Castor fills them through the setters while unmarshalling and reads them through the
 * getters while marshalling, as IntegrationDescriptor lays out. Each field stays null until it is
 * set or read from XML.
 */
package com.melsania.config.rules;

/**
 * Integration with other products: their URL and the xLocation and xHotel settings.
 */
public class Integration implements java.io.Serializable {

	/**
	 * Bound to the XDistURL attribute of the Integration element.
	 */
	private java.lang.String _XDistURL;

	/**
	 * Bound to the XLocation child element, which comes before XHotel in the element's sequence.
	 */
	private com.melsania.config.rules.XLocation _XLocation;

	private com.melsania.config.rules.XHotel _XHotel;

	public Integration() {
		super();
	}

	public java.lang.String getXDistURL() {
		return this._XDistURL;
	}

	public com.melsania.config.rules.XHotel getXHotel() {
		return this._XHotel;
	}

	public com.melsania.config.rules.XLocation getXLocation() {
		return this._XLocation;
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

	public void setXDistURL(final java.lang.String XDistURL) {
		this._XDistURL = XDistURL;
	}

	/**
	 * Stores the reference as given; later changes to that XHotel object show through this
	 * Integration.
	 */
	public void setXHotel(final com.melsania.config.rules.XHotel XHotel) {
		this._XHotel = XHotel;
	}

	public void setXLocation(final com.melsania.config.rules.XLocation XLocation) {
		this._XLocation = XLocation;
	}

	public static com.melsania.config.rules.Integration unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Integration) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Integration.class, reader);
	}

	/**
	 * Validation follows IntegrationDescriptor, including its field validators for the nested
	 * XLocation and XHotel elements.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
