package com.melsania.config.rules;

/**
 * Helper Class Configuration Type
**/
public abstract class HelperClassType implements java.io.Serializable {


      //----------------/
     //- Constructors -/
    //----------------/

    public HelperClassType() {
        super();
        // The constructor is the only place this list is assigned. Every list method relies on it
        // being non-null.
        this._helperMethodList = new java.util.Vector();
    }

    /**
     * HelperClass declares the same fields but does not extend this type. Code written for one
     * does not accept the other.
     */
    private java.lang.String _name;
    private java.lang.String _type;
    private java.lang.String _objectRef;
    private java.lang.String _description;
    private java.util.Vector _helperMethodList;


      //-----------/
     //- Methods -/
    //-----------/

    public void addHelperMethod(com.melsania.config.rules.HelperMethod vHelperMethod)
        throws java.lang.IndexOutOfBoundsException
    {
        // Null elements are accepted, and insertion order is kept.
        this._helperMethodList.addElement(vHelperMethod);
    } //-- void addHelperMethod(com.melsania.config.rules.HelperMethod) 

    public void addHelperMethod(int index, com.melsania.config.rules.HelperMethod vHelperMethod)
        throws java.lang.IndexOutOfBoundsException
    {
        // Accepts an index from 0 to size; size appends. Outside that range, Vector throws
        // ArrayIndexOutOfBoundsException, a subclass of the declared exception.
        this._helperMethodList.insertElementAt(vHelperMethod, index);
    } //-- void addHelperMethod(int, com.melsania.config.rules.HelperMethod) 

    public java.util.Enumeration enumerateHelperMethod()
    {
        // The Enumeration reads the live Vector. Changes made while enumerating are not detected.
        return this._helperMethodList.elements();
    } //-- java.util.Enumeration enumerateHelperMethod() 

    /**
     * Compares field by field; a null field equals only a null field.
     * 
     * @param obj
    **/
    public boolean equals(java.lang.Object obj)
    {
        if ( this == obj )
            return true;
        
        // A HelperClass is not an instance of this type, so it never compares equal to one.
        if (obj instanceof HelperClassType) {
        
            HelperClassType temp = (HelperClassType)obj;
            if (this._name != null ? !this._name.equals(temp._name) : temp._name != null)
                return false;
            if (this._type != null ? !this._type.equals(temp._type) : temp._type != null)
                return false;
            if (this._objectRef != null ? !this._objectRef.equals(temp._objectRef) : temp._objectRef != null)
                return false;
            if (this._description != null ? !this._description.equals(temp._description) : temp._description != null)
                return false;
            // The helper method lists must match element by element, in the same order.
            if (this._helperMethodList != null && !this._helperMethodList.equals(temp._helperMethodList))
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'description'.
     * 
     * @return String
     * @return the value of field 'description'.
    **/
    public java.lang.String getDescription()
    {
        return this._description;
    } //-- java.lang.String getDescription() 

    public com.melsania.config.rules.HelperMethod getHelperMethod(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > this._helperMethodList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.melsania.config.rules.HelperMethod) _helperMethodList.elementAt(index);
    } //-- com.melsania.config.rules.HelperMethod getHelperMethod(int) 

    public com.melsania.config.rules.HelperMethod[] getHelperMethod()
    {
        // Returns a new array each call. The array is a copy, but the HelperMethod objects are
        // shared with the list.
        int size = this._helperMethodList.size();
        com.melsania.config.rules.HelperMethod[] mArray = new com.melsania.config.rules.HelperMethod[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.melsania.config.rules.HelperMethod) _helperMethodList.elementAt(index);
        }
        return mArray;
    } //-- com.melsania.config.rules.HelperMethod[] getHelperMethod() 

    public int getHelperMethodCount()
    {
        return this._helperMethodList.size();
    } //-- int getHelperMethodCount() 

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
     * Returns the value of field 'objectRef'.
     * 
     * @return String
     * @return the value of field 'objectRef'.
    **/
    public java.lang.String getObjectRef()
    {
        return this._objectRef;
    } //-- java.lang.String getObjectRef() 

    /**
     * Returns the value of field 'type'.
     * 
     * @return String
     * @return the value of field 'type'.
    **/
    public java.lang.String getType()
    {
        return this._type;
    } //-- java.lang.String getType() 

    /**
     * Returns false on a ValidationException instead of throwing. Other exceptions still
     * propagate.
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
     * Concrete subclasses supply marshalling. There is no static unmarshal here, since this type
     * is abstract.
     */
    public abstract void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;

    public abstract void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;

    public void removeAllHelperMethod()
    {
        this._helperMethodList.removeAllElements();
    } //-- void removeAllHelperMethod() 

    public com.melsania.config.rules.HelperMethod removeHelperMethod(int index)
    {
        // There is no bounds check of its own. elementAt throws for a bad index before anything is
        // removed.
        java.lang.Object obj = this._helperMethodList.elementAt(index);
        this._helperMethodList.removeElementAt(index);
        return (com.melsania.config.rules.HelperMethod) obj;
    } //-- com.melsania.config.rules.HelperMethod removeHelperMethod(int) 

    /**
     * Sets the value of field 'description'.
     * 
     * @param description the value of field 'description'.
    **/
    public void setDescription(java.lang.String description)
    {
        this._description = description;
    } //-- void setDescription(java.lang.String) 

    public void setHelperMethod(int index, com.melsania.config.rules.HelperMethod vHelperMethod)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > this._helperMethodList.size())) {
            throw new IndexOutOfBoundsException();
        }
        this._helperMethodList.setElementAt(vHelperMethod, index);
    } //-- void setHelperMethod(int, com.melsania.config.rules.HelperMethod) 

    public void setHelperMethod(com.melsania.config.rules.HelperMethod[] helperMethodArray)
    {
        //-- copy array
        _helperMethodList.removeAllElements();
        // The list is cleared before the array is read. A null array therefore leaves the list
        // empty and throws NullPointerException.
        for (int i = 0; i < helperMethodArray.length; i++) {
            _helperMethodList.addElement(helperMethodArray[i]);
        }
    } //-- void setHelperMethod(com.melsania.config.rules.HelperMethod[]) 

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
     * Sets the value of field 'objectRef'.
     * 
     * @param objectRef the value of field 'objectRef'.
    **/
    public void setObjectRef(java.lang.String objectRef)
    {
        this._objectRef = objectRef;
    } //-- void setObjectRef(java.lang.String) 

    /**
     * Sets the value of field 'type'.
     * 
     * @param type the value of field 'type'.
    **/
    public void setType(java.lang.String type)
    {
        this._type = type;
    } //-- void setType(java.lang.String) 

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Validation runs on the concrete subclass instance. A fresh Validator is used every call.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
