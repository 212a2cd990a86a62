package com.melsania.config.rules;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class ConditionPart.
 */
public class ConditionPart implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String _comment;

    /**
     * Modifier applied to this condition part. It may be left null.
     */
    private com.melsania.config.rules.types.ModifierType _modifier;

    /**
     * Holds the actual expression. Only one of its three branches is meant to be set, as its
     * choice descriptor declares.
     */
    private com.melsania.config.rules.ConditionPartChoice _conditionPartChoice;


      //----------------/
     //- Constructors -/
    //----------------/

    public ConditionPart() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method equals.
     * 
     * @param obj
     * @return true if the objects are equal.
     */
    public boolean equals(java.lang.Object obj)
    {
        if ( this == obj )
            return true;
        
        // Null and objects of other classes are never equal.
        if (obj instanceof ConditionPart) {
        
            ConditionPart temp = (ConditionPart)obj;
            if (_modifier != null) {
                if (temp._modifier == null) return false;
                else if (!_modifier.equals(temp._modifier))
                    return false;
            }
            else if (temp._modifier != null)
                return false;
            if (_conditionPartChoice != null) {
                if (temp._conditionPartChoice == null) return false;
                else if (!_conditionPartChoice.equals(temp._conditionPartChoice))
                    return false;
            }
            else if (temp._conditionPartChoice != null)
                return false;
            // The comment takes part in equality, so two parts that differ only in comment text
            // are not equal.
            if (_comment != null) {
                if (temp._comment == null) return false;
                else if (!_comment.equals(temp._comment))
                    return false;
            }
            else if (temp._comment != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'comment'.
     * 
     * @return the value of field 'comment'.
     */
    public java.lang.String getComment()
    {
        return this._comment;
    } //-- java.lang.String getComment() 

    /**
     * Returns the value of field 'conditionPartChoice'.
     * 
     * @return the value of field 'conditionPartChoice'.
     */
    public com.melsania.config.rules.ConditionPartChoice getConditionPartChoice()
    {
        return this._conditionPartChoice;
    } //-- com.melsania.config.rules.ConditionPartChoice getConditionPartChoice() 

    /**
     * Returns the value of field 'modifier'.
     * 
     * @return the value of field 'modifier'.
     */
    public com.melsania.config.rules.types.ModifierType getModifier()
    {
        return this._modifier;
    } //-- com.melsania.config.rules.types.ModifierType getModifier() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid()
    {
        try {
            // Only ValidationException is turned into false; any other exception from validation
            // still propagates.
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
        // Castor writes the object through its class descriptor. The throws clause lets validation
        // fail during marshalling as well.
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
     * Sets the value of field 'comment'.
     * 
     * @param comment the value of field 'comment'.
     */
    public void setComment(java.lang.String comment)
    {
        this._comment = comment;
    } //-- void setComment(java.lang.String) 

    /**
     * Sets the value of field 'conditionPartChoice'.
     * 
     * @param conditionPartChoice the value of field
     * 'conditionPartChoice'.
     */
    public void setConditionPartChoice(com.melsania.config.rules.ConditionPartChoice conditionPartChoice)
    {
        this._conditionPartChoice = conditionPartChoice;
    } //-- void setConditionPartChoice(com.melsania.config.rules.ConditionPartChoice) 

    /**
     * Sets the value of field 'modifier'.
     * 
     * @param modifier the value of field 'modifier'.
     */
    public void setModifier(com.melsania.config.rules.types.ModifierType modifier)
    {
        this._modifier = modifier;
    } //-- void setModifier(com.melsania.config.rules.types.ModifierType) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.melsania.config.rules.ConditionPart
     */
    public static com.melsania.config.rules.ConditionPart unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor builds a new instance from the XML read from reader. The cast is needed because
        // Unmarshaller.unmarshal returns Object.
        return (com.melsania.config.rules.ConditionPart) Unmarshaller.unmarshal(com.melsania.config.rules.ConditionPart.class, reader);
    } //-- com.melsania.config.rules.ConditionPart unmarshal(java.io.Reader) 

    /**
     * Method validate.
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is made on each call. It checks this object against the rules in its
        // Castor class descriptor.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
