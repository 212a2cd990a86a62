package com.melsania.config.rules;

import java.io.Reader;
import java.io.Writer;

import org.xml.sax.ContentHandler;

/**
 * Allows a choice between the seven element types that can be used to define an Action
 * 
 */
public class ActionElementTypeChoice implements java.io.Serializable {

	/**
	 * Each alternative has its own field and stays null until set, so getters for alternatives
	 * that were not set return null.
	 */
	private ObjectVariable _objectVariable;

	private ObjectMethodCall _objectMethodCall;

	private XmlNodeValue _xmlNodeValue;

	private XmlNodeCount _xmlNodeCount;

	private Constant _constant;

	private RuleFunction _ruleFunction;

	private MathExp _mathExp;

	/**
	 * Leaves all seven alternatives null. equals is not overridden, so two instances are equal
	 * only when they are the same object.
	 */
	public ActionElementTypeChoice() {
		super();
	}

	/**
	 * Returns the value of field 'constant'.
	 * 
	 * @return Constant
	 */
	public Constant getConstant() {
		return this._constant;
	}

	/**
	 * Returns the value of field 'mathExp'.
	 * 
	 * @return MathExp
	 */
	public MathExp getMathExp() {
		return this._mathExp;
	}

	/**
	 * Returns the value of field 'objectMethodCall'.
	 * 
	 * @return ObjectMethodCall
	 */
	public ObjectMethodCall getObjectMethodCall() {
		return this._objectMethodCall;
	}

	/**
	 * Returns the value of field 'objectVariable'.
	 * 
	 * @return ObjectVariable
	 */
	public ObjectVariable getObjectVariable() {
		return this._objectVariable;
	}

	/**
	 * Returns the value of field 'ruleFunction'.
	 * 
	 * @return RuleFunction
	 */
	public RuleFunction getRuleFunction() {
		return this._ruleFunction;
	}

	/**
	 * Returns the value of field 'xmlNodeCount'.
	 * 
	 * @return XmlNodeCount
	 */
	public XmlNodeCount getXmlNodeCount() {
		return this._xmlNodeCount;
	}

	/**
	 * Returns the value of field 'xmlNodeValue'.
	 * 
	 * @return XmlNodeValue
	 */
	public XmlNodeValue getXmlNodeValue() {
		return this._xmlNodeValue;
	}

	/**
	 * Method isValid.
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		// Only ValidationException is turned into false. Other exceptions reach the caller.
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal.
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public void marshal(Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor writes whichever alternatives are non-null as XML. A validation failure surfaces
		// as ValidationException.
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 * @throws java.io.IOException
	 * @throws org.exolab.castor.xml.ValidationException
	 * @throws org.exolab.castor.xml.MarshalException
	 */
	public void marshal(ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'constant'.
	 * 
	 * @param constant Value to assign to field 'constant'.
	 */
	public void setConstant(Constant constant) {
		// Each setter writes only its own field and leaves the other alternatives as they are.
		// Passing null clears that alternative.
		this._constant = constant;
	}

	/**
	 * Sets the value of field 'mathExp'.
	 * 
	 * @param mathExp Value to assign to field 'mathExp'.
	 */
	public void setMathExp(MathExp mathExp) {
		this._mathExp = mathExp;
	}

	/**
	 * Sets the value of field 'objectMethodCall'.
	 * 
	 * @param objectMethodCall Value to assign to field 'objectMethodCall'.
	 */
	public void setObjectMethodCall(ObjectMethodCall objectMethodCall) {
		this._objectMethodCall = objectMethodCall;
	}

	/**
	 * Sets the value of field 'objectVariable'.
	 * 
	 * @param objectVariable Value to assign to field 'objectVariable'.
	 */
	public void setObjectVariable(ObjectVariable objectVariable) {
		this._objectVariable = objectVariable;
	}

	/**
	 * Sets the value of field 'ruleFunction'.
	 * 
	 * @param ruleFunction Value to assign to field 'ruleFunction'.
	 */
	public void setRuleFunction(RuleFunction ruleFunction) {
		this._ruleFunction = ruleFunction;
	}

	/**
	 * Sets the value of field 'xmlNodeCount'.
	 * 
	 * @param xmlNodeCount Value to assign to field 'xmlNodeCount'.
	 */
	public void setXmlNodeCount(XmlNodeCount xmlNodeCount) {
		this._xmlNodeCount = xmlNodeCount;
	}

	/**
	 * Sets the value of field 'xmlNodeValue'.
	 * 
	 * @param xmlNodeValue Value to assign to field 'xmlNodeValue'.
	 */
	public void setXmlNodeValue(XmlNodeValue xmlNodeValue) {
		this._xmlNodeValue = xmlNodeValue;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 * @throws org.exolab.castor.xml.ValidationException
	 * @return ActionElementTypeChoice
	 */
	public static com.melsania.config.rules.ActionElementTypeChoice unmarshal(Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor creates a new instance from the XML and fills the alternatives it finds. The cast
		// holds because this class is the target passed in.
		return (com.melsania.config.rules.ActionElementTypeChoice) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.ActionElementTypeChoice.class, reader);
	}

	/**
	 * Method validate.
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// The rules checked come from Castor's Validator for this class. This method adds no
		// checks of its own and uses a new Validator on each call.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
