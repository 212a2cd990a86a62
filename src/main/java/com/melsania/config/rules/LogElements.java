/*
 * Holds two flags, time and date, that say which parts a log line carries; they are read from and
 * written to XML through LogElementsDescriptor. Each flag defaults to true and has a presence flag
 * that starts false, so an untouched object returns true from both getters yet writes neither
 * attribute. The setters mark a flag present; the delete methods unmark it without resetting the
 * value.
 */
package com.melsania.config.rules;

/**
 * Which parts (time, date) each log line carries.
 */
public class LogElements implements java.io.Serializable {

	/**
	 * Default when the Time attribute is absent: getTime returns true even though hasTime is
	 * false.
	 */
	private boolean _time = true;

	private boolean _has_time;

	private boolean _date = true;

	private boolean _has_date;

	public LogElements() {
		super();
	}

	/**
	 * Leaves _date unchanged, so after deleteDate, getDate returns the last set value, or true if
	 * none was set.
	 */
	public void deleteDate() {
		this._has_date= false;
	}

	public void deleteTime() {
		this._has_time= false;
	}

	public boolean getDate() {
		return this._date;
	}

	public boolean getTime() {
		return this._time;
	}

	public boolean hasDate() {
		return this._has_date;
	}

	public boolean hasTime() {
		return this._has_time;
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

	public void setDate(final boolean date) {
		this._date = date;
		this._has_date = true;
	}

	public void setTime(final boolean time) {
		this._time = time;
		this._has_time = true;
	}

	public static com.melsania.config.rules.LogElements unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.LogElements) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.LogElements.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
