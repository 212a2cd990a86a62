/*
 * Holds four independent string properties, a foreign pair and an English pair each named Ascii
 * and Char, and no rule ties one field to another. Setters store references, getters return them,
 * and equals compares all four. XML work is handed to Castor: marshal writes this object to a
 * Writer or SAX ContentHandler, unmarshal builds a new instance from a Reader, and validate and
 * isValid check the object against the descriptor Castor resolves for this class.
 */
package com.melsania.config;

import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Every field is a String, so default Java serialization covers the whole state.
 */
public class ForeignAscii implements Serializable {

    private String _foreignAscii;

    private String _foreignChar;

    private String _englishAscii;

    private String _englishChar;

    /**
     * Leaves all four fields null; the handler in ForeignAsciiMappingDescriptor creates instances
     * through this constructor before Castor fills them.
     */
    public ForeignAscii() {
        super();
    }

    /**
     * A pair of fields matches when both are null or both are non-null and String.equals agrees,
     * and the first mismatch returns false. Example: two new instances, with all fields null, are
     * equal, but setting _foreignChar to "a" on only one makes them unequal. Any object that is
     * not a ForeignAscii, null included, gives false.
     */
    public boolean equals(Object obj){
        if ( this == obj )
            return true;
        
        
        if (obj instanceof ForeignAscii) {

            ForeignAscii temp = (ForeignAscii)obj;
            if (this._foreignAscii == null && temp._foreignAscii != null) return false;
            if (this._foreignAscii != null) {
                if (temp._foreignAscii == null) return false;
                else if (!(this._foreignAscii.equals(temp._foreignAscii))) 
                    return false;
            }
            if (this._foreignChar == null && temp._foreignChar != null) return false;
            if (this._foreignChar != null) {
                if (temp._foreignChar == null) return false;
                else if (!(this._foreignChar.equals(temp._foreignChar))) 
                    return false;
            }
            if (this._englishAscii == null && temp._englishAscii != null) return false;
            if (this._englishAscii != null) {
                if (temp._englishAscii == null) return false;
                else if (!(this._englishAscii.equals(temp._englishAscii))) 
                    return false;
            }
            if (this._englishChar == null && temp._englishChar != null) return false;
            if (this._englishChar != null) {
                if (temp._englishChar == null) return false;
                else if (!(this._englishChar.equals(temp._englishChar))) 
                    return false;
            }
           
            return true;
        }

        return false;

	}

    public String getEnglishAscii()
    {
        return this._englishAscii;
    } 

    public String getEnglishChar()
    {
        return this._englishChar;
    }

    public String getForeignAscii()
    {
        return this._foreignAscii;
    }

    public String getForeignChar()
    {
        return this._foreignChar;
    }

    /**
     * Turns a failed validate() into false instead of an exception; only ValidationException is
     * caught, so other runtime errors still propagate.
     */
    public boolean isValid()
    {
        try
        {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Uses Castor's static Marshaller, which can throw ValidationException when the object breaks
     * its descriptor's constraints.
     */
    public void marshal(Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException    {
        Marshaller.marshal(this, out);
    }
    
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }
    
    public void setEnglishAscii(String englishAscii)
    {
        this._englishAscii = englishAscii;
    }
    
    public void setEnglishChar(String englishChar)
    {
        this._englishChar = englishChar;
    }
    
    public void setForeignAscii(String foreignAscii)
    {
        this._foreignAscii = foreignAscii;
    }
    
    public void setForeignChar(String foreignChar)
    {
        this._foreignChar = foreignChar;
    }
    
    /**
     * Parses the whole document from the reader and casts Castor's result, so the document's root
     * has to bind to ForeignAscii.
     */
    public static ForeignAscii unmarshal(Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (ForeignAscii) Unmarshaller.unmarshal(com.melsania.config.ForeignAscii.class, reader);
    }
    
    /**
     * A new Castor Validator checks this object against its class descriptor and throws
     * ValidationException when a constraint is broken.
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
