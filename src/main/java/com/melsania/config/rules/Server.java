/*
 * Binds a server entry, made of a name string and a URL string, to XML through Castor. The setters
 * store either string as given with no checks. Marshal writes the object out, and the static
 * unmarshal reads one back from a Reader. isValid wraps validate so that a failed check becomes
 * false instead of an exception.
 */
package com.melsania.config.rules;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

public class Server implements java.io.Serializable {

    private String _name;

    private String _URL;

    public Server() {
        super();
    }

    /**
     * A field is compared only when this object's value is non-null, so a null name or URL here is
     * skipped; a Server with both fields null equals any other Server.
     */
    public boolean equals(
            final java.lang.Object obj) {
        if (this == obj) return true;

        if (obj instanceof Server) {

            Server temp = (Server)obj;

            if ((_name != null) &&
                    (!_name.equals(temp._name))) return false;

            if ((_URL != null) &&
                    (!_URL.equals(temp._URL))) return false;
            return true;
        }
        return false;
    }

    public String getName() {
        return _name;
    }

    public String getURL() {
        return _URL;
    }

    public boolean isValid() {
        try {
            validate();
        } catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(
            final java.io.Writer out)
            throws MarshalException, ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(
            final org.xml.sax.ContentHandler handler)
            throws java.io.IOException, MarshalException, ValidationException {

        Marshaller.marshal(this, handler);
    }

    public void setName(
            final String name) {
        _name = name;
    }

    public void setURL(
            final String URL) {
        _URL = URL;
    }

    public static com.melsania.config.rules.Server unmarshal(
            final java.io.Reader reader)
            throws MarshalException, ValidationException {
        // The cast is needed because Unmarshaller.unmarshal returns Object, with the concrete type
        // chosen by the class argument.
        return (com.melsania.config.rules.Server)Unmarshaller.unmarshal(com.melsania.config.rules.Server.class, reader);
    }

    public void validate()
            throws ValidationException {

        Validator validator = new Validator();
        validator.validate(this);
    }

}
