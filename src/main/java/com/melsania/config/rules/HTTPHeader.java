package com.melsania.config.rules;

/**
 * An HTTP header name/value pair.
**/
public class HTTPHeader implements java.io.Serializable {


      //----------------/
     //- Constructors -/
    //----------------/

    public HTTPHeader() {
        // Neither name nor value is initialised or checked here; both stay null until set.
        super();
    }

    private java.lang.String _name;
    private java.lang.String _value;


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Compares field by field; a null field matches only a null field.
     * 
     * @param obj
    **/
    public boolean equals(java.lang.Object obj)
    {
        if ( this == obj )
            return true;
        
        if (obj instanceof HTTPHeader) {
        
            HTTPHeader temp = (HTTPHeader)obj;
            if (this._name != null ? !this._name.equals(temp._name) : temp._name != null)
                return false;
            if (this._value != null ? !this._value.equals(temp._value) : temp._value != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'name'.
     * 
     * @return String
     * @return the value of field 'name'.
    **/
    public java.lang.String getName()
    {
        return this._name;
    } //-- java.lang.String getName() 

    /**
     * Returns the value of field 'value'.
     * 
     * @return String
     * @return the value of field 'value'.
    **/
    public java.lang.String getValue()
    {
        return this._value;
    } //-- java.lang.String getValue() 

    /**
     * Returns false on a ValidationException instead of throwing. Other exceptions pass through.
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
    } //-- boolean isValid() 

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Writes this header as XML through Castor. Besides MarshalException, this can throw
        // ValidationException.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
    **/
    public void setName(java.lang.String name)
    {
        this._name = name;
    } //-- void setName(java.lang.String) 

    /**
     * Sets the value of field 'value'.
     * 
     * @param value the value of field 'value'.
    **/
    public void setValue(java.lang.String value)
    {
        this._value = value;
    } //-- void setValue(java.lang.String) 

    public static com.melsania.config.rules.HTTPHeader unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The cast holds because the Unmarshaller is given HTTPHeader.class as the target type.
        return (com.melsania.config.rules.HTTPHeader) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.HTTPHeader.class, reader);
    } //-- com.melsania.config.rules.HTTPHeader unmarshal(java.io.Reader) 

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Each call uses a fresh Validator, so nothing is kept between calls.
        validator.validate(this);
    } //-- void validate() 

}
