/*
 * Holds a security policy element that has no fields of its own, so all it does is carry Castor
 * XML binding: the static unmarshal builds an instance from a Reader, marshal writes it to a
 * Writer or SAX ContentHandler, and validate or isValid check it with a Castor Validator.
 */
package com.melsania.config.rules;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

public class SecurityPolicy implements java.io.Serializable {

    public SecurityPolicy() {
        super();
    }

    /**
     * Any two SecurityPolicy instances compare equal because there are no fields to tell them
     * apart, while null or any other type is unequal.
     */
    public boolean equals(
            final java.lang.Object obj) {
        if (this == obj) return true;

        if (obj instanceof SecurityPolicy) {

            SecurityPolicy temp = (SecurityPolicy)obj;

            return true;
        }
        return false;
    }

    /**
     * Returns false only when validate throws ValidationException; runtime exceptions still
     * propagate to the caller.
     */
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

    public static com.melsania.config.rules.SecurityPolicy unmarshal(
            final java.io.Reader reader)
            throws MarshalException, ValidationException {
        return (com.melsania.config.rules.SecurityPolicy)Unmarshaller.unmarshal(com.melsania.config.rules.SecurityPolicy.class, reader);
    }

    public void validate()
            throws ValidationException {

        Validator validator = new Validator();
        validator.validate(this);
    }

}
