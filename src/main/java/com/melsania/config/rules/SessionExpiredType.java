/*
 * Abstract base for session-expired entries that Castor binds to XML, holding one token string.
 * Subclasses supply both marshal methods. equals, validate and isValid are shared, and isValid
 * returns false when the Castor Validator throws ValidationException.
 */
package com.melsania.config.rules;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

public abstract class SessionExpiredType implements java.io.Serializable {

    private String _token;

    public SessionExpiredType() {
        super();
    }

    /**
     * As written, instances of two different subclasses with the same token are equal, while null
     * and objects that are not a SessionExpiredType are unequal.
     */
    public boolean equals(
            final java.lang.Object obj) {
        if (this == obj) return true;

        if (obj instanceof SessionExpiredType) {

            SessionExpiredType temp = (SessionExpiredType)obj;

            // A null token here matches only a null token in obj.
            if ((_token != null) ?
                    (!_token.equals(temp._token)) : (temp._token != null)) return false;
            return true;
        }
        return false;
    }

    public String getToken() {
        return _token;
    }

    public boolean isValid() {
        try {
            validate();
        } catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    public abstract void marshal(
            final java.io.Writer out)
            throws MarshalException, ValidationException;

    public abstract void marshal(
            final org.xml.sax.ContentHandler handler)
            throws java.io.IOException, MarshalException, ValidationException;

    /**
     * Stores the token as given, including null, which equals treats as a value of its own.
     */
    public void setToken(
            final String token) {
        _token = token;
    }

    public void validate()
            throws ValidationException {

        Validator validator = new Validator();
        validator.validate(this);
    }

}
