/*
 * Holds three ordered string lists (compiled rules directories, live URLs and test URLs) plus one
 * default compiled rules directory, and maps that state to and from XML through Castor. Each list
 * has the same set of methods: append or insert, indexed get and set, removal by index, clear,
 * count, a copied array and an enumeration, and all of them act on the Vector made in the
 * constructor. The static unmarshal builds an instance from a reader, marshal writes one out, and
 * validate or isValid check it with Castor's Validator. equals compares the default directory and
 * all three lists element by element.
 */
package com.melsania.config.rules;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class CompiledRulesDeployment.
 */
public class CompiledRulesDeployment implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.util.Vector _compiledRulesDirList;

    /**
     * This single value is kept apart from the lists; it starts as null and is changed only
     * through setDefaultCompiledRulesDir.
     */
    private java.lang.String _defaultCompiledRulesDir;

    private java.util.Vector _liveURLList;

    private java.util.Vector _testURLList;


      //----------------/
     //- Constructors -/
    //----------------/

    public CompiledRulesDeployment() {
        super();
        // All three lists are created here and no method in this class reassigns them, so the list
        // methods use them without a null check. A new instance has every list empty and the
        // default directory null.
        _compiledRulesDirList = new Vector();
        _liveURLList = new Vector();
        _testURLList = new Vector();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void addCompiledRulesDir(java.lang.String vCompiledRulesDir)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end, so the order of calls is the order kept by the list, by the array
        // getter and by equals. Duplicates and null entries are kept as given.
        _compiledRulesDirList.addElement(vCompiledRulesDir);
    } //-- void addCompiledRulesDir(java.lang.String) 

    public void addCompiledRulesDir(int index, java.lang.String vCompiledRulesDir)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts at index and shifts later entries up: with [a, b], inserting x at 1 gives [a, x,
        // b]. An index equal to the size appends. A negative index or one past the size makes
        // Vector throw ArrayIndexOutOfBoundsException, a subclass of the declared exception.
        _compiledRulesDirList.insertElementAt(vCompiledRulesDir, index);
    } //-- void addCompiledRulesDir(int, java.lang.String) 

    public void addLiveURL(java.lang.String vLiveURL)
        throws java.lang.IndexOutOfBoundsException
    {
        _liveURLList.addElement(vLiveURL);
    } //-- void addLiveURL(java.lang.String) 

    public void addLiveURL(int index, java.lang.String vLiveURL)
        throws java.lang.IndexOutOfBoundsException
    {
        _liveURLList.insertElementAt(vLiveURL, index);
    } //-- void addLiveURL(int, java.lang.String) 

    public void addTestURL(java.lang.String vTestURL)
        throws java.lang.IndexOutOfBoundsException
    {
        _testURLList.addElement(vTestURL);
    } //-- void addTestURL(java.lang.String) 

    public void addTestURL(int index, java.lang.String vTestURL)
        throws java.lang.IndexOutOfBoundsException
    {
        _testURLList.insertElementAt(vTestURL, index);
    } //-- void addTestURL(int, java.lang.String) 

    public java.util.Enumeration enumerateCompiledRulesDir()
    {
        // Enumerates the list itself rather than a copy, so entries added or removed while the
        // caller walks it change what the walk sees. Use getCompiledRulesDir() for a snapshot.
        return _compiledRulesDirList.elements();
    } //-- java.util.Enumeration enumerateCompiledRulesDir() 

    public java.util.Enumeration enumerateLiveURL()
    {
        return _liveURLList.elements();
    } //-- java.util.Enumeration enumerateLiveURL() 

    public java.util.Enumeration enumerateTestURL()
    {
        return _testURLList.elements();
    } //-- java.util.Enumeration enumerateTestURL() 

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
        
        // Any other type, and null, falls through to false, because instanceof is false for null.
        if (obj instanceof CompiledRulesDeployment) {
        
            CompiledRulesDeployment temp = (CompiledRulesDeployment)obj;
            // The default directory counts as equal when both are null or both hold equal strings;
            // one null and one set is unequal.
            if (_defaultCompiledRulesDir != null) {
                if (temp._defaultCompiledRulesDir == null) return false;
                else if (!_defaultCompiledRulesDir.equals(temp._defaultCompiledRulesDir))
                    return false;
            }
            else if (temp._defaultCompiledRulesDir != null)
                return false;
            // Vector.equals compares the size and then each element in order, so [a, b] and [b, a]
            // are unequal even though they hold the same entries.
            if (_compiledRulesDirList != null) {
                if (temp._compiledRulesDirList == null) return false;
                else if (!_compiledRulesDirList.equals(temp._compiledRulesDirList))
                    return false;
            }
            if (_liveURLList != null) {
                if (temp._liveURLList == null) return false;
                else if (!_liveURLList.equals(temp._liveURLList))
                    return false;
            }
            if (_testURLList != null) {
                if (temp._testURLList == null) return false;
                else if (!_testURLList.equals(temp._testURLList))
                    return false;
            }
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    public java.lang.String getCompiledRulesDir(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _compiledRulesDirList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (java.lang.String) _compiledRulesDirList.elementAt(index);
    } //-- java.lang.String getCompiledRulesDir(int) 

    public java.lang.String[] getCompiledRulesDir()
    {
        // Copies the entries one by one into a new array of the current size, so the caller may
        // change the array without touching the list; the strings themselves are shared. An empty
        // list gives an empty array, not null.
        int size = _compiledRulesDirList.size();
        java.lang.String[] mArray = new java.lang.String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (java.lang.String) _compiledRulesDirList.elementAt(index);
        }
        return mArray;
    } //-- java.lang.String[] getCompiledRulesDir() 

    public int getCompiledRulesDirCount()
    {
        return _compiledRulesDirList.size();
    } //-- int getCompiledRulesDirCount() 

    /**
     * Returns the value of field 'defaultCompiledRulesDir'.
     * 
     * @return the value of field 'defaultCompiledRulesDir'.
     */
    public java.lang.String getDefaultCompiledRulesDir()
    {
        return this._defaultCompiledRulesDir;
    } //-- java.lang.String getDefaultCompiledRulesDir() 

    public java.lang.String getLiveURL(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _liveURLList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (java.lang.String) _liveURLList.elementAt(index);
    } //-- java.lang.String getLiveURL(int) 

    public java.lang.String[] getLiveURL()
    {
        int size = _liveURLList.size();
        java.lang.String[] mArray = new java.lang.String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (java.lang.String) _liveURLList.elementAt(index);
        }
        return mArray;
    } //-- java.lang.String[] getLiveURL() 

    public int getLiveURLCount()
    {
        return _liveURLList.size();
    } //-- int getLiveURLCount() 

    public java.lang.String getTestURL(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _testURLList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (java.lang.String) _testURLList.elementAt(index);
    } //-- java.lang.String getTestURL(int) 

    public java.lang.String[] getTestURL()
    {
        int size = _testURLList.size();
        java.lang.String[] mArray = new java.lang.String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (java.lang.String) _testURLList.elementAt(index);
        }
        return mArray;
    } //-- java.lang.String[] getTestURL() 

    public int getTestURLCount()
    {
        return _testURLList.size();
    } //-- int getTestURLCount() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid()
    {
        try {
            // Castor's Validator throws ValidationException when a rule fails, and here that
            // becomes false, so the reason for the failure is dropped; call validate directly to
            // see it.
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
        // Castor writes this object as XML to the writer. The declared exceptions come from that
        // call, so a write failure or a failed Castor check reaches the caller.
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
        // Same as the writer form, but Castor sends the XML as SAX events to the handler instead
        // of writing text.
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    public void removeAllCompiledRulesDir()
    {
        // Clears only this list in place; the default directory and the other two lists are left
        // as they are.
        _compiledRulesDirList.removeAllElements();
    } //-- void removeAllCompiledRulesDir() 

    public void removeAllLiveURL()
    {
        _liveURLList.removeAllElements();
    } //-- void removeAllLiveURL() 

    public void removeAllTestURL()
    {
        _testURLList.removeAllElements();
    } //-- void removeAllTestURL() 

    public java.lang.String removeCompiledRulesDir(int index)
    {
        // The entry is read before it is removed so it can be returned, and a bad index makes
        // elementAt throw ArrayIndexOutOfBoundsException before the list changes. Later entries
        // shift down: removing index 0 from [a, b, c] returns a and leaves [b, c].
        java.lang.Object obj = _compiledRulesDirList.elementAt(index);
        _compiledRulesDirList.removeElementAt(index);
        return (java.lang.String)obj;
    } //-- java.lang.String removeCompiledRulesDir(int) 

    public java.lang.String removeLiveURL(int index)
    {
        java.lang.Object obj = _liveURLList.elementAt(index);
        _liveURLList.removeElementAt(index);
        return (java.lang.String)obj;
    } //-- java.lang.String removeLiveURL(int) 

    public java.lang.String removeTestURL(int index)
    {
        java.lang.Object obj = _testURLList.elementAt(index);
        _testURLList.removeElementAt(index);
        return (java.lang.String)obj;
    } //-- java.lang.String removeTestURL(int) 

    public void setCompiledRulesDir(int index, java.lang.String vCompiledRulesDir)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _compiledRulesDirList.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces the entry in place without changing the size: setting index 1 of [a, b, c] to x
        // gives [a, x, c].
        _compiledRulesDirList.setElementAt(vCompiledRulesDir, index);
    } //-- void setCompiledRulesDir(int, java.lang.String) 

    public void setCompiledRulesDir(java.lang.String[] compiledRulesDirArray)
    {
        //-- copy array
        _compiledRulesDirList.removeAllElements();
        // The list was cleared just above, so the array's entries replace the old contents in
        // array order. A null array throws NullPointerException here, with the list already empty.
        for (int i = 0; i < compiledRulesDirArray.length; i++) {
            _compiledRulesDirList.addElement(compiledRulesDirArray[i]);
        }
    } //-- void setCompiledRulesDir(java.lang.String[]) 

    /**
     * Sets the value of field 'defaultCompiledRulesDir'.
     * 
     * @param defaultCompiledRulesDir the value of field
     * 'defaultCompiledRulesDir'.
     */
    public void setDefaultCompiledRulesDir(java.lang.String defaultCompiledRulesDir)
    {
        this._defaultCompiledRulesDir = defaultCompiledRulesDir;
    } //-- void setDefaultCompiledRulesDir(java.lang.String) 

    public void setLiveURL(int index, java.lang.String vLiveURL)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _liveURLList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _liveURLList.setElementAt(vLiveURL, index);
    } //-- void setLiveURL(int, java.lang.String) 

    public void setLiveURL(java.lang.String[] liveURLArray)
    {
        //-- copy array
        _liveURLList.removeAllElements();
        for (int i = 0; i < liveURLArray.length; i++) {
            _liveURLList.addElement(liveURLArray[i]);
        }
    } //-- void setLiveURL(java.lang.String[]) 

    public void setTestURL(int index, java.lang.String vTestURL)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _testURLList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _testURLList.setElementAt(vTestURL, index);
    } //-- void setTestURL(int, java.lang.String) 

    public void setTestURL(java.lang.String[] testURLArray)
    {
        //-- copy array
        _testURLList.removeAllElements();
        for (int i = 0; i < testURLArray.length; i++) {
            _testURLList.addElement(testURLArray[i]);
        }
    } //-- void setTestURL(java.lang.String[]) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.melsania.config.rules.CompiledRulesDeployment
     */
    public static com.melsania.config.rules.CompiledRulesDeployment unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor reads the XML from the reader and builds a new instance of this class, and the
        // result is cast back from Object. Errors while reading or checking the XML reach the
        // caller as MarshalException or ValidationException.
        return (com.melsania.config.rules.CompiledRulesDeployment) Unmarshaller.unmarshal(com.melsania.config.rules.CompiledRulesDeployment.class, reader);
    } //-- com.melsania.config.rules.CompiledRulesDeployment unmarshal(java.io.Reader) 

    /**
     * Method validate.
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Castor Validator is made on each call; it checks this object and throws
        // ValidationException when a rule fails.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
