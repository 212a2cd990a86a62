/*
 * Holds a name and a text content and maps itself to and from XML through Castor's static
 * Marshaller and Unmarshaller. Validator checks an instance against its Castor descriptor, either
 * throwing from validate or returning a flag from isValid. Equality compares both fields.
 */
package com.melsania.config;

import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Text entry of a language: the name it is looked up by and its text content, mapped to XML by
 * Castor.
 */
public class TextItem implements Serializable {

    private String _content;

    private String _name;

    public TextItem() {
        super();
        // Content starts as an empty string rather than null, so a freshly built item equals
        // another fresh item only while neither has a name set.
        setContent("");
    }

    public boolean equals(Object obj){
        if ( this == obj )
            return true;

        // Fields are compared pairwise: both null counts as a match, one null against one non-null
        // does not, and otherwise String.equals decides, so an item named "a" with content ""
        // differs from one named "a" with null content.
        if (obj instanceof TextItem) {

            TextItem temp = (TextItem)obj;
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
            return true;
        }

        return false;
    }

    public String getContent()
    {
        return this._content;
    }

    public String getName()
    {
        return this._name;
    }

    public boolean isValid()
    {
        // Swallows the Castor ValidationException and reports it as false, so callers that need
        // the failure reason must call validate directly.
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

    public void setContent(String content)
    {
        this._content = content;
    }

    public void setName(String name)
    {
        this._name = name;
    }

    public static TextItem unmarshal(Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor builds the object from the reader's XML; the cast assumes the root element maps
        // to TextItem.
        return (TextItem) Unmarshaller.unmarshal(com.melsania.config.TextItem.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
