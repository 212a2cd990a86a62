package com.melsania.config.rules;

import java.util.Vector;

/**
 * Class Ruleset.
 */
public class Ruleset implements java.io.Serializable {

      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _name
     */
    private java.lang.String _name;

    /**
     * Field _description
     */
    private java.lang.String _description;

    /**
     * Field _reqOrResp
     */
    private com.melsania.config.rules.types.RulesetReqOrRespType _reqOrResp;

    /**
     * Field _type
     */
    private com.melsania.config.rules.types.RulesetType _type;

    /**
     * Field _removeAfter
     */
    private boolean _removeAfter = false;

    /**
     * keeps track of state for field: _removeAfter
     */
    private boolean _has_removeAfter;

    /**
     * Field _blockName
     */
    private java.lang.String _blockName;

    /**
     * Field _blockXpath
     */
    private java.lang.String _blockXpath;

    /**
     * Field _id
     */
    private java.lang.String _id;

    /**
     * Field _inclusive
     */
    private boolean _inclusive = true;

    /**
     * keeps track of state for field: _inclusive
     */
    private boolean _has_inclusive;

    /**
     * Field _enabled
     */
    private boolean _enabled = true;

    /**
     * keeps track of state for field: _enabled
     */
    private boolean _has_enabled;

    /**
     * Field _validFrom
     */
    private java.lang.String _validFrom;

    /**
     * Field _validTo
     */
    private java.lang.String _validTo;

    /**
     * Field _parameterList
     */
    private java.util.Vector _parameterList;

    /**
     * Field _ruleList
     */
    private java.util.Vector _ruleList;

    /**
     * Field _comment
     */
    private java.lang.String _comment;


      //----------------/
     //- Constructors -/
    //----------------/

    public Ruleset() {
        // Both lists are created here and never set to null anywhere in this class. The add, get,
        // count and remove methods rely on that.
        super();
        _parameterList = new Vector();
        _ruleList = new Vector();
    } //-- com.melsania.config.rules.Ruleset()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addParameter
     * 
     * 
     * 
     * @param vParameter
     */
    public void addParameter(
            final com.melsania.config.rules.Parameter vParameter)
    throws java.lang.IndexOutOfBoundsException {
        // Appends at the end. Vector accepts null, so a null Parameter is stored as is.
        _parameterList.addElement(vParameter);
    } //-- void addParameter(com.melsania.config.rules.Parameter) 

    /**
     * Method addParameter
     * 
     * 
     * 
     * @param index
     * @param vParameter
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addParameter(
            final int index,
            final com.melsania.config.rules.Parameter vParameter)
    throws java.lang.IndexOutOfBoundsException {
        // Valid indexes run from 0 to the current size inclusive; index == size appends. Any other
        // index makes Vector throw an ArrayIndexOutOfBoundsException.
        _parameterList.insertElementAt(vParameter, index);
    } //-- void addParameter(int, com.melsania.config.rules.Parameter) 

    /**
     * Method addRule
     * 
     * 
     * 
     * @param vRule
     */
    public void addRule(
            final com.melsania.config.rules.Rule vRule)
    throws java.lang.IndexOutOfBoundsException {
        // Appends at the end of the rule list, in the order rules are added.
        _ruleList.addElement(vRule);
    } //-- void addRule(com.melsania.config.rules.Rule) 

    /**
     * Method addRule
     * 
     * 
     * 
     * @param index
     * @param vRule
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addRule(
            final int index,
            final com.melsania.config.rules.Rule vRule)
    throws java.lang.IndexOutOfBoundsException {
        // Same index range as addParameter(int, Parameter): 0 to size inclusive.
        _ruleList.insertElementAt(vRule, index);
    } //-- void addRule(int, com.melsania.config.rules.Rule) 

    /**
     * Method deleteEnabled
     */
    public void deleteEnabled(
    ) {
        // Only the presence flag is cleared; _enabled keeps its last value. For example, after
        // setEnabled(false) then deleteEnabled(), hasEnabled() is false but getEnabled() still
        // returns false, not the initial true.
        this._has_enabled= false;
    } //-- void deleteEnabled() 

    /**
     * Method deleteInclusive
     */
    public void deleteInclusive(
    ) {
        // Only the presence flag is cleared; _inclusive keeps whatever value it last held.
        this._has_inclusive= false;
    } //-- void deleteInclusive() 

    /**
     * Method deleteRemoveAfter
     */
    public void deleteRemoveAfter(
    ) {
        // Only the presence flag is cleared; _removeAfter keeps whatever value it last held.
        this._has_removeAfter= false;
    } //-- void deleteRemoveAfter() 

    /**
     * Method enumerateParameter
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateParameter(
    ) {
        // The Enumeration reads the live Vector, not a copy, so later adds or removes show through
        // it.
        return _parameterList.elements();
    } //-- java.util.Enumeration enumerateParameter() 

    /**
     * Method enumerateRule
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateRule(
    ) {
        return _ruleList.elements();
    } //-- java.util.Enumeration enumerateRule() 

    /**
     * Method equals
     * 
     * 
     * 
     * @param obj
     * @return boolean
     */
    public boolean equals(
            final java.lang.Object obj) {
        // Fields are compared one by one. The three booleans are compared both by value and by
        // their presence flag.
        if ( this == obj )
            return true;
        
        if (obj instanceof Ruleset) {
        
            Ruleset temp = (Ruleset)obj;
            if (this._name != null) {
                if (temp._name == null) return false;
                else if (!(this._name.equals(temp._name))) 
                    return false;
            } else if (temp._name != null) return false;
            if (this._description != null) {
                if (temp._description == null) return false;
                else if (!(this._description.equals(temp._description))) 
                    return false;
            } else if (temp._description != null) return false;
            if (this._reqOrResp != null) {
                if (temp._reqOrResp == null) return false;
                else if (!(this._reqOrResp.equals(temp._reqOrResp))) 
                    return false;
            } else if (temp._reqOrResp != null) return false;
            if (this._type != null) {
                if (temp._type == null) return false;
                else if (!(this._type.equals(temp._type))) 
                    return false;
            } else if (temp._type != null) return false;
            // Value and flag are both compared. A Ruleset given setRemoveAfter(false) is not equal
            // to one never set, although both values are false.
            if( this._removeAfter != temp._removeAfter) 
                return false;
            if( this._has_removeAfter != temp._has_removeAfter) 
                return false;
            if (this._blockName != null) {
                if (temp._blockName == null) return false;
                else if (!(this._blockName.equals(temp._blockName))) 
                    return false;
            } else if (temp._blockName != null) return false;
            if (this._blockXpath != null) {
                if (temp._blockXpath == null) return false;
                else if (!(this._blockXpath.equals(temp._blockXpath))) 
                    return false;
            } else if (temp._blockXpath != null) return false;
            if (this._id != null) {
                if (temp._id == null) return false;
                else if (!(this._id.equals(temp._id))) 
                    return false;
            } else if (temp._id != null) return false;
            // Same rule as for _removeAfter: an explicit setInclusive(true) differs from the
            // initial true because the flags differ.
            if( this._inclusive != temp._inclusive) 
                return false;
            if( this._has_inclusive != temp._has_inclusive) 
                return false;
            if( this._enabled != temp._enabled) 
                return false;
            if( this._has_enabled != temp._has_enabled) 
                return false;
            if (this._validFrom != null) {
                if (temp._validFrom == null) return false;
                else if (!(this._validFrom.equals(temp._validFrom))) 
                    return false;
            } else if (temp._validFrom != null) return false;
            if (this._validTo != null) {
                if (temp._validTo == null) return false;
                else if (!(this._validTo.equals(temp._validTo))) 
                    return false;
            } else if (temp._validTo != null) return false;
            // Vector.equals compares size, then each element in order using the elements' own
            // equals, so list order matters.
            if (this._parameterList != null) {
                if (temp._parameterList == null) return false;
                else if (!(this._parameterList.equals(temp._parameterList))) 
                    return false;
            }
            if (this._ruleList != null) {
                if (temp._ruleList == null) return false;
                else if (!(this._ruleList.equals(temp._ruleList))) 
                    return false;
            }
            if (this._comment != null) {
                if (temp._comment == null) return false;
                else if (!(this._comment.equals(temp._comment))) 
                    return false;
            } else if (temp._comment != null) return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Method getBlockName
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getBlockName(
    ) {
        return this._blockName;
    } //-- java.lang.String getBlockName() 

    /**
     * Method getBlockXpath
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getBlockXpath(
    ) {
        return this._blockXpath;
    } //-- java.lang.String getBlockXpath() 

    /**
     * Method getComment
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getComment(
    ) {
        return this._comment;
    } //-- java.lang.String getComment() 

    /**
     * Method getDescription
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getDescription(
    ) {
        return this._description;
    } //-- java.lang.String getDescription() 

    /**
     * Method getEnabled
     * 
     * 
     * 
     * @return boolean
     */
    public boolean getEnabled(
    ) {
        return this._enabled;
    } //-- boolean getEnabled() 

    /**
     * Method getId
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getId(
    ) {
        return this._id;
    } //-- java.lang.String getId() 

    /**
     * Method getInclusive
     * 
     * 
     * 
     * @return boolean
     */
    public boolean getInclusive(
    ) {
        return this._inclusive;
    } //-- boolean getInclusive() 

    /**
     * Method getName
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getName(
    ) {
        return this._name;
    } //-- java.lang.String getName() 

    /**
     * Method getParameter
     * 
     * 
     * 
     * @param index
     * @return Parameter
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public com.melsania.config.rules.Parameter getParameter(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _parameterList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        // The cast holds because every add and set method only accepts Parameter.
        return (com.melsania.config.rules.Parameter) _parameterList.elementAt(index);
    } //-- com.melsania.config.rules.Parameter getParameter(int) 

    /**
     * Method getParameter
     * 
     * 
     * 
     * @return Parameter[]
     */
    public com.melsania.config.rules.Parameter[] getParameter(
    ) {
        // The returned array is a new snapshot; changing it does not change the list. The
        // Parameter objects themselves are shared, not copied.
        int size = _parameterList.size();
        com.melsania.config.rules.Parameter[] mArray = new com.melsania.config.rules.Parameter[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.melsania.config.rules.Parameter) _parameterList.elementAt(index);
        }
        return mArray;
    } //-- com.melsania.config.rules.Parameter[] getParameter() 

    /**
     * Method getParameterCount
     * 
     * 
     * 
     * @return int
     */
    public int getParameterCount(
    ) {
        // The count is 0 for a new Ruleset, because the list starts empty rather than null.
        return _parameterList.size();
    } //-- int getParameterCount() 

    /**
     * Method getRemoveAfter
     * 
     * 
     * 
     * @return boolean
     */
    public boolean getRemoveAfter(
    ) {
        return this._removeAfter;
    } //-- boolean getRemoveAfter() 

    /**
     * Method getReqOrResp
     * 
     * 
     * 
     * @return RulesetReqOrRespType
     */
    public com.melsania.config.rules.types.RulesetReqOrRespType getReqOrResp(
    ) {
        return this._reqOrResp;
    } //-- com.melsania.config.rules.types.RulesetReqOrRespType getReqOrResp() 

    /**
     * Method getRule
     * 
     * 
     * 
     * @param index
     * @return Rule
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public com.melsania.config.rules.Rule getRule(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _ruleList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        // The cast holds because every add and set method only accepts Rule.
        return (com.melsania.config.rules.Rule) _ruleList.elementAt(index);
    } //-- com.melsania.config.rules.Rule getRule(int) 

    /**
     * Method getRule
     * 
     * 
     * 
     * @return Rule[]
     */
    public com.melsania.config.rules.Rule[] getRule(
    ) {
        // The returned array is a new snapshot holding the same Rule objects as the list.
        int size = _ruleList.size();
        com.melsania.config.rules.Rule[] mArray = new com.melsania.config.rules.Rule[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.melsania.config.rules.Rule) _ruleList.elementAt(index);
        }
        return mArray;
    } //-- com.melsania.config.rules.Rule[] getRule() 

    /**
     * Method getRuleCount
     * 
     * 
     * 
     * @return int
     */
    public int getRuleCount(
    ) {
        return _ruleList.size();
    } //-- int getRuleCount() 

    /**
     * Method getType
     * 
     * 
     * 
     * @return RulesetType
     */
    public com.melsania.config.rules.types.RulesetType getType(
    ) {
        return this._type;
    } //-- com.melsania.config.rules.types.RulesetType getType() 

    /**
     * Method getValidFrom
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getValidFrom(
    ) {
        return this._validFrom;
    } //-- java.lang.String getValidFrom() 

    /**
     * Method getValidTo
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getValidTo(
    ) {
        return this._validTo;
    } //-- java.lang.String getValidTo() 

    /**
     * Method hasEnabled
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasEnabled(
    ) {
        return this._has_enabled;
    } //-- boolean hasEnabled() 

    /**
     * Method hasInclusive
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasInclusive(
    ) {
        return this._has_inclusive;
    } //-- boolean hasInclusive() 

    /**
     * Method hasRemoveAfter
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasRemoveAfter(
    ) {
        return this._has_removeAfter;
    } //-- boolean hasRemoveAfter() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid(
    ) {
        // Only ValidationException becomes false; any other exception from validation propagates
        // to the caller.
        try {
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
     * @throws org.exolab.castor.xml.MarshalException when
     * objects contained during the marshalling process do not
     * conform properly to the mapping.
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema.
     */
    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        
        // Castor writes this object to the Writer using its mapping for Ruleset.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshalling
     * @throws org.exolab.castor.xml.MarshalException when
     * objects contained during the marshalling process do not
     * conform properly to the mapping.
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema.
     */
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeAllParameter
     */
    public void removeAllParameter(
    ) {
        // The list is emptied but stays the same Vector instance, so earlier Enumerations see it
        // empty.
        _parameterList.removeAllElements();
    } //-- void removeAllParameter() 

    /**
     * Method removeAllRule
     */
    public void removeAllRule(
    ) {
        _ruleList.removeAllElements();
    } //-- void removeAllRule() 

    /**
     * Method removeParameter
     * 
     * 
     * 
     * @param index
     * @return Parameter
     */
    public com.melsania.config.rules.Parameter removeParameter(
            final int index) {
        // elementAt runs first, so an invalid index throws before anything is removed. The removed
        // element is returned.
        java.lang.Object obj = _parameterList.elementAt(index);
        _parameterList.removeElementAt(index);
        return (com.melsania.config.rules.Parameter) obj;
    } //-- com.melsania.config.rules.Parameter removeParameter(int) 

    /**
     * Method removeRule
     * 
     * 
     * 
     * @param index
     * @return Rule
     */
    public com.melsania.config.rules.Rule removeRule(
            final int index) {
        java.lang.Object obj = _ruleList.elementAt(index);
        _ruleList.removeElementAt(index);
        return (com.melsania.config.rules.Rule) obj;
    } //-- com.melsania.config.rules.Rule removeRule(int) 

    /**
     * Method setBlockName
     * 
     * 
     * 
     * @param blockName
     */
    public void setBlockName(
            final java.lang.String blockName) {
        this._blockName = blockName;
    } //-- void setBlockName(java.lang.String) 

    /**
     * Method setBlockXpath
     * 
     * 
     * 
     * @param blockXpath
     */
    public void setBlockXpath(
            final java.lang.String blockXpath) {
        this._blockXpath = blockXpath;
    } //-- void setBlockXpath(java.lang.String) 

    /**
     * Method setComment
     * 
     * 
     * 
     * @param comment
     */
    public void setComment(
            final java.lang.String comment) {
        this._comment = comment;
    } //-- void setComment(java.lang.String) 

    /**
     * Method setDescription
     * 
     * 
     * 
     * @param description
     */
    public void setDescription(
            final java.lang.String description) {
        this._description = description;
    } //-- void setDescription(java.lang.String) 

    /**
     * Method setEnabled
     * 
     * 
     * 
     * @param enabled
     */
    public void setEnabled(
            final boolean enabled) {
        this._enabled = enabled;
        // Setting the flag marks enabled as explicitly given, which hasEnabled and equals both
        // observe.
        this._has_enabled = true;
    } //-- void setEnabled(boolean) 

    /**
     * Method setId
     * 
     * 
     * 
     * @param id
     */
    public void setId(
            final java.lang.String id) {
        this._id = id;
    } //-- void setId(java.lang.String) 

    /**
     * Method setInclusive
     * 
     * 
     * 
     * @param inclusive
     */
    public void setInclusive(
            final boolean inclusive) {
        this._inclusive = inclusive;
        // Setting the flag marks inclusive as explicitly given, which hasInclusive and equals both
        // observe.
        this._has_inclusive = true;
    } //-- void setInclusive(boolean) 

    /**
     * Method setName
     * 
     * 
     * 
     * @param name
     */
    public void setName(
            final java.lang.String name) {
        this._name = name;
    } //-- void setName(java.lang.String) 

    /**
     * Method setParameter
     * 
     * 
     * 
     * @param index
     * @param vParameter
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setParameter(
            final int index,
            final com.melsania.config.rules.Parameter vParameter)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _parameterList.size()) {
            throw new IndexOutOfBoundsException();
        }
        // Vector.setElementAt replaces an existing slot and does not grow the list.
        _parameterList.setElementAt(vParameter, index);
    } //-- void setParameter(int, com.melsania.config.rules.Parameter) 

    /**
     * Method setParameter
     * 
     * 
     * 
     * @param parameterArray
     */
    public void setParameter(
            final com.melsania.config.rules.Parameter[] parameterArray) {
        //-- copy array
        _parameterList.removeAllElements();
        // The list is cleared before the loop. A null array therefore throws NullPointerException
        // at length, leaving the list already empty. Array order becomes list order.
        for (int i = 0; i < parameterArray.length; i++) {
            _parameterList.addElement(parameterArray[i]);
        }
    } //-- void setParameter(com.melsania.config.rules.Parameter[]) 

    /**
     * Method setRemoveAfter
     * 
     * 
     * 
     * @param removeAfter
     */
    public void setRemoveAfter(
            final boolean removeAfter) {
        this._removeAfter = removeAfter;
        // Setting the flag marks removeAfter as explicitly given, which hasRemoveAfter and equals
        // both observe.
        this._has_removeAfter = true;
    } //-- void setRemoveAfter(boolean) 

    /**
     * Method setReqOrResp
     * 
     * 
     * 
     * @param reqOrResp
     */
    public void setReqOrResp(
            final com.melsania.config.rules.types.RulesetReqOrRespType reqOrResp) {
        this._reqOrResp = reqOrResp;
    } //-- void setReqOrResp(com.melsania.config.rules.types.RulesetReqOrRespType) 

    /**
     * Method setRule
     * 
     * 
     * 
     * @param index
     * @param vRule
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setRule(
            final int index,
            final com.melsania.config.rules.Rule vRule)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _ruleList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _ruleList.setElementAt(vRule, index);
    } //-- void setRule(int, com.melsania.config.rules.Rule) 

    /**
     * Method setRule
     * 
     * 
     * 
     * @param ruleArray
     */
    public void setRule(
            final com.melsania.config.rules.Rule[] ruleArray) {
        //-- copy array
        _ruleList.removeAllElements();
        // The list is cleared before the loop. A null array therefore leaves the rule list empty
        // when it throws.
        for (int i = 0; i < ruleArray.length; i++) {
            _ruleList.addElement(ruleArray[i]);
        }
    } //-- void setRule(com.melsania.config.rules.Rule[]) 

    /**
     * Method setType
     * 
     * 
     * 
     * @param type
     */
    public void setType(
            final com.melsania.config.rules.types.RulesetType type) {
        this._type = type;
    } //-- void setType(com.melsania.config.rules.types.RulesetType) 

    /**
     * Method setValidFrom
     * 
     * 
     * 
     * @param validFrom
     */
    public void setValidFrom(
            final java.lang.String validFrom) {
        // validFrom and validTo are kept as plain strings; nothing in this class parses or
        // compares them.
        this._validFrom = validFrom;
    } //-- void setValidFrom(java.lang.String) 

    /**
     * Method setValidTo
     * 
     * 
     * 
     * @param validTo
     */
    public void setValidTo(
            final java.lang.String validTo) {
        this._validTo = validTo;
    } //-- void setValidTo(java.lang.String) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return Ruleset
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema.
     */
    public static com.melsania.config.rules.Ruleset unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor builds the object from the reader's XML, and the result is cast back to Ruleset.
        return (com.melsania.config.rules.Ruleset) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Ruleset.class, reader);
    } //-- com.melsania.config.rules.Ruleset unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        // A new Castor Validator is created on each call; it throws ValidationException when the
        // object breaks its schema constraints.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
