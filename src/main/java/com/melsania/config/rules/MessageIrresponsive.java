package com.melsania.config.rules;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Defines rules associated with instances of a message class
 *  that is not responsive.  Most of the rules relate to when an instance of a
 *  message class will be marked as irresponsive.
 */
public class MessageIrresponsive implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * number of failures allowed before route is marked irresponsive.
     */
    private int _markDownAfterFailures;

    /**
     * keeps track of whether primitive type 'markDownAfterFailures' is set or not.
     */
    private boolean _has_markDownAfterFailures;

    /**
     * length of time to wait before assuming application is alive
     *  again and retrying.
     */
    private int _retryAfter;

    /**
     * keeps track of whether primitive type 'retryAfter' is set or not.
     */
    private boolean _has_retryAfter;

    /**
     * enables or disables processing of failover of a message class
     *   instance.
     */
    private boolean _enabled;

    /**
     * keeps track of whether primitive type 'enabled' is set or not.
     */
    private boolean _has_enabled;


      //----------------/
     //- Constructors -/
    //----------------/

    public MessageIrresponsive() {
        // The ints start at 0 and enabled at false, with every has flag false, so an unset field
        // reads the same as one set to 0 or false.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public boolean equals(java.lang.Object obj)
    {
        // Each value is compared together with its has flag, so an unset field and one explicitly
        // set to 0 or false are not equal.
        if ( this == obj ) 
            return true;
        
        if (obj instanceof MessageIrresponsive) {
        
            MessageIrresponsive temp = (MessageIrresponsive)obj;
            if (this._markDownAfterFailures != temp._markDownAfterFailures) 
                return false;
            if (this._has_markDownAfterFailures != temp._has_markDownAfterFailures) 
                return false;
            if (this._retryAfter != temp._retryAfter) 
                return false;
            if (this._has_retryAfter != temp._has_retryAfter) 
                return false;
            if (this._enabled != temp._enabled) 
                return false;
            if (this._has_enabled != temp._has_enabled) 
                return false;
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'enabled'. The field 'enabled'
     * has the following description: enables or disables
     * processing of failover of a message class
     *   instance.
     * 
     * @return the value of field 'Enabled'.
     */
    public boolean getEnabled()
    {
        // Returns false when never set; hasEnabled tells that apart from an explicit false.
        return this._enabled;
    }

    /**
     * Returns the value of field 'markDownAfterFailures'. The
     * field 'markDownAfterFailures' has the following description:
     * number of failures allowed before route is marked
     * irresponsive.
     * 
     * @return the value of field 'MarkDownAfterFailures'.
     */
    public int getMarkDownAfterFailures()
    {
        // Returns 0 when never set; hasMarkDownAfterFailures tells that apart from an explicit 0.
        return this._markDownAfterFailures;
    }

    /**
     * Returns the value of field 'retryAfter'. The field
     * 'retryAfter' has the following description: length of time
     * to wait before assuming application is alive
     *  again and retrying.
     * 
     * @return the value of field 'RetryAfter'.
     */
    public int getRetryAfter()
    {
        // Returns 0 when never set; hasRetryAfter tells that apart from an explicit 0.
        return this._retryAfter;
    }

    public boolean hasEnabled()
    {
        return this._has_enabled;
    }

    public boolean hasMarkDownAfterFailures()
    {
        return this._has_markDownAfterFailures;
    }

    public boolean hasRetryAfter()
    {
        return this._has_retryAfter;
    }

    /**
     * Turns a ValidationException into false; other exceptions still propagate.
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
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'enabled'. The field 'enabled' has
     * the following description: enables or disables processing
     * of failover of a message class
     *   instance.
     * 
     * @param enabled the value of field 'enabled'.
     */
    public void setEnabled(boolean enabled)
    {
        this._enabled = enabled;
        // The flag is set on every call, false included, and no method clears it again.
        this._has_enabled = true;
    }

    /**
     * Sets the value of field 'markDownAfterFailures'. The field
     * 'markDownAfterFailures' has the following description:
     * number of failures allowed before route is marked
     * irresponsive.
     * 
     * @param markDownAfterFailures the value of field
     * 'markDownAfterFailures'.
     */
    public void setMarkDownAfterFailures(int markDownAfterFailures)
    {
        this._markDownAfterFailures = markDownAfterFailures;
        // Any int is stored, zero and negatives included, and the field is marked as set.
        this._has_markDownAfterFailures = true;
    }

    /**
     * Sets the value of field 'retryAfter'. The field 'retryAfter'
     * has the following description: length of time to wait before
     * assuming application is alive
     *  again and retrying.
     * 
     * @param retryAfter the value of field 'retryAfter'.
     */
    public void setRetryAfter(int retryAfter)
    {
        this._retryAfter = retryAfter;
        // Any int is stored and the field is marked as set; no method clears the flag.
        this._has_retryAfter = true;
    }

    public static com.melsania.config.rules.MessageIrresponsive unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a new instance from the XML in the reader; the cast matches the class passed in.
        return (com.melsania.config.rules.MessageIrresponsive) Unmarshaller.unmarshal(com.melsania.config.rules.MessageIrresponsive.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        // A new Validator is made on each call; it throws ValidationException when the rules for
        // this class are broken.
        validator.validate(this);
    }

}
