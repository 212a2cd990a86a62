package com.melsania.config.rules;

/**
 * HTTP connector configuration type.
**/
public abstract class HTTPConnectorType implements java.io.Serializable {


      //----------------/
     //- Constructors -/
    //----------------/

    public HTTPConnectorType() {
        // The field initializers have already stored these same values by this point. Calling the
        // setters dispatches to any subclass override, which runs before that subclass's own
        // fields are initialized.
        super();
        setContentType("application/x-www-form-urlencoded");
        setContentLanguage("en-US");
    }

    private String _contentType = "application/x-www-form-urlencoded";
    private String _contentLanguage = "en-US";
    private boolean _usesCache = false;
    /**
     * Each _has_ flag records whether the matching boolean was set through its setter. The flags
     * start false, so a value still at its default reads as unset.
     */
    private boolean _has_usesCache;
    private boolean _doOutput = true;
    private boolean _has_doOutput;
    private boolean _doInput = true;
    private boolean _has_doInput;
    private boolean _allowRedirect = true;
    private boolean _has_allowRedirect;


      //-----------/
     //- Methods -/
    //-----------/

    public void deleteAllowRedirect()
    {
        // Clears only the flag. getAllowRedirect keeps returning the last value set, not the
        // default true.
        this._has_allowRedirect= false;
    } //-- void deleteAllowRedirect() 

    public void deleteDoInput()
    {
        this._has_doInput= false;
    } //-- void deleteDoInput() 

    public void deleteDoOutput()
    {
        this._has_doOutput= false;
    } //-- void deleteDoOutput() 

    public void deleteUsesCache()
    {
        this._has_usesCache= false;
    } //-- void deleteUsesCache() 

    /**
     * Compares field by field; a null string field equals only
     * another null.
     * 
     * @param obj
    **/
    public boolean equals(java.lang.Object obj)
    {
        if ( this == obj )
            return true;
        
        if (obj instanceof HTTPConnectorType) {
        
            HTTPConnectorType temp = (HTTPConnectorType)obj;
            if (this._contentType == null ? temp._contentType != null : !this._contentType.equals(temp._contentType))
                return false;
            if (this._contentLanguage == null ? temp._contentLanguage != null : !this._contentLanguage.equals(temp._contentLanguage))
                return false;
            // The _has_ flags take part in equality. After setDoInput(true), an object differs
            // from a fresh one even though both report doInput as true.
            if (this._usesCache != temp._usesCache)
                return false;
            if (this._has_usesCache != temp._has_usesCache)
                return false;
            if (this._doOutput != temp._doOutput)
                return false;
            if (this._has_doOutput != temp._has_doOutput)
                return false;
            if (this._doInput != temp._doInput)
                return false;
            if (this._has_doInput != temp._has_doInput)
                return false;
            if (this._allowRedirect != temp._allowRedirect)
                return false;
            if (this._has_allowRedirect != temp._has_allowRedirect)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'allowRedirect'.
     * 
     * @return boolean
     * @return the value of field 'allowRedirect'.
    **/
    public boolean getAllowRedirect()
    {
        return this._allowRedirect;
    } //-- boolean getAllowRedirect() 

    /**
     * Returns the value of field 'contentLanguage'.
     * 
     * @return String
     * @return the value of field 'contentLanguage'.
    **/
    public java.lang.String getContentLanguage()
    {
        return this._contentLanguage;
    } //-- java.lang.String getContentLanguage() 

    /**
     * Returns the value of field 'contentType'.
     * 
     * @return String
     * @return the value of field 'contentType'.
    **/
    public java.lang.String getContentType()
    {
        return this._contentType;
    } //-- java.lang.String getContentType() 

    /**
     * Returns the value of field 'doInput'.
     * 
     * @return boolean
     * @return the value of field 'doInput'.
    **/
    public boolean getDoInput()
    {
        return this._doInput;
    } //-- boolean getDoInput() 

    /**
     * Returns the value of field 'doOutput'.
     * 
     * @return boolean
     * @return the value of field 'doOutput'.
    **/
    public boolean getDoOutput()
    {
        return this._doOutput;
    } //-- boolean getDoOutput() 

    /**
     * Returns the value of field 'usesCache'.
     * 
     * @return boolean
     * @return the value of field 'usesCache'.
    **/
    public boolean getUsesCache()
    {
        return this._usesCache;
    } //-- boolean getUsesCache() 

    public boolean hasAllowRedirect()
    {
        return this._has_allowRedirect;
    } //-- boolean hasAllowRedirect() 

    public boolean hasDoInput()
    {
        return this._has_doInput;
    } //-- boolean hasDoInput() 

    public boolean hasDoOutput()
    {
        return this._has_doOutput;
    } //-- boolean hasDoOutput() 

    public boolean hasUsesCache()
    {
        return this._has_usesCache;
    } //-- boolean hasUsesCache() 

    /**
     * Reports a ValidationException as false instead of throwing it. Any other exception from
     * validate still propagates.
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

    /**
     * Concrete subclasses supply the marshalling, because this type is abstract.
     */
    public abstract void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;

    public abstract void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;

    /**
     * Sets the value of field 'allowRedirect'.
     * 
     * @param allowRedirect the value of field 'allowRedirect'.
    **/
    public void setAllowRedirect(boolean allowRedirect)
    {
        // Setting a boolean always marks it present, even when the value equals the default.
        this._allowRedirect = allowRedirect;
        this._has_allowRedirect = true;
    } //-- void setAllowRedirect(boolean) 

    /**
     * Sets the value of field 'contentLanguage'.
     * 
     * @param contentLanguage the value of field 'contentLanguage'.
    **/
    public void setContentLanguage(java.lang.String contentLanguage)
    {
        // The string fields have no presence flag, and null is accepted. In equals a null matches
        // only another null.
        this._contentLanguage = contentLanguage;
    } //-- void setContentLanguage(java.lang.String) 

    /**
     * Sets the value of field 'contentType'.
     * 
     * @param contentType the value of field 'contentType'.
    **/
    public void setContentType(java.lang.String contentType)
    {
        this._contentType = contentType;
    } //-- void setContentType(java.lang.String) 

    /**
     * Sets the value of field 'doInput'.
     * 
     * @param doInput the value of field 'doInput'.
    **/
    public void setDoInput(boolean doInput)
    {
        this._doInput = doInput;
        this._has_doInput = true;
    } //-- void setDoInput(boolean) 

    /**
     * Sets the value of field 'doOutput'.
     * 
     * @param doOutput the value of field 'doOutput'.
    **/
    public void setDoOutput(boolean doOutput)
    {
        this._doOutput = doOutput;
        this._has_doOutput = true;
    } //-- void setDoOutput(boolean) 

    /**
     * Sets the value of field 'usesCache'.
     * 
     * @param usesCache the value of field 'usesCache'.
    **/
    public void setUsesCache(boolean usesCache)
    {
        this._usesCache = usesCache;
        this._has_usesCache = true;
    } //-- void setUsesCache(boolean) 

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is created on every call, so no state carries over between validations.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
