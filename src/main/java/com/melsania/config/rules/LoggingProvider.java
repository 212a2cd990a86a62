/*
 * Holds the logging setup of one client or supplier: which parts each log line carries, as a
 * LogElements, and where the log is stored, as a LoggingStorageTypeChoice.
 * LoggingProviderDescriptor writes these in that order inside a LoggingProvider element, placing
 * the storage choice's content directly inside rather than in an element of its own. Both
 * references start null, and the setters store whatever they are given.
 */
package com.melsania.config.rules;

/**
 * Message logging of a client or supplier (element LoggingProvider).
 */
public class LoggingProvider implements java.io.Serializable {

	private com.melsania.config.rules.LogElements _logElements;

	/**
	 * Wraps the storage options; on the XML side only its chosen child, a LoggingFileRepository,
	 * appears.
	 */
	private com.melsania.config.rules.LoggingStorageTypeChoice _loggingStorageTypeChoice;

	public LoggingProvider() {
		super();
	}

	public com.melsania.config.rules.LogElements getLogElements() {
		return this._logElements;
	}

	public com.melsania.config.rules.LoggingStorageTypeChoice getLoggingStorageTypeChoice() {
		return this._loggingStorageTypeChoice;
	}

	/**
	 * Reports a validation failure as false without the reason; call validate to get the
	 * ValidationException.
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

	public void setLogElements(final com.melsania.config.rules.LogElements logElements) {
		this._logElements = logElements;
	}

	public void setLoggingStorageTypeChoice(final com.melsania.config.rules.LoggingStorageTypeChoice loggingStorageTypeChoice) {
		this._loggingStorageTypeChoice = loggingStorageTypeChoice;
	}

	public static com.melsania.config.rules.LoggingProvider unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.LoggingProvider) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.LoggingProvider.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
