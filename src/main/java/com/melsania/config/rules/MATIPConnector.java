/*
 * Holds the settings of one MATIPConnector element: five optional int values (h1, h2, a1, a2, TA)
 * and an agentSine string. An int cannot be null, so each int has a matching has-flag that its set
 * method turns on and its delete method turns off. MATIPConnectorDescriptor reads these flags to
 * leave unset values out of the XML. An attribute missing from the input leaves its flag off.
 */
package com.melsania.config.rules;

/**
 * Connector settings of a MATIP supplier: the header bytes and the agent sine.
 */
public class MATIPConnector implements java.io.Serializable {

	/**
	 * Defaults to 0 and counts only while _has_h1 is true; _h2, _a1, _a2 and _TA pair with their
	 * flags in the same way.
	 */
	private int _h1;

	private boolean _has_h1;

	private int _h2;

	private boolean _has_h2;

	private int _a1;

	private boolean _has_a1;

	private int _a2;

	private boolean _has_a2;

	private int _TA;

	private boolean _has_TA;

	private java.lang.String _agentSine;

	public MATIPConnector() {
		super();
	}

	/**
	 * Clears only the flag: after setA1(7) and then deleteA1(), hasA1() returns false while
	 * getA1() still returns 7.
	 */
	public void deleteA1() {
		this._has_a1= false;
	}

	public void deleteA2() {
		this._has_a2= false;
	}

	public void deleteH1() {
		this._has_h1= false;
	}

	public void deleteH2() {
		this._has_h2= false;
	}

	public void deleteTA() {
		this._has_TA= false;
	}

	/**
	 * Returns the stored value whatever the flag says, or 0 if it was never set, so callers check
	 * hasA1 first.
	 */
	public int getA1() {
		return this._a1;
	}

	public int getA2() {
		return this._a2;
	}

	/**
	 * Null when the AgentSine attribute was absent or never set; this field has no has-flag.
	 */
	public java.lang.String getAgentSine() {
		return this._agentSine;
	}

	public int getH1() {
		return this._h1;
	}

	public int getH2() {
		return this._h2;
	}

	public int getTA() {
		return this._TA;
	}

	public boolean hasA1() {
		return this._has_a1;
	}

	public boolean hasA2() {
		return this._has_a2;
	}

	public boolean hasH1() {
		return this._has_h1;
	}

	public boolean hasH2() {
		return this._has_h2;
	}

	public boolean hasTA() {
		return this._has_TA;
	}

	/**
	 * Only a ValidationException turns into false; other exceptions propagate.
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

	public void setA1(final int a1) {
		this._a1 = a1;
		this._has_a1 = true;
	}

	public void setA2(final int a2) {
		this._a2 = a2;
		this._has_a2 = true;
	}

	public void setAgentSine(final java.lang.String agentSine) {
		this._agentSine = agentSine;
	}

	public void setH1(final int h1) {
		this._h1 = h1;
		this._has_h1 = true;
	}

	public void setH2(final int h2) {
		this._h2 = h2;
		this._has_h2 = true;
	}

	public void setTA(final int TA) {
		this._TA = TA;
		this._has_TA = true;
	}

	/**
	 * Reads a MATIPConnector root element, and any attribute that is not present keeps its
	 * has-flag false.
	 */
	public static com.melsania.config.rules.MATIPConnector unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.MATIPConnector) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.MATIPConnector.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
