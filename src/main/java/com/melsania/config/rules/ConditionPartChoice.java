package com.melsania.config.rules;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class ConditionPartChoice.
 */
public class ConditionPartChoice implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private com.melsania.config.rules.ComparisonExp _comparisonExp;

    /**
     * Only one of _comparisonExp, _logicalExp and _mathExp is meant to be set. The setters here do
     * not clear the others, so that rule is checked only by validate().
     */
    private com.melsania.config.rules.LogicalExp _logicalExp;

    private com.melsania.config.rules.MathExp _mathExp;


      //----------------/
     //- Constructors -/
    //----------------/

    public ConditionPartChoice() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'comparisonExp'.
     * 
     * @return the value of field 'comparisonExp'.
     */
    public com.melsania.config.rules.ComparisonExp getComparisonExp()
    {
        return this._comparisonExp;
    } //-- com.melsania.config.rules.ComparisonExp getComparisonExp() 

    /**
     * Returns the value of field 'logicalExp'.
     * 
     * @return the value of field 'logicalExp'.
     */
    public com.melsania.config.rules.LogicalExp getLogicalExp()
    {
        return this._logicalExp;
    } //-- com.melsania.config.rules.LogicalExp getLogicalExp() 

    /**
     * Returns the value of field 'mathExp'.
     * 
     * @return the value of field 'mathExp'.
     */
    public com.melsania.config.rules.MathExp getMathExp()
    {
        return this._mathExp;
    } //-- com.melsania.config.rules.MathExp getMathExp() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid()
    {
        try {
            // Fails unless exactly one branch is set, under the choice compositor in
            // ConditionPartChoiceDescriptor.
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Sets the value of field 'comparisonExp'.
     * 
     * @param comparisonExp the value of field 'comparisonExp'.
     */
    public void setComparisonExp(com.melsania.config.rules.ComparisonExp comparisonExp)
    {
        // Setting one branch leaves any other branch in place. When switching branches, set the
        // old one to null.
        this._comparisonExp = comparisonExp;
    } //-- void setComparisonExp(com.melsania.config.rules.ComparisonExp) 

    /**
     * Sets the value of field 'logicalExp'.
     * 
     * @param logicalExp the value of field 'logicalExp'.
     */
    public void setLogicalExp(com.melsania.config.rules.LogicalExp logicalExp)
    {
        // Setting one branch leaves any other branch in place. When switching branches, set the
        // old one to null.
        this._logicalExp = logicalExp;
    } //-- void setLogicalExp(com.melsania.config.rules.LogicalExp) 

    /**
     * Sets the value of field 'mathExp'.
     * 
     * @param mathExp the value of field 'mathExp'.
     */
    public void setMathExp(com.melsania.config.rules.MathExp mathExp)
    {
        // Setting one branch leaves any other branch in place. When switching branches, set the
        // old one to null.
        this._mathExp = mathExp;
    } //-- void setMathExp(com.melsania.config.rules.MathExp) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.melsania.config.rules.ConditionPartChoice
     */
    public static com.melsania.config.rules.ConditionPartChoice unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor builds a new instance from the XML read from reader. The cast is needed because
        // Unmarshaller.unmarshal returns Object.
        return (com.melsania.config.rules.ConditionPartChoice) Unmarshaller.unmarshal(com.melsania.config.rules.ConditionPartChoice.class, reader);
    } //-- com.melsania.config.rules.ConditionPartChoice unmarshal(java.io.Reader) 

    /**
     * Method validate.
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is made on each call. It checks the choice rule that
        // ConditionPartChoiceDescriptor declares.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
