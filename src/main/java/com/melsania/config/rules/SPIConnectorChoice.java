/*
 * Holds the connector-specific part of an SPIConnector as eight references, one per connector
 * kind, each read and written by a plain getter and setter. Reading and writing XML go through
 * Castor: unmarshal builds an instance from a Reader, marshal writes one to a Writer or a SAX
 * ContentHandler, and validate runs a Castor Validator over the instance. The setters never clear
 * the other seven fields, so nothing in this class keeps the other connectors null once one is
 * set.
 */
package com.melsania.config.rules;

/**
 * The connector-specific settings of an SPIConnector; one of them is present.
 */
public class SPIConnectorChoice implements java.io.Serializable {

	/**
	 * Each connector field starts null, and null means that connector kind is absent; getValue in
	 * the descriptor returns it as is, so a null field produces no element.
	 */
	private com.melsania.config.rules.HTTPConnector _HTTPConnector;

	private com.melsania.config.rules.HTTPSConnector _HTTPSConnector;

	private com.melsania.config.rules.SOAPConnector _SOAPConnector;

	private com.melsania.config.rules.SessionConnector _sessionConnector;

	private com.melsania.config.rules.JavaConnector _javaConnector;

	private com.melsania.config.rules.JDBCConnector _JDBCConnector;

	private com.melsania.config.rules.MATIPConnector _MATIPConnector;

	private com.melsania.config.rules.SMTPConnector _SMTPConnector;

	public SPIConnectorChoice() {
		super();
	}

	public com.melsania.config.rules.HTTPConnector getHTTPConnector() {
		return this._HTTPConnector;
	}

	public com.melsania.config.rules.HTTPSConnector getHTTPSConnector() {
		return this._HTTPSConnector;
	}

	public com.melsania.config.rules.JDBCConnector getJDBCConnector() {
		return this._JDBCConnector;
	}

	public com.melsania.config.rules.JavaConnector getJavaConnector() {
		return this._javaConnector;
	}

	public com.melsania.config.rules.MATIPConnector getMATIPConnector() {
		return this._MATIPConnector;
	}

	public com.melsania.config.rules.SMTPConnector getSMTPConnector() {
		return this._SMTPConnector;
	}

	public com.melsania.config.rules.SOAPConnector getSOAPConnector() {
		return this._SOAPConnector;
	}

	public com.melsania.config.rules.SessionConnector getSessionConnector() {
		return this._sessionConnector;
	}

	/**
	 * Turns validate() into a boolean. A ValidationException gives false and a normal return gives
	 * true; any other exception is not caught and still reaches the caller.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Castor's static Marshaller finds the mapping for this class and writes the instance as XML;
	 * it declares ValidationException, so content that breaks the mapping's rules can fail here
	 * rather than produce output.
	 */
	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void setHTTPConnector(final com.melsania.config.rules.HTTPConnector HTTPConnector) {
		this._HTTPConnector = HTTPConnector;
	}

	public void setHTTPSConnector(final com.melsania.config.rules.HTTPSConnector HTTPSConnector) {
		this._HTTPSConnector = HTTPSConnector;
	}

	public void setJDBCConnector(final com.melsania.config.rules.JDBCConnector JDBCConnector) {
		this._JDBCConnector = JDBCConnector;
	}

	public void setJavaConnector(final com.melsania.config.rules.JavaConnector javaConnector) {
		this._javaConnector = javaConnector;
	}

	public void setMATIPConnector(final com.melsania.config.rules.MATIPConnector MATIPConnector) {
		this._MATIPConnector = MATIPConnector;
	}

	public void setSMTPConnector(final com.melsania.config.rules.SMTPConnector SMTPConnector) {
		this._SMTPConnector = SMTPConnector;
	}

	public void setSOAPConnector(final com.melsania.config.rules.SOAPConnector SOAPConnector) {
		this._SOAPConnector = SOAPConnector;
	}

	public void setSessionConnector(final com.melsania.config.rules.SessionConnector sessionConnector) {
		this._sessionConnector = sessionConnector;
	}

	/**
	 * Reads one instance from the reader; the cast holds because the class handed to the
	 * Unmarshaller is this class itself.
	 */
	public static com.melsania.config.rules.SPIConnectorChoice unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.SPIConnectorChoice) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.SPIConnectorChoice.class, reader);
	}

	/**
	 * A new Validator is made on every call, so no state carries over between calls; a broken rule
	 * comes back as ValidationException from validator.validate.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
