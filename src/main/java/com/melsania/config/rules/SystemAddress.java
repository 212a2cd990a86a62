/*
 * Holds one address entry with five string values (value, server, username, password and url) that
 * Castor reads from and writes to XML. unmarshal builds an instance from a Reader, the getters and
 * setters read and change single fields, validate and isValid check the object with Castor's
 * Validator, and marshal writes it back out. Equality compares all five strings. Nothing is
 * derived or cached, so each field changes only through its setter or during unmarshalling.
 */
package com.melsania.config.rules;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class SystemAddress.
 */
public class SystemAddress implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String _value;

    private java.lang.String _server;

    private java.lang.String _username;

    private java.lang.String _password;

    private java.lang.String _url;

      //----------------/
     //- Constructors -/
    //----------------/

    public SystemAddress() {
        // No defaults are set, so all five fields start as null until a setter or the unmarshaller
        // fills them.
        super();
    }

      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method equals
     * 
     * 
     * 
     * @param obj
     * @return boolean
     */
    public boolean equals(
            final java.lang.Object obj)
    {
        // The same reference returns true without comparing any fields.
        if ( this == obj )
            return true;
        
        // A null or non-SystemAddress argument skips to false, while subclass instances pass and
        // are compared on these five fields only.
        if (obj instanceof SystemAddress) {
        
            SystemAddress temp = (SystemAddress)obj;
            // Each field matches when both sides are null or both hold equal text under
            // String.equals, which is case-sensitive. For example, a server of "db1" against "DB1"
            // returns false, while null against null moves on to the next field.
            if (this._value != null) {
                if (temp._value == null) return false;
                else if(!(this._value.equals(temp._value))) 
                    return false;
            }
            else if (temp._value != null) return false;
            if (this._server != null) {
                if (temp._server == null) return false;
                else if(!(this._server.equals(temp._server))) 
                    return false;
            }
            else if (temp._server != null) return false;
            if (this._username != null) {
                if (temp._username == null) return false;
                else if(!(this._username.equals(temp._username))) 
                    return false;
            }
            else if (temp._username != null) return false;
            // The password takes part in equality like any other field, so two entries that differ
            // only in password are not equal.
            if (this._password != null) {
                if (temp._password == null) return false;
                else if(!(this._password.equals(temp._password))) 
                    return false;
            }
            else if (temp._password != null) return false;
            if (this._url != null) {
                if (temp._url == null) return false;
                else if(!(this._url.equals(temp._url))) 
                    return false;
            }
            else if (temp._url != null) return false;
            
            // Reached only after all five fields matched, since any mismatch above has already
            // returned false.
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Method getPassword
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getPassword(
    )
    {
        // Returns the string exactly as stored by setPassword or the unmarshaller, with no change.
        return this._password;
    } //-- java.lang.String getPassword() 

    /**
     * Method getServer
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getServer(
    )
    {
        return this._server;
    } //-- java.lang.String getServer() 

    /**
     * Method getUrl
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getUrl(
    )
    {
        return this._url;
    } //-- java.lang.String getUrl() 

    /**
     * Method getUsername
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getUsername(
    )
    {
        return this._username;
    } //-- java.lang.String getUsername() 

    /**
     * Method getValue
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getValue(
    )
    {
        return this._value;
    } //-- java.lang.String getValue() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid(
    )
    {
        try {
            // Turns a ValidationException from validate into false, while other exceptions still
            // propagate to the caller.
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param out
     * @throws org.exolab.castor.xml.MarshalException
     * @throws org.exolab.castor.xml.ValidationException
     */
    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor's static Marshaller writes this object as XML to the Writer, and the layout comes
        // from Castor's mapping for this class.
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     * @throws java.io.IOException
     * @throws org.exolab.castor.xml.MarshalException
     * @throws org.exolab.castor.xml.ValidationException
     */
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Produces the same output as the Writer form, but delivers it as SAX events to the given
        // handler.
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method setPassword
     * 
     * 
     * 
     * @param password
     */
    public void setPassword(
            final java.lang.String password)
    {
        // Setters store the given string unchanged and accept null, which clears the field. No
        // format check happens until validation runs.
        this._password = password;
    } //-- void setPassword(java.lang.String) 

    /**
     * Method setServer
     * 
     * 
     * 
     * @param server
     */
    public void setServer(
            final java.lang.String server)
    {
        this._server = server;
    } //-- void setServer(java.lang.String) 

    /**
     * Method setUrl
     * 
     * 
     * 
     * @param url
     */
    public void setUrl(
            final java.lang.String url)
    {
        this._url = url;
    } //-- void setUrl(java.lang.String) 

    /**
     * Method setUsername
     * 
     * 
     * 
     * @param username
     */
    public void setUsername(
            final java.lang.String username)
    {
        this._username = username;
    } //-- void setUsername(java.lang.String) 

    /**
     * Method setValue
     * 
     * 
     * 
     * @param value
     */
    public void setValue(
            final java.lang.String value)
    {
        this._value = value;
    } //-- void setValue(java.lang.String) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return SystemAddress
     * @throws org.exolab.castor.xml.MarshalException
     * @throws org.exolab.castor.xml.ValidationException
     */
    public static com.melsania.config.rules.SystemAddress unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a new SystemAddress from the XML in the reader. The cast is needed because
        // Unmarshaller.unmarshal returns Object. Bad XML gives MarshalException and rule failures
        // give ValidationException.
        return (com.melsania.config.rules.SystemAddress) Unmarshaller.unmarshal(com.melsania.config.rules.SystemAddress.class, reader);
    } //-- com.melsania.config.rules.SystemAddress unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException
    {
        // A fresh Validator is made on each call, so no validation state carries over between
        // calls or instances.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
