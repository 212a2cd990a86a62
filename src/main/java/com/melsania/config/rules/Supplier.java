/*
 * Holds one supplier record that Castor reads from and writes to XML: six string values (name,
 * code, timestamp, username, address and version) and three linked objects of types SPIConnector,
 * LoggingProvider and AlertProvider. Castor's Unmarshaller builds an instance from a Reader, and
 * callers then read or change it through the getters and setters. validate or isValid check it
 * with Castor's Validator, and marshal writes it back out as XML. Nothing is derived or cached, so
 * each field changes only through its own setter or during unmarshalling, and equals compares all
 * nine fields one by one.
 */
package com.melsania.config.rules;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Supplier.
 */
public class Supplier implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String _name;

    private java.lang.String _code;

    private java.lang.String _timestamp;

    private java.lang.String _username;

    private java.lang.String _address;

    private java.lang.String _version;

    /**
     * The three object fields hold references to separate configuration objects; this class never
     * creates or copies them, it only stores, returns and compares what it is given.
     */
    private com.melsania.config.rules.SPIConnector _SPIConnector;

    private com.melsania.config.rules.LoggingProvider _loggingProvider;

    private com.melsania.config.rules.AlertProvider _alertProvider;

      //----------------/
     //- Constructors -/
    //----------------/

    public Supplier() {
        // No field gets a default, so a new instance starts with all nine fields null until
        // setters or the unmarshaller fill them.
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
        // The same reference short-cuts the field checks and returns true at once.
        if ( this == obj )
            return true;
        
        // A null argument or an object of any other type fails this test and falls through to
        // false, while an instance of a subclass of Supplier passes it and is compared on these
        // nine fields only.
        if (obj instanceof Supplier) {
        
            Supplier temp = (Supplier)obj;
            // Each string field matches when both sides are null or both hold equal text. For
            // example, a name of null on one side and "A" on the other returns false, while null
            // on both sides moves on to the next field.
            if (this._name != null) {
                if (temp._name == null) return false;
                else if(!(this._name.equals(temp._name))) 
                    return false;
            } else if (temp._name != null) return false;
            if (this._code != null) {
                if (temp._code == null) return false;
                else if(!(this._code.equals(temp._code))) 
                    return false;
            } else if (temp._code != null) return false;
            if (this._timestamp != null) {
                if (temp._timestamp == null) return false;
                else if(!(this._timestamp.equals(temp._timestamp))) 
                    return false;
            } else if (temp._timestamp != null) return false;
            if (this._username != null) {
                if (temp._username == null) return false;
                else if(!(this._username.equals(temp._username))) 
                    return false;
            } else if (temp._username != null) return false;
            if (this._address != null) {
                if (temp._address == null) return false;
                else if(!(this._address.equals(temp._address))) 
                    return false;
            } else if (temp._address != null) return false;
            if (this._version != null) {
                if (temp._version == null) return false;
                else if(!(this._version.equals(temp._version))) 
                    return false;
            } else if (temp._version != null) return false;
            // For the three object fields the check is handed to that object's own equals, with
            // the other side's field passed in even when it is null. When this side is null, the
            // other side must be null too.
            if (this._SPIConnector != null) {
                if(!(this._SPIConnector.equals(temp._SPIConnector))) 
                    return false;
            } else if (temp._SPIConnector != null) return false;
            if (this._loggingProvider != null) {
                if(!(this._loggingProvider.equals(temp._loggingProvider))) 
                    return false;
            } else if (temp._loggingProvider != null) return false;
            if (this._alertProvider != null) {
                if(!(this._alertProvider.equals(temp._alertProvider))) 
                    return false;
            } else if (temp._alertProvider != null) return false;
            
            // Reached only when all nine fields matched, since the first mismatch above has
            // already returned false.
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Method getAddress
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getAddress(
    )
    {
        return this._address;
    } //-- java.lang.String getAddress() 

    /**
     * Method getAlertProvider
     * 
     * 
     * 
     * @return AlertProvider
     */
    public com.melsania.config.rules.AlertProvider getAlertProvider(
    )
    {
        // Getters return the stored reference itself, so a caller that changes the returned linked
        // object changes what this Supplier holds.
        return this._alertProvider;
    } //-- com.melsania.config.rules.AlertProvider getAlertProvider() 

    /**
     * Method getCode
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getCode(
    )
    {
        return this._code;
    } //-- java.lang.String getCode() 

    /**
     * Method getLoggingProvider
     * 
     * 
     * 
     * @return LoggingProvider
     */
    public com.melsania.config.rules.LoggingProvider getLoggingProvider(
    )
    {
        return this._loggingProvider;
    } //-- com.melsania.config.rules.LoggingProvider getLoggingProvider() 

    /**
     * Method getName
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getName(
    )
    {
        return this._name;
    } //-- java.lang.String getName() 

    /**
     * Method getSPIConnector
     * 
     * 
     * 
     * @return SPIConnector
     */
    public com.melsania.config.rules.SPIConnector getSPIConnector(
    )
    {
        return this._SPIConnector;
    } //-- com.melsania.config.rules.SPIConnector getSPIConnector() 

    /**
     * Method getTimestamp
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getTimestamp(
    )
    {
        return this._timestamp;
    } //-- java.lang.String getTimestamp() 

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
     * Method getVersion
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getVersion(
    )
    {
        return this._version;
    } //-- java.lang.String getVersion() 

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
            // Runs the same check as validate but turns a ValidationException into false, so
            // callers get a yes or no answer without the cause. Other exceptions are not caught
            // here.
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
        // Writes this object as XML to the given Writer through Castor's static Marshaller. The
        // element and attribute layout comes from Castor's mapping for this class, not from code
        // here.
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
        // Produces the same output as the Writer form, but delivers it as SAX events to the
        // handler, so the result can feed another XML pipeline without an intermediate string.
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method setAddress
     * 
     * 
     * 
     * @param address
     */
    public void setAddress(
            final java.lang.String address)
    {
        // Setters store the value as given, with no check for null or format. Passing null clears
        // the field, and nothing is checked until validate, isValid or a Castor call runs.
        this._address = address;
    } //-- void setAddress(java.lang.String) 

    /**
     * Method setAlertProvider
     * 
     * 
     * 
     * @param alertProvider
     */
    public void setAlertProvider(
            final com.melsania.config.rules.AlertProvider alertProvider)
    {
        this._alertProvider = alertProvider;
    } //-- void setAlertProvider(com.melsania.config.rules.AlertProvider) 

    /**
     * Method setCode
     * 
     * 
     * 
     * @param code
     */
    public void setCode(
            final java.lang.String code)
    {
        this._code = code;
    } //-- void setCode(java.lang.String) 

    /**
     * Method setLoggingProvider
     * 
     * 
     * 
     * @param loggingProvider
     */
    public void setLoggingProvider(
            final com.melsania.config.rules.LoggingProvider loggingProvider)
    {
        this._loggingProvider = loggingProvider;
    } //-- void setLoggingProvider(com.melsania.config.rules.LoggingProvider) 

    /**
     * Method setName
     * 
     * 
     * 
     * @param name
     */
    public void setName(
            final java.lang.String name)
    {
        this._name = name;
    } //-- void setName(java.lang.String) 

    /**
     * Method setSPIConnector
     * 
     * 
     * 
     * @param SPIConnector
     */
    public void setSPIConnector(
            final com.melsania.config.rules.SPIConnector SPIConnector)
    {
        this._SPIConnector = SPIConnector;
    } //-- void setSPIConnector(com.melsania.config.rules.SPIConnector) 

    /**
     * Method setTimestamp
     * 
     * 
     * 
     * @param timestamp
     */
    public void setTimestamp(
            final java.lang.String timestamp)
    {
        this._timestamp = timestamp;
    } //-- void setTimestamp(java.lang.String) 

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
     * Method setVersion
     * 
     * 
     * 
     * @param version
     */
    public void setVersion(
            final java.lang.String version)
    {
        this._version = version;
    } //-- void setVersion(java.lang.String) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return Supplier
     * @throws org.exolab.castor.xml.MarshalException
     * @throws org.exolab.castor.xml.ValidationException
     */
    public static com.melsania.config.rules.Supplier unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Static factory in which Castor reads XML from the reader and builds a new Supplier. The
        // cast is needed because Unmarshaller.unmarshal returns Object. Malformed input surfaces
        // as MarshalException and rule failures as ValidationException.
        return (com.melsania.config.rules.Supplier) Unmarshaller.unmarshal(com.melsania.config.rules.Supplier.class, reader);
    } //-- com.melsania.config.rules.Supplier unmarshal(java.io.Reader) 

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
        // A new Validator is made on each call, so no validation state is shared between calls or
        // instances. It throws ValidationException when the object breaks a rule Castor knows for
        // this class.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
