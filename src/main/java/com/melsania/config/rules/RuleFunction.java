/*
 * Holds the name of a rule function and binds it to the ruleFunction element, where
 * RuleFunctionDescriptor maps the name to an attribute; marshal, unmarshal and validate all
 * delegate to Castor.
 */
package com.melsania.config.rules;

/**
 * A function of the rules (element ruleFunction).
 */
public class RuleFunction implements java.io.Serializable {

	/**
	 * Null until set by setName or read from the name attribute; the attribute has no minimum
	 * occurrence, so a null name still validates.
	 */
	private java.lang.String _name;

	public RuleFunction() {
		super();
	}

	public java.lang.String getName() {
		return this._name;
	}

	public boolean isValid() {
		try {
			// Only a ValidationException is turned into false; an object with no name passes.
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

	public void setName(final java.lang.String name) {
		this._name = name;
	}

	public static com.melsania.config.rules.RuleFunction unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.RuleFunction) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.RuleFunction.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
