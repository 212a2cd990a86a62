package com.melsania.config.rules;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * describes message pairs (input,output).
 *  Within an aggregation, it is important to identify which
 *  messages are associated with an Aggregation. MessagePairs achieve this.
 */
public class MessagePair implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String _inputXSL;

    private java.lang.String _outputXSL;

    /**
     * XPATH expression to be used to extract MSID.
     */
    private java.lang.String _xPath;

    /**
     * input Schema - input Schema file as embeded document.
     */
    private java.lang.String _inputSchema;

    /**
     * output Schema - output Schema file as embeded document.
     */
    private java.lang.String _outputSchema;


      //----------------/
     //- Constructors -/
    //----------------/

    public MessagePair() {
        // All five strings stay null until their setters are called.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public boolean equals(java.lang.Object obj)
    {
        // Compares the two XSL strings, the xpath and the two schemas, in that order; an object of
        // any other type is never equal.
        if ( this == obj ) 
            return true;
        
        if (obj instanceof MessagePair) {
        
            MessagePair temp = (MessagePair)obj;
            if (this._inputXSL != null ? !(this._inputXSL.equals(temp._inputXSL)) : temp._inputXSL != null) 
                return false;
            if (this._outputXSL != null ? !(this._outputXSL.equals(temp._outputXSL)) : temp._outputXSL != null) 
                return false;
            if (this._xPath != null ? !(this._xPath.equals(temp._xPath)) : temp._xPath != null) 
                return false;
            if (this._inputSchema != null ? !(this._inputSchema.equals(temp._inputSchema)) : temp._inputSchema != null) 
                return false;
            if (this._outputSchema != null ? !(this._outputSchema.equals(temp._outputSchema)) : temp._outputSchema != null) 
                return false;
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'inputSchema'. The field
     * 'inputSchema' has the following description: input Schema -
     * input Schema file as embeded document.
     * 
     * @return the value of field 'InputSchema'.
     */
    public java.lang.String getInputSchema()
    {
        return this._inputSchema;
    }

    /**
     * Returns the value of field 'inputXSL'.
     * 
     * @return the value of field 'InputXSL'.
     */
    public java.lang.String getInputXSL()
    {
        return this._inputXSL;
    }

    /**
     * Returns the value of field 'outputSchema'. The field
     * 'outputSchema' has the following description: output Schema
     * - output Schema file as embeded document.
     * 
     * @return the value of field 'OutputSchema'.
     */
    public java.lang.String getOutputSchema()
    {
        return this._outputSchema;
    }

    /**
     * Returns the value of field 'outputXSL'.
     * 
     * @return the value of field 'OutputXSL'.
     */
    public java.lang.String getOutputXSL()
    {
        return this._outputXSL;
    }

    /**
     * Returns the value of field 'xPath'. The field 'xPath' has
     * the following description: XPATH expression to be used to
     * extract MSID.
     * 
     * @return the value of field 'XPath'.
     */
    public java.lang.String getXPath()
    {
        // The expression is kept as a plain string; this class neither parses nor checks it.
        return this._xPath;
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
        // Writes this pair as XML; as declared, it can fail with MarshalException or
        // ValidationException.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'inputSchema'. The field
     * 'inputSchema' has the following description: input Schema -
     * input Schema file as embeded document.
     * 
     * @param inputSchema the value of field 'inputSchema'.
     */
    public void setInputSchema(java.lang.String inputSchema)
    {
        this._inputSchema = inputSchema;
    }

    /**
     * Sets the value of field 'inputXSL'.
     * 
     * @param inputXSL the value of field 'inputXSL'.
     */
    public void setInputXSL(java.lang.String inputXSL)
    {
        this._inputXSL = inputXSL;
    }

    /**
     * Sets the value of field 'outputSchema'. The field
     * 'outputSchema' has the following description: output Schema
     * - output Schema file as embeded document.
     * 
     * @param outputSchema the value of field 'outputSchema'.
     */
    public void setOutputSchema(java.lang.String outputSchema)
    {
        this._outputSchema = outputSchema;
    }

    /**
     * Sets the value of field 'outputXSL'.
     * 
     * @param outputXSL the value of field 'outputXSL'.
     */
    public void setOutputXSL(java.lang.String outputXSL)
    {
        this._outputXSL = outputXSL;
    }

    /**
     * Sets the value of field 'xPath'. The field 'xPath' has the
     * following description: XPATH expression to be used to
     * extract MSID.
     * 
     * @param xPath the value of field 'xPath'.
     */
    public void setXPath(java.lang.String xPath)
    {
        // Stored as given; null and empty strings are accepted here.
        this._xPath = xPath;
    }

    public static com.melsania.config.rules.MessagePair unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a new MessagePair from the XML in the reader; the cast matches the class passed
        // in.
        return (com.melsania.config.rules.MessagePair) Unmarshaller.unmarshal(com.melsania.config.rules.MessagePair.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        // A new Validator is made on each call; it throws ValidationException when this pair
        // breaks the rules for its class.
        validator.validate(this);
    }

}
