/*
 * Holds the storage option of a LoggingProvider, which here can only be a LoggingFileRepository.
 * It is a separate object for the choice group described by LoggingStorageTypeChoiceDescriptor.
 * The group's fields are written inside the enclosing LoggingProvider element rather than in an
 * element of their own.
 */
package com.melsania.config.rules;

/**
 * Where a LoggingProvider stores its log.
 */
public class LoggingStorageTypeChoice implements java.io.Serializable {

	/**
	 * Null until set; a null repository means no storage element is written.
	 */
	private com.melsania.config.rules.LoggingFileRepository _loggingFileRepository;

	public LoggingStorageTypeChoice() {
		super();
	}

	public com.melsania.config.rules.LoggingFileRepository getLoggingFileRepository() {
		return this._loggingFileRepository;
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

	/**
	 * Replaces the repository; passing null clears the choice's only option.
	 */
	public void setLoggingFileRepository(final com.melsania.config.rules.LoggingFileRepository loggingFileRepository) {
		this._loggingFileRepository = loggingFileRepository;
	}

	public static com.melsania.config.rules.LoggingStorageTypeChoice unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.LoggingStorageTypeChoice) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.LoggingStorageTypeChoice.class, reader);
	}

	/**
	 * Validates through Castor's Validator, applying the choice rules and field validator of this
	 * class's descriptor.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
