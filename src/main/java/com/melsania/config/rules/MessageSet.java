/*
 * Holds a message set's configuration: an optional version string and three ordered lists of
 * Aggregation, HelperClass and MasterParameter entries, which Castor reads from and writes to XML
 * through unmarshal and marshal. The constructor creates the three Vectors, and every list method
 * below reads or changes those same instances. Each list gets the same operations: append or
 * insert, fetch by index or as an array copy, count, enumerate, replace one or all, and remove one
 * or all. equals compares the version and then each list in order, and isValid reports whether
 * validate passes.
 */
package com.melsania.config.rules;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Message Set Definition.
 *  These contain information specific to associating routing rules
 *  with messages that the routing engine knows how to process.
 */
public class MessageSet implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * version of message set
     */
    private java.lang.String _version;

    /**
     * contains instructions on how to process various
     *  input messages.
     */
    private java.util.Vector _aggregationList;

    /**
     * Optional list of helper classes
     */
    private java.util.Vector _helperClassList;

    /**
     * Optional list of master parameters.
     */
    private java.util.Vector _masterParameterList;


      //----------------/
     //- Constructors -/
    //----------------/

    public MessageSet() {
        super();
        // The lists are created here and never reassigned by this class, so the list methods use
        // them without null checks and a new MessageSet starts with three empty lists rather than
        // null ones.
        _aggregationList = new Vector();
        _helperClassList = new Vector();
        _masterParameterList = new Vector();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void addAggregation(com.melsania.config.rules.Aggregation vAggregation)
        throws java.lang.IndexOutOfBoundsException
    {
        _aggregationList.addElement(vAggregation);
    }

    /**
     * Vector.insertElementAt accepts positions 0 through the current size and shifts later entries
     * up by one; for example, inserting at 1 into [a, b] gives [a, new, b], while a position past
     * the size throws ArrayIndexOutOfBoundsException.
     */
    public void addAggregation(int index, com.melsania.config.rules.Aggregation vAggregation)
        throws java.lang.IndexOutOfBoundsException
    {
        _aggregationList.insertElementAt(vAggregation, index);
    }

    public void addHelperClass(com.melsania.config.rules.HelperClass vHelperClass)
        throws java.lang.IndexOutOfBoundsException
    {
        _helperClassList.addElement(vHelperClass);
    }

    public void addHelperClass(int index, com.melsania.config.rules.HelperClass vHelperClass)
        throws java.lang.IndexOutOfBoundsException
    {
        _helperClassList.insertElementAt(vHelperClass, index);
    }

    public void addMasterParameter(com.melsania.config.rules.MasterParameter vMasterParameter)
        throws java.lang.IndexOutOfBoundsException
    {
        _masterParameterList.addElement(vMasterParameter);
    }

    public void addMasterParameter(int index, com.melsania.config.rules.MasterParameter vMasterParameter)
        throws java.lang.IndexOutOfBoundsException
    {
        _masterParameterList.insertElementAt(vMasterParameter, index);
    }

    /**
     * The Enumeration comes from Vector.elements(), so it walks the live list rather than a
     * snapshot; adding or removing aggregations while enumerating changes what it returns.
     */
    public java.util.Enumeration enumerateAggregation()
    {
        return _aggregationList.elements();
    }

    public java.util.Enumeration enumerateHelperClass()
    {
        return _helperClassList.elements();
    }

    public java.util.Enumeration enumerateMasterParameter()
    {
        return _masterParameterList.elements();
    }

    /**
     * Two sets are equal when their versions match, with two null versions counting as equal, and
     * each of the three lists holds equal elements in the same order, since Vector.equals compares
     * entries pairwise using their own equals.
     */
    public boolean equals(java.lang.Object obj)
    {
        if ( this == obj ) 
            return true;
        
        if (obj instanceof MessageSet) {
        
            MessageSet temp = (MessageSet)obj;
            if (this._version != null ? !(this._version.equals(temp._version)) : temp._version != null) 
                return false;
            // The null guard only skips the comparison when this side's list is null; because the
            // constructor creates the lists and no method here replaces them, the comparison
            // always runs.
            if (this._aggregationList != null && !(this._aggregationList.equals(temp._aggregationList))) 
                return false;
            if (this._helperClassList != null && !(this._helperClassList.equals(temp._helperClassList))) 
                return false;
            if (this._masterParameterList != null && !(this._masterParameterList.equals(temp._masterParameterList))) 
                return false;
            return true;
        }
        return false;
    }

    /**
     * Positions count from zero in insertion order, and a negative position is rejected here; the
     * cast relies on the list holding only Aggregation objects, which the typed add and set
     * methods keep true.
     */
    public com.melsania.config.rules.Aggregation getAggregation(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _aggregationList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.melsania.config.rules.Aggregation) _aggregationList.elementAt(index);
    }

    /**
     * Builds a new array of the current size and copies entries in list order, so changing the
     * array does not change the list, though both refer to the same Aggregation objects; an empty
     * list gives a zero-length array.
     */
    public com.melsania.config.rules.Aggregation[] getAggregation()
    {
        int size = _aggregationList.size();
        com.melsania.config.rules.Aggregation[] mArray = new com.melsania.config.rules.Aggregation[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.melsania.config.rules.Aggregation) _aggregationList.elementAt(index);
        }
        return mArray;
    }

    public int getAggregationCount()
    {
        return _aggregationList.size();
    }

    public com.melsania.config.rules.HelperClass getHelperClass(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _helperClassList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.melsania.config.rules.HelperClass) _helperClassList.elementAt(index);
    }

    public com.melsania.config.rules.HelperClass[] getHelperClass()
    {
        int size = _helperClassList.size();
        com.melsania.config.rules.HelperClass[] mArray = new com.melsania.config.rules.HelperClass[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.melsania.config.rules.HelperClass) _helperClassList.elementAt(index);
        }
        return mArray;
    }

    public int getHelperClassCount()
    {
        return _helperClassList.size();
    }

    public com.melsania.config.rules.MasterParameter getMasterParameter(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _masterParameterList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.melsania.config.rules.MasterParameter) _masterParameterList.elementAt(index);
    }

    public com.melsania.config.rules.MasterParameter[] getMasterParameter()
    {
        int size = _masterParameterList.size();
        com.melsania.config.rules.MasterParameter[] mArray = new com.melsania.config.rules.MasterParameter[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.melsania.config.rules.MasterParameter) _masterParameterList.elementAt(index);
        }
        return mArray;
    }

    public int getMasterParameterCount()
    {
        return _masterParameterList.size();
    }

    /**
     * Returns the value of field 'version'. The field 'version'
     * has the following description: version of message set
     * 
     * @return the value of field 'Version'.
     */
    public java.lang.String getVersion()
    {
        return this._version;
    }

    /**
     * Turns validate's outcome into a boolean: any ValidationException yields false and its
     * message is dropped, so call validate directly when the reason is needed.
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

    /**
     * Castor's Marshaller writes this object, including its three lists, as XML to the writer.
     */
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
     * elementAt runs before removeElementAt, so an index outside the list throws before anything
     * changes; on success later entries shift down, for example removing index 1 from [a, b, c]
     * returns b and leaves [a, c].
     */
    public com.melsania.config.rules.Aggregation removeAggregation(int index)
    {
        java.lang.Object obj = _aggregationList.elementAt(index);
        _aggregationList.removeElementAt(index);
        return (com.melsania.config.rules.Aggregation) obj;
    }

    /**
     * Empties only the aggregation list; helper classes, master parameters and the version stay as
     * they are.
     */
    public void removeAllAggregation()
    {
        _aggregationList.removeAllElements();
    }

    public void removeAllHelperClass()
    {
        _helperClassList.removeAllElements();
    }

    public void removeAllMasterParameter()
    {
        _masterParameterList.removeAllElements();
    }

    public com.melsania.config.rules.HelperClass removeHelperClass(int index)
    {
        java.lang.Object obj = _helperClassList.elementAt(index);
        _helperClassList.removeElementAt(index);
        return (com.melsania.config.rules.HelperClass) obj;
    }

    public com.melsania.config.rules.MasterParameter removeMasterParameter(int index)
    {
        java.lang.Object obj = _masterParameterList.elementAt(index);
        _masterParameterList.removeElementAt(index);
        return (com.melsania.config.rules.MasterParameter) obj;
    }

    /**
     * setElementAt replaces the entry in place without shifting the others, so the list size stays
     * the same; the index must name an existing entry, otherwise Vector throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setAggregation(int index, com.melsania.config.rules.Aggregation vAggregation)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _aggregationList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _aggregationList.setElementAt(vAggregation, index);
    }

    /**
     * The list is cleared before copying, so a null array throws NullPointerException with the
     * list already empty; otherwise the list ends up holding exactly the array's entries in array
     * order, including any null slots.
     */
    public void setAggregation(com.melsania.config.rules.Aggregation[] aggregationArray)
    {
        //-- copy array
        _aggregationList.removeAllElements();
        for (int i = 0; i < aggregationArray.length; i++) {
            _aggregationList.addElement(aggregationArray[i]);
        }
    }

    public void setHelperClass(int index, com.melsania.config.rules.HelperClass vHelperClass)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _helperClassList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _helperClassList.setElementAt(vHelperClass, index);
    }

    /**
     * The array itself is not kept, only its entries are copied in, so later changes to the array
     * do not reach this set, while the HelperClass objects are shared.
     */
    public void setHelperClass(com.melsania.config.rules.HelperClass[] helperClassArray)
    {
        //-- copy array
        _helperClassList.removeAllElements();
        for (int i = 0; i < helperClassArray.length; i++) {
            _helperClassList.addElement(helperClassArray[i]);
        }
    }

    public void setMasterParameter(int index, com.melsania.config.rules.MasterParameter vMasterParameter)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _masterParameterList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _masterParameterList.setElementAt(vMasterParameter, index);
    }

    public void setMasterParameter(com.melsania.config.rules.MasterParameter[] masterParameterArray)
    {
        //-- copy array
        _masterParameterList.removeAllElements();
        for (int i = 0; i < masterParameterArray.length; i++) {
            _masterParameterList.addElement(masterParameterArray[i]);
        }
    }

    /**
     * Sets the value of field 'version'. The field 'version' has
     * the following description: version of message set
     * 
     * @param version the value of field 'version'.
     */
    public void setVersion(java.lang.String version)
    {
        this._version = version;
    }

    /**
     * Castor's Unmarshaller builds a new MessageSet from the reader's XML and the result is cast
     * back; unreadable or nonconforming input surfaces as MarshalException or ValidationException.
     */
    public static com.melsania.config.rules.MessageSet unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.melsania.config.rules.MessageSet) Unmarshaller.unmarshal(com.melsania.config.rules.MessageSet.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Castor Validator is made on each call and throws ValidationException when this
        // object breaks the constraints Castor holds for the class; isValid depends on that
        // exception.
        Validator validator = new Validator();
        validator.validate(this);
    }

}
