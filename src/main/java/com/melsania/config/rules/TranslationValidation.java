package com.melsania.config.rules;

/**
 * 
 *                    Defines the translation validation settings for the configurator.
 *                 
 */
public class TranslationValidation implements java.io.Serializable {

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/**
	 * Defines the time interval in between two consecutive translation validations.
	 */
	private int _interval;

	/**
	 * keeps track of state for field: _interval
	 */
	private boolean _has_interval;

	/**
	 * Defines the Validation XSL file
	 */
	private java.lang.String _validationXSL;

	/**
	 * Defines whether or not the translation monitor should run. By default this value is
	 * set to false.
	 */
	private boolean _monitor = false;

	/**
	 * keeps track of state for field: _monitor
	 */
	private boolean _has_monitor;

	/**
	 * Monitoring database URL.
	 */
	private java.lang.String _monitorDBURL;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public TranslationValidation() {
		// The interval starts at 0 and monitor at false, and both has-flags are false. Nothing
		// here supplies a non-zero interval.
		super();
	}

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Marks field 'monitor' as not set.
	 */
	public void deleteMonitor() {
		// Only the flag is cleared, so getMonitor still returns the last value set.
		this._has_monitor = false;
	}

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

		if (obj instanceof TranslationValidation) {

			final TranslationValidation temp = (TranslationValidation) obj;
			// An interval left unset (0, flag false) is not equal to one set to 0 (flag true),
			// because the flag is compared too.
			if (this._interval != temp._interval) {
				return false;
			}
			if (this._has_interval != temp._has_interval) {
				return false;
			}
			// A null validationXSL or monitorDBURL on either side matches only null on the other.
			if (this._validationXSL != null ? !this._validationXSL.equals(temp._validationXSL) : temp._validationXSL != null) {
				return false;
			}
			if (this._monitor != temp._monitor) {
				return false;
			}
			if (this._has_monitor != temp._has_monitor) {
				return false;
			}
			if (this._monitorDBURL != null ? !this._monitorDBURL.equals(temp._monitorDBURL) : temp._monitorDBURL != null) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'interval'. The field 'interval' has the following
	 * description: Defines the time interval in between two consecutive translation
	 * validations.
	 * 
	 * @return the value of field 'Interval'.
	 */
	public int getInterval() {
		return this._interval;
	}

	/**
	 * Returns the value of field 'monitor'. The field 'monitor' has the following
	 * description: Defines whether or not the translation monitor should run. By default
	 * this value is set to false.
	 * 
	 * @return the value of field 'Monitor'.
	 */
	public boolean getMonitor() {
		// Returns false both when monitor was never set and when it was set to false. hasMonitor
		// tells the two apart.
		return this._monitor;
	}

	/**
	 * Returns the value of field 'monitorDBURL'. The field 'monitorDBURL' has the
	 * following description: Monitoring database URL.
	 * 
	 * @return the value of field 'MonitorDBURL'.
	 */
	public java.lang.String getMonitorDBURL() {
		return this._monitorDBURL;
	}

	/**
	 * Returns the value of field 'validationXSL'. The field 'validationXSL' has the
	 * following description: Defines the Validation XSL file
	 * 
	 * @return the value of field 'ValidationXSL'.
	 */
	public java.lang.String getValidationXSL() {
		return this._validationXSL;
	}

	/**
	 * Method hasInterval.
	 * 
	 * @return boolean
	 */
	public boolean hasInterval() {
		return this._has_interval;
	}

	/**
	 * Method hasMonitor.
	 * 
	 * @return boolean
	 */
	public boolean hasMonitor() {
		return this._has_monitor;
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
	 * Sets the value of field 'interval'. The field 'interval' has the following
	 * description: Defines the time interval in between two consecutive translation
	 * validations.
	 * 
	 * @param interval the value of field 'interval'.
	 */
	public void setInterval(final int interval) {
		this._interval = interval;
		// Any value, including 0 or a negative number, marks the interval as set. No range is
		// checked here.
		this._has_interval = true;
	}

	/**
	 * Sets the value of field 'monitor'. The field 'monitor' has the following
	 * description: Defines whether or not the translation monitor should run. By default
	 * this value is set to false.
	 * 
	 * @param monitor the value of field 'monitor'.
	 */
	public void setMonitor(final boolean monitor) {
		this._monitor = monitor;
		// Setting monitor, even to the default false, marks it as set.
		this._has_monitor = true;
	}

	/**
	 * Sets the value of field 'monitorDBURL'. The field 'monitorDBURL' has the following
	 * description: Monitoring database URL.
	 * 
	 * @param monitorDBURL the value of field 'monitorDBURL'.
	 */
	public void setMonitorDBURL(final java.lang.String monitorDBURL) {
		this._monitorDBURL = monitorDBURL;
	}

	/**
	 * Sets the value of field 'validationXSL'. The field 'validationXSL' has the
	 * following description: Defines the Validation XSL file
	 * 
	 * @param validationXSL the value of field 'validationXSL'.
	 */
	public void setValidationXSL(final java.lang.String validationXSL) {
		this._validationXSL = validationXSL;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return TranslationValidation
	 */
	public static com.melsania.config.rules.TranslationValidation unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.TranslationValidation) org.exolab.castor.xml.Unmarshaller.unmarshal(
				com.melsania.config.rules.TranslationValidation.class, reader);
	}

	/**
	 * Method validate.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
