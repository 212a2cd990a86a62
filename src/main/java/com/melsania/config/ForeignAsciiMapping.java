/*
 * Keeps an ordered list of ForeignAscii entries in a Vector and puts list accessors over it:
 * append or insert, read by index or as an array copy, count, enumerate, replace and remove. The
 * Vector is created in the constructor and afterwards only cleared, never reassigned, so the
 * accessors use it without null checks. ForeignAsciiMappingDescriptor reads the list through
 * getForeignAscii() and fills it one element at a time through addForeignAscii while
 * unmarshalling, so list order follows document order. Marshal, unmarshal and validate hand off to
 * Castor in the same way as ForeignAscii.
 */
package com.melsania.config;

import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class ForeignAsciiMapping implements Serializable {

    /**
     * Raw Vector of ForeignAscii elements; insertion order is the list order.
     */
    private java.util.Vector _foreignAsciiList;

    /**
     * Allocates the backing Vector here, because every accessor assumes it exists.
     */
    public ForeignAsciiMapping() {
        super();
        this._foreignAsciiList = new Vector();
    }

    public void addForeignAscii(ForeignAscii vForeignAscii)
        throws java.lang.IndexOutOfBoundsException
    {
        this._foreignAsciiList.addElement(vForeignAscii);
    }

    /**
     * Inserts before the given position and shifts later entries up; Vector throws
     * ArrayIndexOutOfBoundsException, a subclass of the declared exception, for an index below 0
     * or above size.
     */
    public void addForeignAscii(int index, ForeignAscii vForeignAscii)
        throws java.lang.IndexOutOfBoundsException
    {
        this._foreignAsciiList.insertElementAt(vForeignAscii, index);
    }

    /**
     * Returns the Vector's own enumeration over the live list, not a snapshot.
     */
    public Enumeration enumerateForeignAscii()
    {
        return _foreignAsciiList.elements();
    }

    /**
     * Two mappings are equal when Vector.equals finds their lists equal, element by element in
     * order using ForeignAscii.equals. Example: lists [a, b] and [b, a] are unequal even though
     * they hold the same entries.
     */
    public boolean equals(Object obj){
        if ( this == obj )
            return true;
        
        
        if (obj instanceof ForeignAsciiMapping) {

            ForeignAsciiMapping temp = (ForeignAsciiMapping)obj;
        	
        	if (this._foreignAsciiList != null) {
        		if (temp._foreignAsciiList == null)	return false;
        		else if (!(this._foreignAsciiList.equals(temp._foreignAsciiList))) 
                    return false;
        	}
        	
            return true;
        }

        return false;

	}

    /**
     * Negative indexes fail here; an index equal to size passes this check and is then rejected by
     * elementAt with ArrayIndexOutOfBoundsException.
     */
    public ForeignAscii getForeignAscii(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index > _foreignAsciiList.size())) {
            throw new IndexOutOfBoundsException();
        }

        return (ForeignAscii) _foreignAsciiList.elementAt(index);
    }

    /**
     * Copies the references into a new array sized to the current count, so changing the array
     * does not touch the list, though the ForeignAscii objects are shared. An empty list gives a
     * zero-length array.
     */
    public ForeignAscii[] getForeignAscii()
    {
    	int size = _foreignAsciiList.size();
        ForeignAscii[] mArray = new ForeignAscii[size];
        
        for (int index = 0; index < size; index++) {
            mArray[index] = (ForeignAscii) _foreignAsciiList.elementAt(index);
        }
        return mArray;
    }

    public int getForeignAsciiCount()
    {
        return _foreignAsciiList.size();
    }

    public boolean isValid()
    {
        try
        {
            validate();
        } 
        catch (org.exolab.castor.xml.ValidationException vex) 
        {
            return false;
        }
        
        return true;
}

    public void marshal(Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    }
    
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }
    
    public void removeAllForeignAscii()
    {
        this._foreignAsciiList.removeAllElements();
    }
    
    /**
     * Reads the element before removing it so it can be returned; an out-of-range index throws
     * from elementAt before anything is removed.
     */
    public ForeignAscii removeForeignAscii(int index)
    {
        Object obj = this._foreignAsciiList.elementAt(index);
        this._foreignAsciiList.removeElementAt(index);
        return (ForeignAscii) obj;
    }
    
    /**
     * Replaces an entry in place without changing the count; an index equal to size passes this
     * check and setElementAt then rejects it.
     */
    public void setForeignAscii(int index, ForeignAscii vForeignAscii)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index > this._foreignAsciiList.size())) {
            throw new IndexOutOfBoundsException();
        }
        this._foreignAsciiList.setElementAt(vForeignAscii, index);
    }
    
    /**
     * Clears first, so afterwards the list holds exactly the array's entries in array order; a
     * null array throws NullPointerException after the list has already been emptied.
     */
    public void setForeignAscii(ForeignAscii[] foreignAsciiArray)
    {
        //-- copy array
        _foreignAsciiList.removeAllElements();
        for (int i = 0; i < foreignAsciiArray.length; i++) {
            this._foreignAsciiList.addElement(foreignAsciiArray[i]);
        }
    }
    
    /**
     * Castor fills the list through the descriptor's handler, one addForeignAscii call for each
     * child element.
     */
    public static ForeignAsciiMapping unmarshal(Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (ForeignAsciiMapping) Unmarshaller.unmarshal(com.melsania.config.ForeignAsciiMapping.class, reader);
    }
    
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
