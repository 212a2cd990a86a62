package com.melsania.config.rules;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Container element that encapsulated almost an entire
 * configuration.
 */
public class Configuration implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * each configuration may specify a name
     */
    private java.lang.String _name;

    /**
     * timestamp of when the compilation/publishing happened
     */
    private java.lang.String _timestamp;

    /**
     * identifying login name that initiated the
     * publishing/compilation
     */
    private java.lang.String _user;

    /**
     * separate free form field to enter a description of this
     * configuration
     */
    private java.lang.String _description;


      //----------------/
     //- Constructors -/
    //----------------/

    public Configuration() {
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
        if (obj instanceof Configuration) {
        
            Configuration temp = (Configuration)obj;
            if (_name != null) {
                if (temp._name == null) return false;
                else if (!_name.equals(temp._name))
                    return false;
            }
            else if (temp._name != null)
                return false;
            // All four strings take part, including timestamp and user. Two configurations with
            // the same name and description but different timestamps are not equal.
            if (_timestamp != null) {
                if (temp._timestamp == null) return false;
                else if (!_timestamp.equals(temp._timestamp))
                    return false;
            }
            else if (temp._timestamp != null)
                return false;
            if (_user != null) {
                if (temp._user == null) return false;
                else if (!_user.equals(temp._user))
                    return false;
            }
            else if (temp._user != null)
                return false;
            if (_description != null) {
                if (temp._description == null) return false;
                else if (!_description.equals(temp._description))
                    return false;
            }
            else if (temp._description != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'description'. The field
     * 'description' has the following description: separate free
     * form field to enter a description of this configuration
     * 
     * @return the value of field 'description'.
     */
    public java.lang.String getDescription()
    {
        return this._description;
    } //-- java.lang.String getDescription() 

    /**
     * Returns the value of field 'name'. The field 'name' has the
     * following description: each configuration may specify a name
     * 
     * @return the value of field 'name'.
     */
    public java.lang.String getName()
    {
        return this._name;
    } //-- java.lang.String getName() 

    /**
     * Returns the value of field 'timestamp'. The field 'timestamp'
     * has the following description: timestamp of when the
     * compilation/publishing happened
     * 
     * @return the value of field 'timestamp'.
     */
    public java.lang.String getTimestamp()
    {
        // Kept as the string given. Nothing here parses it as a date or checks its format.
        return this._timestamp;
    } //-- java.lang.String getTimestamp() 

    /**
     * Returns the value of field 'user'. The field 'user' has the
     * following description: identifying login name that initiated
     * the publishing/compilation
     * 
     * @return the value of field 'user'.
     */
    public java.lang.String getUser()
    {
        return this._user;
    } //-- java.lang.String getUser() 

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
        // Same as marshal(Writer), but the output goes to SAX events instead of text.
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Sets the value of field 'description'. The field
     * 'description' has the following description: separate free
     * form field to enter a description of this configuration
     * 
     * @param description the value of field 'description'.
     */
    public void setDescription(java.lang.String description)
    {
        this._description = description;
    } //-- void setDescription(java.lang.String) 

    /**
     * Sets the value of field 'name'. The field 'name' has the
     * following description: each configuration may specify a name
     * 
     * @param name the value of field 'name'.
     */
    public void setName(java.lang.String name)
    {
        // Any string is accepted, including null. No uniqueness is checked here.
        this._name = name;
    } //-- void setName(java.lang.String) 

    /**
     * Sets the value of field 'timestamp'. The field 'timestamp'
     * has the following description: timestamp of when the
     * compilation/publishing happened
     * 
     * @param timestamp the value of field 'timestamp'.
     */
    public void setTimestamp(java.lang.String timestamp)
    {
        // Any string is accepted, including null. It is stored as given, without parsing.
        this._timestamp = timestamp;
    } //-- void setTimestamp(java.lang.String) 

    /**
     * Sets the value of field 'user'. The field 'user' has the
     * following description: identifying login name that initiated
     * the publishing/compilation
     * 
     * @param user the value of field 'user'.
     */
    public void setUser(java.lang.String user)
    {
        // Any string is accepted, including null. No login lookup is done here.
        this._user = user;
    } //-- void setUser(java.lang.String) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.melsania.config.rules.Configuration
     */
    public static com.melsania.config.rules.Configuration unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor builds a new instance from the XML read from reader. Fields absent from the XML
        // keep the null they get from the constructor.
        return (com.melsania.config.rules.Configuration) Unmarshaller.unmarshal(com.melsania.config.rules.Configuration.class, reader);
    } //-- com.melsania.config.rules.Configuration unmarshal(java.io.Reader) 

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
