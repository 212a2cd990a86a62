/*
 * Adds session settings to a SOAP connector binding for Castor: a connection type that starts as
 * LEGACY, three int timeouts, five XSL path strings, five boolean switches, two ordered trigger
 * lists and an optional session pool. Each int and boolean has a has-flag that its setter sets and
 * its delete method clears, so callers can tell an explicit value from the field default. The
 * class is abstract and leaves both marshal methods to concrete subclasses. equals first defers to
 * the SOAP connector parent and then compares every field declared here.
 */
package com.melsania.config.rules;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

public abstract class SessionConnectorType extends com.melsania.config.rules.SOAPConnectorType implements java.io.Serializable {

    /**
     * Starts as LEGACY, and the constructor applies LEGACY again through the setter; this setting
     * has no has-flag.
     */
    private com.melsania.config.rules.types.SessionConnectionTypeType _sessionConnectionType = com.melsania.config.rules.types.SessionConnectionTypeType.valueOf("LEGACY");

    /**
     * The three timeouts default to 0, and their has-flags stay false until the matching setter
     * runs.
     */
    private int _sessionPoolTimeout = 0;

    private boolean _has_sessionPoolTimeout;

    private int _sessionStealTimeout = 0;

    private boolean _has_sessionStealTimeout;

    private int _keepAliveTimeout = 0;

    private boolean _has_keepAliveTimeout;

    private String _sessionCloseXSL;

    private String _sessionKeepaliveXSL;

    private String _sessionKeepaliveResponseXSL;

    private String _sessionRequestXSL;

    private String _sessionResponseXSL;

    /**
     * Boolean defaults are true for log, allowShared and reopenSessions and false for
     * allowSharedInstance and allowPool. Every has-flag starts false, so on a fresh object
     * hasLog() is false even though getLog() returns true.
     */
    private boolean _log = true;

    private boolean _has_log;

    private boolean _allowShared = true;

    private boolean _has_allowShared;

    private boolean _allowSharedInstance = false;

    private boolean _has_allowSharedInstance;

    private boolean _allowPool = false;

    private boolean _has_allowPool;

    private boolean _reopenSessions = true;

    private boolean _has_reopenSessions;

    /**
     * Both trigger lists are created empty in the constructor and never reassigned, so the list
     * methods never meet a null Vector; entries keep the order in which they were added.
     */
    private java.util.Vector _sessionExpiredTriggerList;

    private java.util.Vector _sessionRetryTriggerList;

    /**
     * Optional, staying null until setSessionPool; equals compares it only when it is non-null on
     * this side.
     */
    private SessionPool _sessionPool;

    /**
     * super() runs the SOAP connector constructor before the session defaults and the empty
     * trigger lists are set up.
     */
    public SessionConnectorType() {
        super();
        setSessionConnectionType(com.melsania.config.rules.types.SessionConnectionTypeType.valueOf("LEGACY"));
        _sessionExpiredTriggerList = new java.util.Vector();
        _sessionRetryTriggerList = new java.util.Vector();
    }

    /**
     * Appends at the end of the list; a null trigger is stored as-is because Vector accepts null.
     */
    public void addSessionExpiredTrigger(
            final SessionExpiredTrigger vSessionExpiredTrigger)
            throws java.lang.IndexOutOfBoundsException {
        _sessionExpiredTriggerList.addElement(vSessionExpiredTrigger);
    }

    /**
     * Inserts at index and shifts later entries up. An index equal to the count appends, while an
     * index below 0 or above the count throws ArrayIndexOutOfBoundsException from Vector.
     */
    public void addSessionExpiredTrigger(
            final int index,
            final SessionExpiredTrigger vSessionExpiredTrigger)
            throws java.lang.IndexOutOfBoundsException {
        _sessionExpiredTriggerList.insertElementAt(vSessionExpiredTrigger, index);
    }

    /**
     * Follows the same append rule as the expired-trigger list, applied to the retry triggers.
     */
    public void addSessionRetryTrigger(
            final SessionRetryTrigger vSessionRetryTrigger)
            throws java.lang.IndexOutOfBoundsException {
        _sessionRetryTriggerList.addElement(vSessionRetryTrigger);
    }

    public void addSessionRetryTrigger(
            final int index,
            final SessionRetryTrigger vSessionRetryTrigger)
            throws java.lang.IndexOutOfBoundsException {
        _sessionRetryTriggerList.insertElementAt(vSessionRetryTrigger, index);
    }

    /**
     * Each delete method clears only the has-flag and leaves the stored value in place. After
     * setLog(false) and then deleteLog(), hasLog() is false but getLog() still returns false, not
     * the default true.
     */
    public void deleteAllowPool() {
        this._has_allowPool = false;
    }

    public void deleteAllowShared() {
        this._has_allowShared = false;
    }

    public void deleteAllowSharedInstance() {
        this._has_allowSharedInstance = false;
    }

    public void deleteKeepAliveTimeout() {
        this._has_keepAliveTimeout = false;
    }

    public void deleteLog() {
        this._has_log = false;
    }

    public void deleteReopenSessions() {
        this._has_reopenSessions = false;
    }

    public void deleteSessionPoolTimeout() {
        this._has_sessionPoolTimeout = false;
    }

    public void deleteSessionStealTimeout() {
        this._has_sessionStealTimeout = false;
    }

    /**
     * Enumerates the Vector itself rather than a copy, so changes made to the list during
     * iteration are visible through it.
     */
    public java.util.Enumeration enumerateSessionExpiredTrigger() {
        return _sessionExpiredTriggerList.elements();
    }

    public java.util.Enumeration enumerateSessionRetryTrigger() {
        return _sessionRetryTriggerList.elements();
    }

    /**
     * The parent's equals must succeed first, so two connectors with identical session settings
     * still differ if their SOAP connector fields do.
     */
    public boolean equals(
            final java.lang.Object obj) {
        if (this == obj) return true;

        if (!super.equals(obj)) return false;

        if (obj instanceof SessionConnectorType) {

            SessionConnectorType temp = (SessionConnectorType)obj;

            // Reference fields are compared only when this object's value is non-null, so a null
            // field here matches anything in obj.
            if ((_sessionConnectionType != null) &&
                    (!_sessionConnectionType.equals(temp._sessionConnectionType))) return false;

            // Each int and boolean is compared together with its has-flag. An explicit value and
            // the same value left at its default are unequal: setSessionPoolTimeout(0) compared
            // with a fresh object differs on the flag alone.
            if (this._sessionPoolTimeout != temp._sessionPoolTimeout) return false;

            if (this._has_sessionPoolTimeout != temp._has_sessionPoolTimeout) return false;

            if (this._sessionStealTimeout != temp._sessionStealTimeout) return false;

            if (this._has_sessionStealTimeout != temp._has_sessionStealTimeout) return false;

            if (this._keepAliveTimeout != temp._keepAliveTimeout) return false;

            if (this._has_keepAliveTimeout != temp._has_keepAliveTimeout) return false;

            if ((_sessionCloseXSL != null) &&
                    (!_sessionCloseXSL.equals(temp._sessionCloseXSL))) return false;

            if ((_sessionKeepaliveXSL != null) &&
                    (!_sessionKeepaliveXSL.equals(temp._sessionKeepaliveXSL))) return false;

            if ((_sessionKeepaliveResponseXSL != null) &&
                    (!_sessionKeepaliveResponseXSL.equals(temp._sessionKeepaliveResponseXSL))) return false;

            if ((_sessionRequestXSL != null) &&
                    (!_sessionRequestXSL.equals(temp._sessionRequestXSL))) return false;

            if ((_sessionResponseXSL != null) &&
                    (!_sessionResponseXSL.equals(temp._sessionResponseXSL))) return false;

            if (this._log != temp._log) return false;

            if (this._has_log != temp._has_log) return false;

            if (this._allowShared != temp._allowShared) return false;

            if (this._has_allowShared != temp._has_allowShared) return false;

            if (this._allowSharedInstance != temp._allowSharedInstance) return false;

            if (this._has_allowSharedInstance != temp._has_allowSharedInstance) return false;

            if (this._allowPool != temp._allowPool) return false;

            if (this._has_allowPool != temp._has_allowPool) return false;

            if (this._reopenSessions != temp._reopenSessions) return false;

            if (this._has_reopenSessions != temp._has_reopenSessions) return false;

            // Vector.equals compares element by element in order, so the lists [a, b] and [b, a]
            // are unequal.
            if ((_sessionExpiredTriggerList != null) &&
                    (!_sessionExpiredTriggerList.equals(temp._sessionExpiredTriggerList))) return false;

            if ((_sessionRetryTriggerList != null) &&
                    (!_sessionRetryTriggerList.equals(temp._sessionRetryTriggerList))) return false;

            if ((_sessionPool != null) &&
                    (!_sessionPool.equals(temp._sessionPool))) return false;
            return true;
        }
        return false;
    }

    /**
     * Getters return the stored value whether or not its has-flag is set, so check the matching
     * has method to know whether the value was given.
     */
    public boolean getAllowPool() {
        return this._allowPool;
    }

    public boolean getAllowShared() {
        return this._allowShared;
    }

    public boolean getAllowSharedInstance() {
        return this._allowSharedInstance;
    }

    public int getKeepAliveTimeout() {
        return this._keepAliveTimeout;
    }

    public boolean getLog() {
        return this._log;
    }

    public boolean getReopenSessions() {
        return this._reopenSessions;
    }

    public String getSessionCloseXSL() {
        return _sessionCloseXSL;
    }

    public com.melsania.config.rules.types.SessionConnectionTypeType getSessionConnectionType() {
        return this._sessionConnectionType;
    }

    /**
     * A negative index throws IndexOutOfBoundsException here; any other index goes to
     * Vector.elementAt, which applies its own range check.
     */
    public com.melsania.config.rules.SessionExpiredTrigger getSessionExpiredTrigger(
            final int index)
            throws java.lang.IndexOutOfBoundsException {

        if ((index < 0) ||
                (index > _sessionExpiredTriggerList.size())) {
            throw new IndexOutOfBoundsException();
        }

        return (com.melsania.config.rules.SessionExpiredTrigger) _sessionExpiredTriggerList.elementAt(index);
    }

    /**
     * Copies the list into a new array sized to the current count, so writing into the array
     * leaves the list unchanged, though the trigger objects are shared. An empty list yields a
     * zero-length array.
     */
    public com.melsania.config.rules.SessionExpiredTrigger[] getSessionExpiredTrigger() {
        int size = _sessionExpiredTriggerList.size();
        com.melsania.config.rules.SessionExpiredTrigger[] mArray = new com.melsania.config.rules.SessionExpiredTrigger[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.melsania.config.rules.SessionExpiredTrigger) _sessionExpiredTriggerList.elementAt(index);
        }
        return mArray;
    }

    /**
     * The current size is the largest index the insert method accepts and one past the last
     * readable index.
     */
    public int getSessionExpiredTriggerCount() {
        return _sessionExpiredTriggerList.size();
    }

    public String getSessionKeepaliveResponseXSL() {
        return _sessionKeepaliveResponseXSL;
    }

    public String getSessionKeepaliveXSL() {
        return _sessionKeepaliveXSL;
    }

    public SessionPool getSessionPool() {
        return this._sessionPool;
    }

    public int getSessionPoolTimeout() {
        return this._sessionPoolTimeout;
    }

    public String getSessionRequestXSL() {
        return _sessionRequestXSL;
    }

    public String getSessionResponseXSL() {
        return _sessionResponseXSL;
    }

    /**
     * Uses the same range handling as getSessionExpiredTrigger(int), applied to the retry list.
     */
    public com.melsania.config.rules.SessionRetryTrigger getSessionRetryTrigger(
            final int index)
            throws java.lang.IndexOutOfBoundsException {

        if ((index < 0) ||
                (index > _sessionRetryTriggerList.size())) {
            throw new IndexOutOfBoundsException();
        }

        return (com.melsania.config.rules.SessionRetryTrigger) _sessionRetryTriggerList.elementAt(index);
    }

    /**
     * Builds a fresh array the same way as the expired-trigger version, and an empty list again
     * gives a zero-length array.
     */
    public com.melsania.config.rules.SessionRetryTrigger[] getSessionRetryTrigger() {
        int size = _sessionRetryTriggerList.size();
        com.melsania.config.rules.SessionRetryTrigger[] mArray = new com.melsania.config.rules.SessionRetryTrigger[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.melsania.config.rules.SessionRetryTrigger) _sessionRetryTriggerList.elementAt(index);
        }
        return mArray;
    }

    public int getSessionRetryTriggerCount() {
        return _sessionRetryTriggerList.size();
    }

    public int getSessionStealTimeout() {
        return this._sessionStealTimeout;
    }

    public boolean hasAllowPool() {
        return this._has_allowPool;
    }

    public boolean hasAllowShared() {
        return this._has_allowShared;
    }

    public boolean hasAllowSharedInstance() {
        return this._has_allowSharedInstance;
    }

    public boolean hasKeepAliveTimeout() {
        return this._has_keepAliveTimeout;
    }

    public boolean hasLog() {
        return this._has_log;
    }

    public boolean hasReopenSessions() {
        return this._has_reopenSessions;
    }

    public boolean hasSessionPoolTimeout() {
        return this._has_sessionPoolTimeout;
    }

    public boolean hasSessionStealTimeout() {
        return this._has_sessionStealTimeout;
    }

    /**
     * Turns a ValidationException from validate into false; any other exception still propagates.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Concrete subclasses supply both marshal methods.
     */
    public abstract void marshal(
            final java.io.Writer out)
            throws MarshalException, ValidationException;

    public abstract void marshal(
            final org.xml.sax.ContentHandler handler)
            throws java.io.IOException, MarshalException, ValidationException;

    /**
     * Empties the list in place and keeps the same Vector object.
     */
    public void removeAllSessionExpiredTrigger() {
        _sessionExpiredTriggerList.removeAllElements();
    }

    public void removeAllSessionRetryTrigger() {
        _sessionRetryTriggerList.removeAllElements();
    }

    /**
     * Reads the entry before removing it so that it can be returned. A bad index throws from
     * elementAt before anything is removed.
     */
    public com.melsania.config.rules.SessionExpiredTrigger removeSessionExpiredTrigger(
            final int index) {
        java.lang.Object obj = _sessionExpiredTriggerList.elementAt(index);
        _sessionExpiredTriggerList.removeElementAt(index);
        return (com.melsania.config.rules.SessionExpiredTrigger) obj;
    }

    public com.melsania.config.rules.SessionRetryTrigger removeSessionRetryTrigger(
            final int index) {
        java.lang.Object obj = _sessionRetryTriggerList.elementAt(index);
        _sessionRetryTriggerList.removeElementAt(index);
        return (com.melsania.config.rules.SessionRetryTrigger) obj;
    }

    /**
     * Each boolean and int setter stores the value and marks its has-flag true, which the matching
     * delete method undoes.
     */
    public void setAllowPool(
            final boolean allowPool) {
        this._allowPool = allowPool;
        this._has_allowPool = true;
    }

    public void setAllowShared(
            final boolean allowShared) {
        this._allowShared = allowShared;
        this._has_allowShared = true;
    }

    public void setAllowSharedInstance(
            final boolean allowSharedInstance) {
        this._allowSharedInstance = allowSharedInstance;
        this._has_allowSharedInstance = true;
    }

    public void setKeepAliveTimeout(
            final int keepAliveTimeout) {
        this._keepAliveTimeout = keepAliveTimeout;
        this._has_keepAliveTimeout = true;
    }

    public void setLog(
            final boolean log) {
        this._log = log;
        this._has_log = true;
    }

    public void setReopenSessions(
            final boolean reopenSessions) {
        this._reopenSessions = reopenSessions;
        this._has_reopenSessions = true;
    }

    public void setSessionCloseXSL(
            final String sessionCloseXSL) {
        _sessionCloseXSL = sessionCloseXSL;
    }

    /**
     * Unlike the other settings, this one has no has-flag or delete method. Passing null makes
     * getSessionConnectionType() return null.
     */
    public void setSessionConnectionType(
            final com.melsania.config.rules.types.SessionConnectionTypeType sessionConnectionType) {
        this._sessionConnectionType = sessionConnectionType;
    }

    /**
     * Replaces the entry at index rather than inserting one. A negative index throws
     * IndexOutOfBoundsException here, while other out-of-range indexes fail inside
     * Vector.setElementAt.
     */
    public void setSessionExpiredTrigger(
            final int index,
            final SessionExpiredTrigger vSessionExpiredTrigger)
            throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) ||
                (index > _sessionExpiredTriggerList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _sessionExpiredTriggerList.setElementAt(vSessionExpiredTrigger, index);
    }

    /**
     * Clears the list and then copies the array in order, without keeping the array itself. A null
     * array throws NullPointerException after the list has already been emptied.
     */
    public void setSessionExpiredTrigger(
            final com.melsania.config.rules.SessionExpiredTrigger[] sessionExpiredTriggerArray) {
        _sessionExpiredTriggerList.removeAllElements();
        for (int i = 0; i < sessionExpiredTriggerArray.length; i++) {
            _sessionExpiredTriggerList.addElement(sessionExpiredTriggerArray[i]);
        }
    }

    public void setSessionKeepaliveResponseXSL(
            final String sessionKeepaliveResponseXSL) {
        _sessionKeepaliveResponseXSL = sessionKeepaliveResponseXSL;
    }

    public void setSessionKeepaliveXSL(
            final String sessionKeepaliveXSL) {
        _sessionKeepaliveXSL = sessionKeepaliveXSL;
    }

    /**
     * Stores the reference as given; passing null makes equals skip the pool comparison on this
     * side.
     */
    public void setSessionPool(
            final SessionPool sessionPool) {
        this._sessionPool = sessionPool;
    }

    public void setSessionPoolTimeout(
            final int sessionPoolTimeout) {
        this._sessionPoolTimeout = sessionPoolTimeout;
        this._has_sessionPoolTimeout = true;
    }

    public void setSessionRequestXSL(
            final String sessionRequestXSL) {
        _sessionRequestXSL = sessionRequestXSL;
    }

    public void setSessionResponseXSL(
            final String sessionResponseXSL) {
        _sessionResponseXSL = sessionResponseXSL;
    }

    /**
     * Uses the same replace rule as setSessionExpiredTrigger(int, ...), applied to the retry list.
     */
    public void setSessionRetryTrigger(
            final int index,
            final SessionRetryTrigger vSessionRetryTrigger)
            throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) ||
                (index > _sessionRetryTriggerList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _sessionRetryTriggerList.setElementAt(vSessionRetryTrigger, index);
    }

    /**
     * Uses the same clear-then-copy order as the expired-trigger array setter, so a null array
     * also fails after the list has been emptied.
     */
    public void setSessionRetryTrigger(
            final com.melsania.config.rules.SessionRetryTrigger[] sessionRetryTriggerArray) {
        _sessionRetryTriggerList.removeAllElements();
        for (int i = 0; i < sessionRetryTriggerArray.length; i++) {
            _sessionRetryTriggerList.addElement(sessionRetryTriggerArray[i]);
        }
    }

    public void setSessionStealTimeout(
            final int sessionStealTimeout) {
        this._sessionStealTimeout = sessionStealTimeout;
        this._has_sessionStealTimeout = true;
    }

    /**
     * Checks this object with a new Castor Validator each time; isValid relies on the exception
     * thrown here.
     */
    public void validate()
            throws ValidationException {

        Validator validator = new Validator();
        validator.validate(this);
    }

}
