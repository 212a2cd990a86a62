/*
 * Root of the language configuration: an ordered Vector of UI_Items entries and one optional
 * ForeignAsciiMapping. The list has the same accessors as ForeignAsciiMapping's list (append,
 * insert, get and set by index, array copy, count, enumerate, remove), while the mapping is a
 * plain reference property. LanguageConfigDescriptor reads both through getUI_Items() and
 * getForeignAsciiMapping(). While unmarshalling, it appends each UI_Items child and sets the
 * mapping. The static unmarshal reads a whole configuration document, and marshal writes one back.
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

public class LanguageConfig implements Serializable {
    /**
     * Created in the constructor and afterwards only cleared, never reassigned, so the methods use
     * it without null checks.
     */
    private java.util.Vector _UI_ItemsList;

    /**
     * Starts null and stays null until set, so callers of getForeignAsciiMapping must handle null.
     */
    private ForeignAsciiMapping _foreignAsciiMapping;

    public LanguageConfig() {
        super();
        this._UI_ItemsList = new Vector();
    }

    public void addUI_Items(UI_Items vUI_Items)
        throws java.lang.IndexOutOfBoundsException
    {
        this._UI_ItemsList.addElement(vUI_Items);
    }

    /**
     * Inserts before index and shifts later entries; Vector rejects an index below 0 or above
     * size.
     */
    public void addUI_Items(int index, UI_Items vUI_Items)
        throws java.lang.IndexOutOfBoundsException
    {
        this._UI_ItemsList.insertElementAt(vUI_Items, index);
    }

    public Enumeration enumerateUI_Items()
    {
        return this._UI_ItemsList.elements();
    }

    /**
     * Lists must be equal element by element in order, and mappings must be both null or equal
     * through ForeignAsciiMapping.equals. Example: two configs with the same UI_Items entries,
     * where only one has a mapping, are unequal.
     */
    public boolean equals(Object obj){
        if ( this == obj )
            return true;
        
        
        if (obj instanceof LanguageConfig) {

            LanguageConfig temp = (LanguageConfig)obj;
            if (this._UI_ItemsList != null) {
                if (temp._UI_ItemsList == null) return false;
                else if (!(this._UI_ItemsList.equals(temp._UI_ItemsList))) 
                    return false;
            }
             if (this._foreignAsciiMapping != null) {
                if (temp._foreignAsciiMapping == null) return false;
                else if (!(this._foreignAsciiMapping.equals(temp._foreignAsciiMapping))) 
                    return false;
            } else if (temp._foreignAsciiMapping != null) return false;
                        
            return true;
        }

        return false;

	}

    public ForeignAsciiMapping getForeignAsciiMapping()
    {
        return this._foreignAsciiMapping;
    }

    /**
     * Negative indexes fail here; an index equal to size gets past this check and fails in
     * elementAt with ArrayIndexOutOfBoundsException.
     */
    public UI_Items getUI_Items(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if ((index < 0) || (index > this._UI_ItemsList.size())) {
            throw new IndexOutOfBoundsException();
        }

        return (UI_Items) _UI_ItemsList.elementAt(index);
    }

    /**
     * Returns a new array of the current entries, sharing the UI_Items objects; with no entries it
     * is zero-length, never null.
     */
    public UI_Items[] getUI_Items()
    {
        int size = _UI_ItemsList.size();
        UI_Items[] mArray = new UI_Items[size];
        
        for (int index = 0; index < size; index++) {
            mArray[index] = (UI_Items) _UI_ItemsList.elementAt(index);
        }
        
        return mArray;
    }

    public int getUI_ItemsCount()
    {
        return this._UI_ItemsList.size();
    }

    public boolean isValid()
    {
        try
        {
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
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

    public void removeAllUI_Items()
    {
        this._UI_ItemsList.removeAllElements();
    }

    /**
     * Fetches the entry before removing it so it can be returned; a bad index throws before the
     * list changes.
     */
    public UI_Items removeUI_Items(int index)
    {
        Object obj = this._UI_ItemsList.elementAt(index);
        this._UI_ItemsList.removeElementAt(index);
        return (UI_Items) obj;
    }

    /**
     * Stores the reference as given; passing null clears the mapping.
     */
    public void setForeignAsciiMapping(ForeignAsciiMapping foreignAsciiMapping)
    {
        this._foreignAsciiMapping = foreignAsciiMapping;
    }

    /**
     * Replaces one entry in place, so the list size stays the same.
     */
    public void setUI_Items(int index, UI_Items vUI_Items)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if ((index < 0) || (index > this._UI_ItemsList.size())) {
            throw new IndexOutOfBoundsException();
        }
        this._UI_ItemsList.setElementAt(vUI_Items, index);
    }

    /**
     * Empties the list first, so afterwards it holds exactly the array's entries in order.
     */
    public void setUI_Items(UI_Items[] UI_ItemsArray)
    {
        //-- copy array
        _UI_ItemsList.removeAllElements();
        for (int i = 0; i < UI_ItemsArray.length; i++) {
            this._UI_ItemsList.addElement(UI_ItemsArray[i]);
        }
    }

    /**
     * Reads a LanguageConfig document, with the descriptors building the nested UI_Items and
     * ForeignAsciiMapping objects, and casts the result.
     */
    public static LanguageConfig unmarshal(Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (LanguageConfig) Unmarshaller.unmarshal(com.melsania.config.LanguageConfig.class, reader);
    }
    
    
    /**
     * Checks this object against the field validators that LanguageConfigDescriptor registers for
     * the UI_Items list and the mapping.
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
