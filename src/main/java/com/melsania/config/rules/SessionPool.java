package com.melsania.config.rules;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class SessionPool.
 */
public class SessionPool implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String _database;

    private java.lang.String _table;

    private java.lang.String _poolXPath;

    /**
     * The keep-alive frequency is kept as text. Nothing in this class parses or range-checks it,
     * so any string, or null, is stored as given.
     */
    private java.lang.String _keepAliveFreq = "10";

    private java.lang.String _clientXPath;

    private java.util.Vector _poolList;

      //----------------/
     //- Constructors -/
    //----------------/

    public SessionPool() {
        super();
        // The no-argument constructor sets the keep-alive value to "10" again, so every instance
        // made this way starts with that value until setKeepAliveFreq changes it.
        setKeepAliveFreq( "10" );
        // The list is created here and never reassigned, so the pool methods below use it without
        // a null check.
        _poolList = new Vector();
    }

      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addPool
     * 
     * 
     * 
     * @param vPool
     * @throws java.lang.IndexOutOfBoundsException
     */
    public void addPool(
            final com.melsania.config.rules.Pool vPool)
    throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end. A null entry is stored and counted like any other.
        _poolList.addElement(vPool);
    } //-- void addPool(com.melsania.config.rules.Pool) 

    /**
     * Method addPool
     * 
     * 
     * 
     * @param index
     * @param vPool
     * @throws java.lang.IndexOutOfBoundsException
     */
    public void addPool(
            final int index, 
            final com.melsania.config.rules.Pool vPool)
    throws java.lang.IndexOutOfBoundsException
    {
        // The index must be from 0 to the current count, or Vector throws
        // ArrayIndexOutOfBoundsException. Entries at and after the index move up by one, so
        // inserting X at 1 into [A, B] gives [A, X, B].
        _poolList.insertElementAt(vPool, index);
    } //-- void addPool(int, com.melsania.config.rules.Pool) 

    /**
     * Method enumeratePool
     * 
     * Returns an enumeration of all elements
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumeratePool(
    )
    {
        // The enumeration reads the live list. Adding or removing pools while iterating can skip
        // or repeat entries.
        return _poolList.elements();
    } //-- java.util.Enumeration enumeratePool() 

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
        
        // A null argument fails this instanceof test, so it is never equal.
        if (obj instanceof SessionPool) {
        
            SessionPool temp = (SessionPool)obj;
            if (this._database != null) {
                if (temp._database == null) return false;
                else if(!(this._database.equals(temp._database))) 
                    return false;
            }
            else if (temp._database != null)
                return false;
            if (this._table != null) {
                if (temp._table == null) return false;
                else if(!(this._table.equals(temp._table))) 
                    return false;
            }
            else if (temp._table != null)
                return false;
            if (this._poolXPath != null) {
                if (temp._poolXPath == null) return false;
                else if(!(this._poolXPath.equals(temp._poolXPath))) 
                    return false;
            }
            else if (temp._poolXPath != null)
                return false;
            if (this._keepAliveFreq != null) {
                if (temp._keepAliveFreq == null) return false;
                else if(!(this._keepAliveFreq.equals(temp._keepAliveFreq))) 
                    return false;
            }
            else if (temp._keepAliveFreq != null)
                return false;
            if (this._clientXPath != null) {
                if (temp._clientXPath == null) return false;
                else if(!(this._clientXPath.equals(temp._clientXPath))) 
                    return false;
            }
            else if (temp._clientXPath != null)
                return false;
            // Vector.equals compares entries pairwise in order, so lists [A, B] and [B, A] are not
            // equal.
            if (this._poolList != null) {
                if (temp._poolList == null) return false;
                else if(!(this._poolList.equals(temp._poolList))) 
                    return false;
            }
            
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Method getClientXPath
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getClientXPath(
    )
    {
        return this._clientXPath;
    } //-- java.lang.String getClientXPath() 

    /**
     * Method getDatabase
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getDatabase(
    )
    {
        return this._database;
    } //-- java.lang.String getDatabase() 

    /**
     * Method getKeepAliveFreq
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getKeepAliveFreq(
    )
    {
        return this._keepAliveFreq;
    } //-- java.lang.String getKeepAliveFreq() 

    /**
     * Method getPool
     * 
     * 
     * 
     * @param index
     * @return Pool
     * @throws java.lang.IndexOutOfBoundsException
     */
    public com.melsania.config.rules.Pool getPool(
            final int index)
    throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _poolList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        // Returns the stored entry itself, not a copy. Changes made to it show up in this pool.
        return (com.melsania.config.rules.Pool) _poolList.elementAt(index);
    } //-- com.melsania.config.rules.Pool getPool(int) 

    /**
     * Method getPool
     * 
     * 
     * 
     * @return Pool
     */
    public com.melsania.config.rules.Pool[] getPool(
    )
    {
        // Builds a new array on each call. Three pools give an array of length 3, and an empty
        // pool gives length 0, never null. Replacing array slots leaves the list unchanged, but
        // the entries are shared.
        int size = _poolList.size();
        com.melsania.config.rules.Pool[] mArray = new com.melsania.config.rules.Pool[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.melsania.config.rules.Pool) _poolList.elementAt(index);
        }
        return mArray;
    } //-- com.melsania.config.rules.Pool[] getPool() 

    /**
     * Method getPoolCount
     * 
     * 
     * 
     * @return int
     */
    public int getPoolCount(
    )
    {
        return _poolList.size();
    } //-- int getPoolCount() 

    /**
     * Method getPoolXPath
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getPoolXPath(
    )
    {
        return this._poolXPath;
    } //-- java.lang.String getPoolXPath() 

    /**
     * Method getTable
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getTable(
    )
    {
        return this._table;
    } //-- java.lang.String getTable() 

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
            // Only ValidationException becomes false. Any other exception from validate reaches
            // the caller.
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
        // Castor's static marshaller writes this object and its pool list as XML. It can also fail
        // with ValidationException.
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
     * Method removeAllPool
     * 
     */
    public void removeAllPool(
    )
    {
        // The list stays allocated and becomes empty, so getPoolCount returns 0 afterwards.
        _poolList.removeAllElements();
    } //-- void removeAllPool() 

    /**
     * Method removePool
     * 
     * 
     * 
     * @param index
     * @return Pool
     */
    public com.melsania.config.rules.Pool removePool(
            final int index)
    {
        // The entry is read before removal so it can be returned. An out-of-range index throws
        // here, before the list changes. Later entries then move down by one.
        Object obj = _poolList.elementAt(index);
        _poolList.removeElementAt(index);
        return (com.melsania.config.rules.Pool) obj;
    } //-- com.melsania.config.rules.Pool removePool(int) 

    /**
     * Method setClientXPath
     * 
     * 
     * 
     * @param clientXPath
     */
    public void setClientXPath(
            final java.lang.String clientXPath)
    {
        this._clientXPath = clientXPath;
    } //-- void setClientXPath(java.lang.String) 

    /**
     * Method setDatabase
     * 
     * 
     * 
     * @param database
     */
    public void setDatabase(
            final java.lang.String database)
    {
        this._database = database;
    } //-- void setDatabase(java.lang.String) 

    /**
     * Method setKeepAliveFreq
     * 
     * 
     * 
     * @param keepAliveFreq
     */
    public void setKeepAliveFreq(
            final java.lang.String keepAliveFreq)
    {
        this._keepAliveFreq = keepAliveFreq;
    } //-- void setKeepAliveFreq(java.lang.String) 

    /**
     * Method setPool
     * 
     * 
     * 
     * @param index
     * @param vPool
     * @throws java.lang.IndexOutOfBoundsException
     */
    public void setPool(
            final int index, 
            final com.melsania.config.rules.Pool vPool)
    throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _poolList.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces the entry in place without shifting others, so the count does not change.
        _poolList.setElementAt(vPool, index);
    } //-- void setPool(int, com.melsania.config.rules.Pool) 

    /**
     * Method setPool
     * 
     * 
     * 
     * @param poolArray
     */
    public void setPool(
            final com.melsania.config.rules.Pool[] poolArray)
    {
        //-- copy array
        _poolList.removeAllElements();
        // The list is already cleared before the array is read. A null array therefore throws
        // NullPointerException and leaves this pool empty. Later changes to the array do not
        // affect the list.
        for (int i = 0; i < poolArray.length; i++) {
            _poolList.addElement(poolArray[i]);
        }
    } //-- void setPool(com.melsania.config.rules.Pool[]) 

    /**
     * Method setPoolXPath
     * 
     * 
     * 
     * @param poolXPath
     */
    public void setPoolXPath(
            final java.lang.String poolXPath)
    {
        this._poolXPath = poolXPath;
    } //-- void setPoolXPath(java.lang.String) 

    /**
     * Method setTable
     * 
     * 
     * 
     * @param table
     */
    public void setTable(
            final java.lang.String table)
    {
        this._table = table;
    } //-- void setTable(java.lang.String) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return SessionPool
     * @throws org.exolab.castor.xml.MarshalException
     * @throws org.exolab.castor.xml.ValidationException
     */
    public static com.melsania.config.rules.SessionPool unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Returns a new instance filled from the reader. Values absent from the XML keep what the
        // constructor set, such as keep-alive "10".
        return (com.melsania.config.rules.SessionPool) Unmarshaller.unmarshal(com.melsania.config.rules.SessionPool.class, reader);
    } //-- com.melsania.config.rules.SessionPool unmarshal(java.io.Reader) 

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
        // A new Validator is made on each call. It throws ValidationException when this object
        // breaks a rule, which isValid turns into false.
        validator.validate(this);
    } //-- void validate() 

}
