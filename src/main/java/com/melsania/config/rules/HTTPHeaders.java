/*
 * Holds an ordered list of HTTPHeader entries and converts it to and from XML through Castor's
 * Marshaller, Unmarshaller and Validator. Every list method works on the one Vector created in the
 * constructor, so adds, inserts, replacements, removals and array copies all see the same order.
 * The array setter replaces the whole contents, while the indexed methods insert or overwrite one
 * slot. isValid calls validate and turns a ValidationException into false.
 */
package com.melsania.config.rules;

/**
 * A list of HTTP headers.
**/
public class HTTPHeaders implements java.io.Serializable {


      //----------------/
     //- Constructors -/
    //----------------/

    public HTTPHeaders() {
        super();
        // No method here reassigns the list, so the other methods use it without a null check.
        this._HTTPHeaderList = new java.util.Vector();
    }

    private java.util.Vector _HTTPHeaderList;


      //-----------/
     //- Methods -/
    //-----------/

    public void addHTTPHeader(com.melsania.config.rules.HTTPHeader vHTTPHeader)
        throws java.lang.IndexOutOfBoundsException
    {
        this._HTTPHeaderList.addElement(vHTTPHeader);
    } //-- void addHTTPHeader(com.melsania.config.rules.HTTPHeader) 

    public void addHTTPHeader(int index, com.melsania.config.rules.HTTPHeader vHTTPHeader)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserting shifts later entries up by one; index may run from 0 to size, so index 2 on a
        // two-entry list appends.
        this._HTTPHeaderList.insertElementAt(vHTTPHeader, index);
    } //-- void addHTTPHeader(int, com.melsania.config.rules.HTTPHeader) 

    public java.util.Enumeration enumerateHTTPHeader()
    {
        // The Enumeration reads the live Vector, so headers added or removed while enumerating
        // show up in it.
        return this._HTTPHeaderList.elements();
    } //-- java.util.Enumeration enumerateHTTPHeader() 

    /**
     * Compares the header lists; a null list on this object is not compared.
     * 
     * @param obj
    **/
    public boolean equals(java.lang.Object obj)
    {
        if ( this == obj )
            return true;
        
        if (obj instanceof HTTPHeaders) {
        
            HTTPHeaders temp = (HTTPHeaders)obj;
            // Vector.equals compares entry by entry with HTTPHeader.equals, so order matters:
            // lists [a, b] and [b, a] are unequal.
            if (this._HTTPHeaderList != null && !this._HTTPHeaderList.equals(temp._HTTPHeaderList))
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    public com.melsania.config.rules.HTTPHeader getHTTPHeader(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > this._HTTPHeaderList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        // The cast is needed because the Vector is untyped and hands back Object.
        return (com.melsania.config.rules.HTTPHeader) _HTTPHeaderList.elementAt(index);
    } //-- com.melsania.config.rules.HTTPHeader getHTTPHeader(int) 

    public com.melsania.config.rules.HTTPHeader[] getHTTPHeader()
    {
        int size = this._HTTPHeaderList.size();
        // The new array is sized to the current count, so an empty list gives a zero-length array;
        // it holds the same HTTPHeader objects as the list.
        com.melsania.config.rules.HTTPHeader[] mArray = new com.melsania.config.rules.HTTPHeader[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.melsania.config.rules.HTTPHeader) _HTTPHeaderList.elementAt(index);
        }
        return mArray;
    } //-- com.melsania.config.rules.HTTPHeader[] getHTTPHeader() 

    public int getHTTPHeaderCount()
    {
        return this._HTTPHeaderList.size();
    } //-- int getHTTPHeaderCount() 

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

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    public void removeAllHTTPHeader()
    {
        this._HTTPHeaderList.removeAllElements();
    } //-- void removeAllHTTPHeader() 

    public com.melsania.config.rules.HTTPHeader removeHTTPHeader(int index)
    {
        // The entry is read before removal so it can be returned; an out-of-range index throws
        // there, before the list changes.
        java.lang.Object obj = this._HTTPHeaderList.elementAt(index);
        this._HTTPHeaderList.removeElementAt(index);
        return (com.melsania.config.rules.HTTPHeader) obj;
    } //-- com.melsania.config.rules.HTTPHeader removeHTTPHeader(int) 

    public void setHTTPHeader(int index, com.melsania.config.rules.HTTPHeader vHTTPHeader)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > this._HTTPHeaderList.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces the entry in place without shifting the others, unlike addHTTPHeader with an
        // index.
        this._HTTPHeaderList.setElementAt(vHTTPHeader, index);
    } //-- void setHTTPHeader(int, com.melsania.config.rules.HTTPHeader) 

    public void setHTTPHeader(com.melsania.config.rules.HTTPHeader[] HTTPHeaderArray)
    {
        //-- copy array
        _HTTPHeaderList.removeAllElements();
        // The old entries are already gone by this point, so a null array throws
        // NullPointerException on length and leaves the list empty.
        for (int i = 0; i < HTTPHeaderArray.length; i++) {
            _HTTPHeaderList.addElement(HTTPHeaderArray[i]);
        }
    } //-- void setHTTPHeader(com.melsania.config.rules.HTTPHeader[]) 

    public static com.melsania.config.rules.HTTPHeaders unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor builds a new HTTPHeaders from the XML read from reader, and the result is cast
        // back to this class.
        return (com.melsania.config.rules.HTTPHeaders) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.HTTPHeaders.class, reader);
    } //-- com.melsania.config.rules.HTTPHeaders unmarshal(java.io.Reader) 

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
