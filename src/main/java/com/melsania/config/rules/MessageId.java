package com.melsania.config.rules;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Identifies a message by name and by an xpath expression.
 */
public class MessageId implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * name of message
     */
    private java.lang.String _messageName;

    /**
     * xpath expression needed to obtain the message
     * identifier from within the message
     */
    private java.lang.String _xpathExp;


      //----------------/
     //- Constructors -/
    //----------------/

    public MessageId() {
        // Both fields stay null until their setters are called.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public boolean equals(java.lang.Object obj)
    {
        // Compares the message name and then the xpath expression; an object of any other type is
        // never equal.
        if ( this == obj ) 
            return true;
        
        if (obj instanceof MessageId) {
        
            MessageId temp = (MessageId)obj;
            if (this._messageName != null ? !(this._messageName.equals(temp._messageName)) : temp._messageName != null) 
                return false;
            if (this._xpathExp != null ? !(this._xpathExp.equals(temp._xpathExp)) : temp._xpathExp != null) 
                return false;
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'messageName'. The field
     * 'messageName' has the following description: name of
     * message
     * 
     * @return the value of field 'MessageName'.
     */
    public java.lang.String getMessageName()
    {
        return this._messageName;
    }

    /**
     * Returns the value of field 'xpathExp'. The field 'xpathExp'
     * has the following description: xpath expression needed to
     * obtain the message
     *  identifier from within the message
     * 
     * @return the value of field 'XpathExp'.
     */
    public java.lang.String getXpathExp()
    {
        return this._xpathExp;
    }

    /**
     * Turns a ValidationException into false; other exceptions from validate still propagate.
     */
    public boolean isValid()
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Writes this identifier as XML; as declared, it can fail with MarshalException or
        // ValidationException.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'messageName'. The field
     * 'messageName' has the following description: name of
     * message
     * 
     * @param messageName the value of field 'messageName'.
     */
    public void setMessageName(java.lang.String messageName)
    {
        this._messageName = messageName;
    }

    /**
     * Sets the value of field 'xpathExp'. The field 'xpathExp' has
     * the following description: xpath expression needed to obtain
     * the message
     *  identifier from within the message
     * 
     * @param xpathExp the value of field 'xpathExp'.
     */
    public void setXpathExp(java.lang.String xpathExp)
    {
        this._xpathExp = xpathExp;
    }

    public static com.melsania.config.rules.MessageId unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a new MessageId from the XML in the reader; the cast matches the class passed in.
        return (com.melsania.config.rules.MessageId) Unmarshaller.unmarshal(com.melsania.config.rules.MessageId.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is made on each call, so nothing is shared between checks.
        Validator validator = new Validator();
        validator.validate(this);
    }

}
