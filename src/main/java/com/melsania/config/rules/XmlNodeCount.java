/*
 * Serializable bean with two string attributes, an object reference and an XPath expression, which
 * the Castor library reads and writes as XML. The static unmarshal builds an instance from a
 * Reader, and marshal writes one to a Writer or a SAX ContentHandler. validate runs Castor's
 * Validator over the bean's fields, and isValid turns that check into a boolean.
 */
package com.melsania.config.rules;

/**
 * The number of nodes an XPath selects in a message (element xmlNodeCount).
 */
public class XmlNodeCount implements java.io.Serializable {

	private java.lang.String _objectRef;

	private java.lang.String _xpathExp;

	public XmlNodeCount() {
		super();
	}

	public java.lang.String getObjectRef() {
		return this._objectRef;
	}

	public java.lang.String getXpathExp() {
		return this._xpathExp;
	}

	/**
	 * Only a ValidationException from validate becomes false; any other exception still reaches
	 * the caller, so callers get a plain yes or no only for rule failures.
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

	public void setObjectRef(final java.lang.String objectRef) {
		this._objectRef = objectRef;
	}

	public void setXpathExp(final java.lang.String xpathExp) {
		this._xpathExp = xpathExp;
	}

	/**
	 * Castor is asked for this class explicitly, so the result is cast straight to XmlNodeCount.
	 */
	public static com.melsania.config.rules.XmlNodeCount unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.XmlNodeCount) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.XmlNodeCount.class, reader);
	}

	/**
	 * A new Validator is built on each call, so no state carries over between validations.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
