/*
 * Holds alternative value sources for a node assignment as separate nullable references: object
 * variable, method call, node value, node count, constant, rule function and math expression. Each
 * setter stores its reference without clearing the others. Castor marshalling, unmarshalling and
 * validation work the same way as in the sibling rule classes.
 */
package com.melsania.config.rules;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class XmlNodeAssignmentChoice implements Serializable {

    /**
     * Each field starts null, and a getter returns null for any source that was never set.
     */
    private ObjectVariable _objectVariable;

    private ObjectMethodCall _objectMethodCall;

    private XmlNodeValue _xmlNodeValue;

    private XmlNodeCount _xmlNodeCount;

    private Constant _constant;

    private RuleFunction _ruleFunction;

    private MathExp _mathExp;

    public XmlNodeAssignmentChoice() {
        super();
    }

    public Constant getConstant() {
        return this._constant;
    }

    public MathExp getMathExp() {
        return this._mathExp;
    }

    public ObjectMethodCall getObjectMethodCall() {
        return this._objectMethodCall;
    }

    public ObjectVariable getObjectVariable() {
        return this._objectVariable;
    }

    public RuleFunction getRuleFunction() {
        return this._ruleFunction;
    }

    public XmlNodeCount getXmlNodeCount() {
        return this._xmlNodeCount;
    }

    public XmlNodeValue getXmlNodeValue() {
        return this._xmlNodeValue;
    }

    /**
     * Reports a validation failure as false rather than throwing, so it can be used in conditions.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(Writer out) throws MarshalException, ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
        Marshaller.marshal(this, handler);
    }

    public void setConstant(Constant constant) {
        this._constant = constant;
    }

    public void setMathExp(MathExp mathExp) {
        this._mathExp = mathExp;
    }

    public void setObjectMethodCall(ObjectMethodCall objectMethodCall) {
        this._objectMethodCall = objectMethodCall;
    }

    public void setObjectVariable(ObjectVariable objectVariable) {
        this._objectVariable = objectVariable;
    }

    public void setRuleFunction(RuleFunction ruleFunction) {
        this._ruleFunction = ruleFunction;
    }

    public void setXmlNodeCount(XmlNodeCount xmlNodeCount) {
        this._xmlNodeCount = xmlNodeCount;
    }

    public void setXmlNodeValue(XmlNodeValue xmlNodeValue) {
        this._xmlNodeValue = xmlNodeValue;
    }

    /**
     * Castor parses reader into a new instance of this class, so the cast matches the requested
     * type.
     */
    public static XmlNodeAssignmentChoice unmarshal(Reader reader) throws MarshalException, ValidationException {
        return (XmlNodeAssignmentChoice) Unmarshaller.unmarshal(com.melsania.config.rules.XmlNodeAssignmentChoice.class, reader);
    }

    /**
     * A new Validator checks the current field values on each call and throws ValidationException
     * on failure.
     */
    public void validate() throws ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
