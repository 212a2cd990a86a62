/*
 * Describes a log file store by its name, folder path, maximum file size and maximum number of
 * files, exchanged with XML through LoggingFileRepositoryDescriptor. The two strings are nullable
 * references. The two numeric limits are primitives paired with presence flags, which their
 * setters set and their delete methods clear. A LoggingStorageTypeChoice holds one of these as its
 * only storage option.
 */
package com.melsania.config.rules;

/**
 * Log files of a client or supplier: folder, name, size limit and number of files kept.
 */
public class LoggingFileRepository implements java.io.Serializable {

	private java.lang.String _name;

	private java.lang.String _path;

	/**
	 * Meaningful only while _has_maxFileSize is true; defaults to 0.
	 */
	private long _maxFileSize;

	private boolean _has_maxFileSize;

	/**
	 * Meaningful only while _has_maxFiles is true; defaults to 0.
	 */
	private int _maxFiles;

	private boolean _has_maxFiles;

	public LoggingFileRepository() {
		super();
	}

	/**
	 * Clears the flag only; getMaxFileSize keeps returning the previous value, so readers must
	 * test hasMaxFileSize first.
	 */
	public void deleteMaxFileSize() {
		this._has_maxFileSize= false;
	}

	/**
	 * Works like deleteMaxFileSize: the count itself is left in place.
	 */
	public void deleteMaxFiles() {
		this._has_maxFiles= false;
	}

	public long getMaxFileSize() {
		return this._maxFileSize;
	}

	public int getMaxFiles() {
		return this._maxFiles;
	}

	public java.lang.String getName() {
		return this._name;
	}

	public java.lang.String getPath() {
		return this._path;
	}

	public boolean hasMaxFileSize() {
		return this._has_maxFileSize;
	}

	public boolean hasMaxFiles() {
		return this._has_maxFiles;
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

	public void setMaxFileSize(final long maxFileSize) {
		this._maxFileSize = maxFileSize;
		this._has_maxFileSize = true;
	}

	public void setMaxFiles(final int maxFiles) {
		this._maxFiles = maxFiles;
		this._has_maxFiles = true;
	}

	/**
	 * Accepts null, which the descriptor then writes as no Name attribute.
	 */
	public void setName(final java.lang.String name) {
		this._name = name;
	}

	public void setPath(final java.lang.String path) {
		this._path = path;
	}

	public static com.melsania.config.rules.LoggingFileRepository unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.LoggingFileRepository) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.LoggingFileRepository.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
