/*
 * Holds one operand of a comparison in seven separate references, one for each kind: object
 * variable, object method call, XML node value, XML node count, constant, rule function or math
 * expression. ComparisonExpChoiceDescriptor declares these as the alternatives of a choice group,
 * so in XML the operand appears as one of the matching child elements. The setters are independent
 * of each other, and the operand's kind can be read only from which getter returns non-null.
 */
package com.melsania.config.rules;

/**
 * One operand of a comparisonExp.
 */
public class ComparisonExpChoice implements java.io.Serializable {

	/**
	 * All seven fields start null; the constructor sets none of them.
	 */
	private com.melsania.config.rules.ObjectVariable _objectVariable;

	private com.melsania.config.rules.ObjectMethodCall _objectMethodCall;

	private com.melsania.config.rules.XmlNodeValue _xmlNodeValue;

	private com.melsania.config.rules.XmlNodeCount _xmlNodeCount;

	private com.melsania.config.rules.Constant _constant;

	private com.melsania.config.rules.RuleFunction _ruleFunction;

	private com.melsania.config.rules.MathExp _mathExp;

	public ComparisonExpChoice() {
		super();
	}

	public com.melsania.config.rules.Constant getConstant() {
		return this._constant;
	}

	public com.melsania.config.rules.MathExp getMathExp() {
		return this._mathExp;
	}

	public com.melsania.config.rules.ObjectMethodCall getObjectMethodCall() {
		return this._objectMethodCall;
	}

	public com.melsania.config.rules.ObjectVariable getObjectVariable() {
		return this._objectVariable;
	}

	public com.melsania.config.rules.RuleFunction getRuleFunction() {
		return this._ruleFunction;
	}

	public com.melsania.config.rules.XmlNodeCount getXmlNodeCount() {
		return this._xmlNodeCount;
	}

	public com.melsania.config.rules.XmlNodeValue getXmlNodeValue() {
		return this._xmlNodeValue;
	}

	/**
	 * Only a ValidationException becomes false; the checks come from the choice and required rules
	 * in ComparisonExpChoiceDescriptor.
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

	/**
	 * Sets only this field. No setter clears the other six, so a caller who changes the operand's
	 * kind must set the previous field to null.
	 */
	public void setConstant(final com.melsania.config.rules.Constant constant) {
		this._constant = constant;
	}

	public void setMathExp(final com.melsania.config.rules.MathExp mathExp) {
		this._mathExp = mathExp;
	}

	public void setObjectMethodCall(final com.melsania.config.rules.ObjectMethodCall objectMethodCall) {
		this._objectMethodCall = objectMethodCall;
	}

	public void setObjectVariable(final com.melsania.config.rules.ObjectVariable objectVariable) {
		this._objectVariable = objectVariable;
	}

	public void setRuleFunction(final com.melsania.config.rules.RuleFunction ruleFunction) {
		this._ruleFunction = ruleFunction;
	}

	public void setXmlNodeCount(final com.melsania.config.rules.XmlNodeCount xmlNodeCount) {
		this._xmlNodeCount = xmlNodeCount;
	}

	public void setXmlNodeValue(final com.melsania.config.rules.XmlNodeValue xmlNodeValue) {
		this._xmlNodeValue = xmlNodeValue;
	}

	public static com.melsania.config.rules.ComparisonExpChoice unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.ComparisonExpChoice) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.ComparisonExpChoice.class, reader);
	}

	/**
	 * A fresh Castor Validator is built on every call, and the object is checked against its
	 * descriptor.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
