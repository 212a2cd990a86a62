/*
 * Bean with three string properties, content, name and alt, plus Castor marshal, unmarshal and
 * validate methods that work as in the other config classes. The constructor sets content to an
 * empty string, so a new instance has non-null content while name and alt start null. equals
 * compares all three fields, treating two nulls as a match.
 */
package com.melsania.config;

import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class ImgItem implements Serializable {

    private String _content;

    private String _name;

    private String _alt;

    /**
     * Sets content through setContent, so a new instance does not equal one whose content was
     * later set to null.
     */
    public ImgItem() {
        super();
        setContent("");
    }

    /**
     * Each field matches only when both values are null or both are equal strings, and the first
     * mismatch returns false. Example: two new instances are equal, with content empty and name
     * and alt null, and setting alt on only one of them breaks that.
     */
    public boolean equals(Object obj){
        if ( this == obj )
            return true;
        
        
        if (obj instanceof ImgItem) {

            ImgItem temp = (ImgItem)obj;
            if (this._content != null) {
                if (temp._content == null) return false;
                else if (!(this._content.equals(temp._content))) 
                    return false;
            } else if (temp._content != null) return false;
            if (this._name != null) {
                if (temp._name == null) return false;
                else if (!(this._name.equals(temp._name))) 
                    return false;
            } else if (temp._name != null) return false;
            if (this._alt != null) {
                if (temp._alt == null) return false;
                else if (!(this._alt.equals(temp._alt))) 
                    return false;
            } else if (temp._alt != null) return false;
           
            return true;
        }

        return false;

	}

    public String getAlt()
    {
        return this._alt;
    }
    public String getContent()
    {
        return this._content;
    }
    public String getName()
    {
        return this._name;
    }
 
    /**
     * Catches only ValidationException and reports it as false; other exceptions still propagate.
     */
    public boolean isValid()
    {
        try {
            validate();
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
    
    public void setAlt(String alt)
    {
        this._alt = alt;
    }
    
    
    public void setContent(String content)
    {
        this._content = content;
    }
    
    
    public void setName(String name)
    {
        this._name = name;
    }
    
    
    /**
     * Parses the whole reader with Castor and casts the result to ImgItem.
     */
    public static ImgItem unmarshal(Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (ImgItem) Unmarshaller.unmarshal(com.melsania.config.ImgItem.class, reader);
    }
    
    
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
