package com.melsania.config.rules;

import java.util.Vector;

/**
 * Class RulesetParamType.
 */
public abstract class RulesetParamType implements java.io.Serializable {

      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _name
     */
    private java.lang.String _name;

    /**
     * Field _objectRef
     */
    private java.lang.String _objectRef;

    /**
     * Field _type
     */
    private java.lang.String _type;

    /**
     * Field _methodList
     */
    private java.util.Vector _methodList;


      //----------------/
     //- Constructors -/
    //----------------/

    public RulesetParamType() {
        super();
        // The method list is created eagerly, so subclasses start with an empty list rather than
        // null.
        _methodList = new Vector();
    } //-- com.melsania.config.rules.RulesetParamType()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addMethod
     * 
     * 
     * 
     * @param vMethod
     */
    public void addMethod(
            final com.melsania.config.rules.Method vMethod)
    throws java.lang.IndexOutOfBoundsException {
        _methodList.addElement(vMethod);
    } //-- void addMethod(com.melsania.config.rules.Method) 

    /**
     * Method addMethod
     * 
     * 
     * 
     * @param index
     * @param vMethod
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addMethod(
            final int index,
            final com.melsania.config.rules.Method vMethod)
    throws java.lang.IndexOutOfBoundsException {
        // Valid indexes run from 0 to the current size inclusive; index == size appends.
        _methodList.insertElementAt(vMethod, index);
    } //-- void addMethod(int, com.melsania.config.rules.Method) 

    /**
     * Method enumerateMethod
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateMethod(
    ) {
        // The Enumeration reads the live Vector, so later changes to the list are visible through
        // it.
        return _methodList.elements();
    } //-- java.util.Enumeration enumerateMethod() 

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
        if ( this == obj )
            return true;
        
        // The check is instanceof the abstract type. Two instances of different subclasses compare
        // equal when the four fields here match.
        if (obj instanceof RulesetParamType) {
        
            RulesetParamType temp = (RulesetParamType)obj;
            if (this._name != null) {
                if (temp._name == null) return false;
                else if (!(this._name.equals(temp._name))) 
                    return false;
            }
            else if (temp._name != null) return false;
            if (this._objectRef != null) {
                if (temp._objectRef == null) return false;
                else if (!(this._objectRef.equals(temp._objectRef))) 
                    return false;
            }
            else if (temp._objectRef != null) return false;
            if (this._type != null) {
                if (temp._type == null) return false;
                else if (!(this._type.equals(temp._type))) 
                    return false;
            }
            else if (temp._type != null) return false;
            // Vector.equals compares methods in order, so the same methods in a different order
            // are not equal.
            if (this._methodList != null) {
                if (temp._methodList == null) return false;
                else if (!(this._methodList.equals(temp._methodList))) 
                    return false;
            }
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Method getMethod
     * 
     * 
     * 
     * @param index
     * @return Method
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public com.melsania.config.rules.Method getMethod(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _methodList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        // The cast holds because the add and set methods only accept Method.
        return (com.melsania.config.rules.Method) _methodList.elementAt(index);
    } //-- com.melsania.config.rules.Method getMethod(int) 

    /**
     * Method getMethod
     * 
     * 
     * 
     * @return Method[]
     */
    public com.melsania.config.rules.Method[] getMethod(
    ) {
        // The returned array is a snapshot; changing it leaves the list unchanged, but the Method
        // objects are shared.
        int size = _methodList.size();
        com.melsania.config.rules.Method[] mArray = new com.melsania.config.rules.Method[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.melsania.config.rules.Method) _methodList.elementAt(index);
        }
        return mArray;
    } //-- com.melsania.config.rules.Method[] getMethod() 

    /**
     * Method getMethodCount
     * 
     * 
     * 
     * @return int
     */
    public int getMethodCount(
    ) {
        return _methodList.size();
    } //-- int getMethodCount() 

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
     * Method getObjectRef
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getObjectRef(
    ) {
        return this._objectRef;
    } //-- java.lang.String getObjectRef() 

    /**
     * Method getType
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getType(
    ) {
        return this._type;
    } //-- java.lang.String getType() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid(
    ) {
        try {
            // Only ValidationException becomes false; other runtime exceptions propagate.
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
     */
    public abstract void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     */
    public abstract void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;

    /**
     * Method removeAllMethod
     */
    public void removeAllMethod(
    ) {
        // The list is emptied in place; existing Enumerations see it empty.
        _methodList.removeAllElements();
    } //-- void removeAllMethod() 

    /**
     * Method removeMethod
     * 
     * 
     * 
     * @param index
     * @return Method
     */
    public com.melsania.config.rules.Method removeMethod(
            final int index) {
        // elementAt runs first, so an invalid index throws before the list changes.
        java.lang.Object obj = _methodList.elementAt(index);
        _methodList.removeElementAt(index);
        return (com.melsania.config.rules.Method) obj;
    } //-- com.melsania.config.rules.Method removeMethod(int) 

    /**
     * Method setMethod
     * 
     * 
     * 
     * @param index
     * @param vMethod
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setMethod(
            final int index,
            final com.melsania.config.rules.Method vMethod)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _methodList.size()) {
            throw new IndexOutOfBoundsException();
        }
        // setElementAt replaces an existing slot and never grows the list.
        _methodList.setElementAt(vMethod, index);
    } //-- void setMethod(int, com.melsania.config.rules.Method) 

    /**
     * Method setMethod
     * 
     * 
     * 
     * @param methodArray
     */
    public void setMethod(
            final com.melsania.config.rules.Method[] methodArray) {
        //-- copy array
        _methodList.removeAllElements();
        // The list is cleared before copying, so a null array throws after the old methods are
        // gone.
        for (int i = 0; i < methodArray.length; i++) {
            _methodList.addElement(methodArray[i]);
        }
    } //-- void setMethod(com.melsania.config.rules.Method[]) 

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
     * Method setObjectRef
     * 
     * 
     * 
     * @param objectRef
     */
    public void setObjectRef(
            final java.lang.String objectRef) {
        this._objectRef = objectRef;
    } //-- void setObjectRef(java.lang.String) 

    /**
     * Method setType
     * 
     * 
     * 
     * @param type
     */
    public void setType(
            final java.lang.String type) {
        this._type = type;
    } //-- void setType(java.lang.String) 

    /**
     * Method validate
     * 
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        // validate is inherited by subclasses, so Castor validates the concrete subclass instance.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
