/*
 * Enumerates sixteen connection kinds as single shared objects, each pairing a code from 0 to 15
 * with an upper-case name. Static initialization creates every constant in source order and then
 * calls init() to index them by name; valueOf turns configuration text into the matching constant,
 * and enumerate walks all of them. The lookup table is filled once and only read after that.
 */
package com.melsania.config.rules.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class ConnectionTypeType
    implements Serializable {
    /**
     * Codes follow declaration order from 0 up to 15. Adding a kind needs a new code, a new
     * constant and a matching put in init(); if the put is missing, valueOf will not find the new
     * constant.
     */
    public static final int SOAP_TYPE = 0;
    public static final ConnectionTypeType SOAP = new ConnectionTypeType(
        SOAP_TYPE, "SOAP");
    public static final int EBXML_MS_TYPE = 1;
    public static final ConnectionTypeType EBXML_MS = new ConnectionTypeType(
        EBXML_MS_TYPE, "EBXML_MS");
    public static final int HTTP_TYPE = 2;
    public static final ConnectionTypeType HTTP = new ConnectionTypeType(
        HTTP_TYPE, "HTTP");
    public static final int HTTPS_TYPE = 3;
    public static final ConnectionTypeType HTTPS = new ConnectionTypeType(
        HTTPS_TYPE, "HTTPS");
    public static final int TEST_TYPE = 4;
    public static final ConnectionTypeType TEST = new ConnectionTypeType(
        TEST_TYPE, "TEST");
    public static final int LOOPBACK_TYPE = 5;
    public static final ConnectionTypeType LOOPBACK = new ConnectionTypeType(
        LOOPBACK_TYPE, "LOOPBACK");
    public static final int SPM_TYPE = 6;
    public static final ConnectionTypeType SPM = new ConnectionTypeType(
        SPM_TYPE, "SPM");
    public static final int JAVA_TYPE = 7;
    public static final ConnectionTypeType JAVA = new ConnectionTypeType(
        JAVA_TYPE, "JAVA");
    public static final int SESSION_TYPE = 8;
    public static final ConnectionTypeType SESSION = new ConnectionTypeType(
        SESSION_TYPE, "SESSION");
    public static final int SMTP_TYPE = 9;
    public static final ConnectionTypeType SMTP = new ConnectionTypeType(
        SMTP_TYPE, "SMTP");
    public static final int JDBC_TYPE = 10;
    public static final ConnectionTypeType JDBC = new ConnectionTypeType(
        JDBC_TYPE, "JDBC");
    public static final int MATIP_TYPE = 11;
    public static final ConnectionTypeType MATIP = new ConnectionTypeType(
        MATIP_TYPE, "MATIP");
    public static final int XHOTEL_TYPE = 12;
    public static final ConnectionTypeType XHOTEL = new ConnectionTypeType(
        XHOTEL_TYPE, "XHOTEL");
    public static final int XEVENT_TYPE = 13;
    public static final ConnectionTypeType XEVENT = new ConnectionTypeType(
        XEVENT_TYPE, "XEVENT");
    public static final int XCAR_TYPE = 14;
    public static final ConnectionTypeType XCAR = new ConnectionTypeType(
        XCAR_TYPE, "XCAR");
    public static final int XLOCATION_TYPE = 15;
    public static final ConnectionTypeType XLOCATION = new ConnectionTypeType(
        XLOCATION_TYPE, "XLOCATION");
    /**
     * Has to come after XLOCATION and every other constant, since static fields initialize in
     * order and init() reads each one.
     */
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    /**
     * Private, so only the sixteen constants exist and identity comparison between values works.
     */
    private ConnectionTypeType(int type, String value) {
        this.type = type;
        this.stringValue = value;
    }

    /**
     * Yields all sixteen values in the Hashtable's hash order, which need not match the codes.
     */
    public static Enumeration enumerate() {
        return (_memberTable.elements());
    }

    public int getType() {
        return (this.type);
    }

    /**
     * Each key repeats its constructor's string exactly, including the underscore in "EBXML_MS",
     * so the toString output of any value looks itself up again.
     */
    private static Hashtable init() {
        Hashtable members = new Hashtable();

        members.put("SOAP", SOAP);
        members.put("EBXML_MS", EBXML_MS);
        members.put("HTTP", HTTP);
        members.put("HTTPS", HTTPS);
        members.put("TEST", TEST);
        members.put("LOOPBACK", LOOPBACK);
        members.put("SPM", SPM);
        members.put("JAVA", JAVA);
        members.put("SESSION", SESSION);
        members.put("SMTP", SMTP);
        members.put("JDBC", JDBC);
        members.put("MATIP", MATIP);
        members.put("XHOTEL", XHOTEL);
        members.put("XEVENT", XEVENT);
        members.put("XCAR", XCAR);
        members.put("XLOCATION", XLOCATION);

        return members;
    }

    public String toString() {
        return (stringValue);
    }

    /**
     * For example, "HTTPS" returns HTTPS, whose getType is 3, while "https" or "Https" does not
     * match and throws IllegalArgumentException; a null name throws with 'null' in the message.
     */
    public static ConnectionTypeType valueOf(String name) {
        Object member = null;

        if (name != null) {
            member = _memberTable.get(name);
        }

        if (member == null) {
            String err = "'" + name + "' is not a valid ConnectionTypeType";
            throw new IllegalArgumentException(err);
        }

        return ((ConnectionTypeType) member);
    }
}
