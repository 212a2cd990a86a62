package com.melsania.config.rules;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Stage.
 */
public class Stage implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String _name;

    /**
     * The phase defaults to "first". It is plain text, and any string, or null, is accepted by
     * setPhase.
     */
    private java.lang.String _phase = "first";

    /**
     * false is also what getDefault returns when no value was ever set. Only hasDefault tells "set
     * to false" apart from "never set".
     */
    private boolean _default = false;

    /**
     * keeps track of state for field: _default
     */
    private boolean _has_default;

    private java.util.Vector _rulesetList;

      //----------------/
     //- Constructors -/
    //----------------/

    public Stage() {
        super();
        // The no-argument constructor sets the phase to "first" again, so every instance made this
        // way starts in that phase.
        setPhase( "first" );
        // The list is created here and never reassigned, so the ruleset methods use it without a
        // null check.
        _rulesetList = new Vector();
    }

      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addRuleset
     * 
     * 
     * 
     * @param vRuleset
     * @throws java.lang.IndexOutOfBoundsException
     */
    public void addRuleset(
            final com.melsania.config.rules.Ruleset vRuleset)
    throws java.lang.IndexOutOfBoundsException
    {
        _rulesetList.addElement(vRuleset);
    } //-- void addRuleset(com.melsania.config.rules.Ruleset) 

    /**
     * Method addRuleset
     * 
     * 
     * 
     * @param index
     * @param vRuleset
     * @throws java.lang.IndexOutOfBoundsException
     */
    public void addRuleset(
            final int index, 
            final com.melsania.config.rules.Ruleset vRuleset)
    throws java.lang.IndexOutOfBoundsException
    {
        // The index must be from 0 to the current count, or Vector throws
        // ArrayIndexOutOfBoundsException. Later rulesets move up by one, so the order of rulesets
        // changes.
        _rulesetList.insertElementAt(vRuleset, index);
    } //-- void addRuleset(int, com.melsania.config.rules.Ruleset) 

    /**
     * Method deleteDefault
     * 
     */
    public void deleteDefault(
    )
    {
        // Only the flag is cleared. _default keeps its last value, so getDefault can still return
        // true after this call.
        this._has_default= false;
    } //-- void deleteDefault() 

    /**
     * Method enumerateRuleset
     * 
     * Returns an enumeration of all elements
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateRuleset(
    )
    {
        // The enumeration reads the live list. Changing it while iterating can skip or repeat
        // rulesets.
        return _rulesetList.elements();
    } //-- java.util.Enumeration enumerateRuleset() 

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
        if ( this == obj )
            return true;
        
        if (obj instanceof Stage) {
        
            Stage temp = (Stage)obj;
            if (this._name != null) {
                if (temp._name == null) return false;
                else if(!(this._name.equals(temp._name))) 
                    return false;
            } else if (temp._name != null) return false;
            if (this._phase != null) {
                if (temp._phase == null) return false;
                else if(!(this._phase.equals(temp._phase))) 
                    return false;
            } else if (temp._phase != null) return false;
            if (this._default != temp._default)
                return false;
            // The set-flag is compared too. Two stages that both hold false differ when only one
            // had setDefault called.
            if (this._has_default != temp._has_default)
                return false;
            // Ruleset lists must match entry by entry in the same order.
            if (this._rulesetList != null) {
                if (temp._rulesetList == null) return false;
                else if(!(this._rulesetList.equals(temp._rulesetList))) 
                    return false;
            }
            
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Method getDefault
     * 
     * 
     * 
     * @return boolean
     */
    public boolean getDefault(
    )
    {
        // Returns false both when the value was never set and when it was set to false.
        return this._default;
    } //-- boolean getDefault() 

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
     * Method getPhase
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getPhase(
    )
    {
        return this._phase;
    } //-- java.lang.String getPhase() 

    /**
     * Method getRuleset
     * 
     * 
     * 
     * @param index
     * @return Ruleset
     * @throws java.lang.IndexOutOfBoundsException
     */
    public com.melsania.config.rules.Ruleset getRuleset(
            final int index)
    throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _rulesetList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        // Returns the stored ruleset itself, not a copy.
        return (com.melsania.config.rules.Ruleset) _rulesetList.elementAt(index);
    } //-- com.melsania.config.rules.Ruleset getRuleset(int) 

    /**
     * Method getRuleset
     * 
     * 
     * 
     * @return Ruleset
     */
    public com.melsania.config.rules.Ruleset[] getRuleset(
    )
    {
        // Builds a new array on each call, of length 0 when there are no rulesets. Entries are
        // shared with the list.
        int size = _rulesetList.size();
        com.melsania.config.rules.Ruleset[] mArray = new com.melsania.config.rules.Ruleset[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.melsania.config.rules.Ruleset) _rulesetList.elementAt(index);
        }
        return mArray;
    } //-- com.melsania.config.rules.Ruleset[] getRuleset() 

    /**
     * Method getRulesetCount
     * 
     * 
     * 
     * @return int
     */
    public int getRulesetCount(
    )
    {
        return _rulesetList.size();
    } //-- int getRulesetCount() 

    /**
     * Method hasDefault
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasDefault(
    )
    {
        // True from a setDefault call until deleteDefault is called.
        return this._has_default;
    } //-- boolean hasDefault() 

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
            // Only ValidationException becomes false. Any other exception reaches the caller.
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
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeAllRuleset
     * 
     */
    public void removeAllRuleset(
    )
    {
        _rulesetList.removeAllElements();
    } //-- void removeAllRuleset() 

    /**
     * Method removeRuleset
     * 
     * 
     * 
     * @param index
     * @return Ruleset
     */
    public com.melsania.config.rules.Ruleset removeRuleset(
            final int index)
    {
        // The entry is read before removal so it can be returned. An out-of-range index throws
        // before the list changes.
        Object obj = _rulesetList.elementAt(index);
        _rulesetList.removeElementAt(index);
        return (com.melsania.config.rules.Ruleset) obj;
    } //-- com.melsania.config.rules.Ruleset removeRuleset(int) 

    /**
     * Method setDefault
     * 
     * 
     * 
     * @param _default
     */
    public void setDefault(
            final boolean _default)
    {
        this._default = _default;
        // Any call marks the value as present, including setDefault(false).
        this._has_default = true;
    } //-- void setDefault(boolean) 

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
     * Method setPhase
     * 
     * 
     * 
     * @param phase
     */
    public void setPhase(
            final java.lang.String phase)
    {
        this._phase = phase;
    } //-- void setPhase(java.lang.String) 

    /**
     * Method setRuleset
     * 
     * 
     * 
     * @param index
     * @param vRuleset
     * @throws java.lang.IndexOutOfBoundsException
     */
    public void setRuleset(
            final int index, 
            final com.melsania.config.rules.Ruleset vRuleset)
    throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _rulesetList.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces the entry in place. The count and the positions of other rulesets stay the
        // same.
        _rulesetList.setElementAt(vRuleset, index);
    } //-- void setRuleset(int, com.melsania.config.rules.Ruleset) 

    /**
     * Method setRuleset
     * 
     * 
     * 
     * @param rulesetArray
     */
    public void setRuleset(
            final com.melsania.config.rules.Ruleset[] rulesetArray)
    {
        //-- copy array
        _rulesetList.removeAllElements();
        // The list is already cleared before the array is read. A null array throws
        // NullPointerException and leaves no rulesets.
        for (int i = 0; i < rulesetArray.length; i++) {
            _rulesetList.addElement(rulesetArray[i]);
        }
    } //-- void setRuleset(com.melsania.config.rules.Ruleset[]) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return Stage
     * @throws org.exolab.castor.xml.MarshalException
     * @throws org.exolab.castor.xml.ValidationException
     */
    public static com.melsania.config.rules.Stage unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Returns a new instance filled from the reader. A phase absent from the XML stays
        // "first".
        return (com.melsania.config.rules.Stage) Unmarshaller.unmarshal(com.melsania.config.rules.Stage.class, reader);
    } //-- com.melsania.config.rules.Stage unmarshal(java.io.Reader) 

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
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
