/*
 * Binds a service provider manager entry to XML through Castor: a name plus two int settings, a
 * server timeout and a thread count. An int cannot be null, so each int has a companion has-flag
 * that its setter turns on. Callers use hasServerTimeout or hasThreadCount to tell a set value
 * from the default 0. No method here turns a flag back off, so once a value is set it stays marked
 * as present.
 */
package com.melsania.config.rules;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

public class ServiceProviderManager implements java.io.Serializable {

    private int _serverTimeout;

    /**
     * Stays false until setServerTimeout runs, whatever value the int holds.
     */
    private boolean _has_serverTimeout;

    private int _threadCount;

    private boolean _has_threadCount;

    private String _name;

    public ServiceProviderManager() {
        super();
    }

    public boolean equals(
            final java.lang.Object obj) {
        if (this == obj) return true;

        if (obj instanceof ServiceProviderManager) {

            ServiceProviderManager temp = (ServiceProviderManager)obj;

            // Both the values and the has-flags must match. A fresh object and one given
            // setThreadCount(0) both hold 0 threads, but they differ on the flag and so are
            // unequal.
            if (this._serverTimeout != temp._serverTimeout) return false;

            if (this._has_serverTimeout != temp._has_serverTimeout) return false;

            if (this._threadCount != temp._threadCount) return false;

            if (this._has_threadCount != temp._has_threadCount) return false;

            // The name is compared only when this object's name is non-null; a null name here
            // matches any name in obj.
            if ((_name != null) &&
                    (!_name.equals(temp._name))) return false;
            return true;
        }
        return false;
    }

    public String getName() {
        return _name;
    }

    public int getServerTimeout() {
        return this._serverTimeout;
    }

    public int getThreadCount() {
        return this._threadCount;
    }

    public boolean hasServerTimeout() {
        return this._has_serverTimeout;
    }

    public boolean hasThreadCount() {
        return this._has_threadCount;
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

    public void setServerTimeout(
            final int serverTimeout) {
        this._serverTimeout = serverTimeout;
        this._has_serverTimeout = true;
    }

    public void setThreadCount(
            final int threadCount) {
        this._threadCount = threadCount;
        this._has_threadCount = true;
    }

    /**
     * The cast turns the Object that Unmarshaller returns into this class.
     */
    public static com.melsania.config.rules.ServiceProviderManager unmarshal(
            final java.io.Reader reader)
            throws MarshalException, ValidationException {
        return (com.melsania.config.rules.ServiceProviderManager)Unmarshaller.unmarshal(com.melsania.config.rules.ServiceProviderManager.class, reader);
    }

    public void validate()
            throws ValidationException {

        Validator validator = new Validator();
        validator.validate(this);
    }

}
