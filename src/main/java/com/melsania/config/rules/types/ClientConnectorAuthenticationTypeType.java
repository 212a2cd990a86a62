/*
 * Lists the four authentication choices for a client connector as single shared instances, each
 * pairing a code from 0 to 3 with a mixed-case name such as "UsernamePassword". Class loading
 * builds the constants and then fills the name table through init(); valueOf and enumerate only
 * read that table afterwards.
 */
package com.melsania.config.rules.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class ClientConnectorAuthenticationTypeType implements Serializable {
    public static final int USERNAMEPASSWORD_TYPE = 0;
    public static final ClientConnectorAuthenticationTypeType USERNAMEPASSWORD = new ClientConnectorAuthenticationTypeType(
            USERNAMEPASSWORD_TYPE, "UsernamePassword");
    public static final int CERTIFICATE_TYPE = 1;
    public static final ClientConnectorAuthenticationTypeType CERTIFICATE = new ClientConnectorAuthenticationTypeType(
            CERTIFICATE_TYPE, "Certificate");
    public static final int FIXEDIP_TYPE = 2;
    public static final ClientConnectorAuthenticationTypeType FIXEDIP = new ClientConnectorAuthenticationTypeType(
            FIXEDIP_TYPE, "FixedIP");
    public static final int MESSAGEID_TYPE = 3;
    public static final ClientConnectorAuthenticationTypeType MESSAGEID = new ClientConnectorAuthenticationTypeType(
            MESSAGEID_TYPE, "MessageId");
    /**
     * Must follow the four constants, because init() reads them and static fields are set in
     * source order.
     */
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    /**
     * Private, so no values exist beyond the four constants and == can be used to compare them.
     */
    private ClientConnectorAuthenticationTypeType(int type, String value) {
        this.type = type;
        this.stringValue = value;
    }

    /**
     * Yields the four values in the Hashtable's own order, which is not declaration order.
     */
    public static Enumeration enumerate() {
        return (_memberTable.elements());
    }

    public int getType() {
        return (this.type);
    }

    /**
     * Keys are the mixed-case names given to the constructors, not the field names.
     */
    private static Hashtable init() {
        Hashtable members = new Hashtable();

        members.put("UsernamePassword", USERNAMEPASSWORD);
        members.put("Certificate", CERTIFICATE);
        members.put("FixedIP", FIXEDIP);
        members.put("MessageId", MESSAGEID);

        return members;
    }

    public String toString() {
        return (stringValue);
    }

    /**
     * Only the exact toString form matches: "FixedIP" returns FIXEDIP with getType 2, while
     * "FIXEDIP" or "fixedip" throws IllegalArgumentException.
     */
    public static ClientConnectorAuthenticationTypeType valueOf(String name) {
        Object member = null;

        if (name != null) {
            member = _memberTable.get(name);
        }

        if (member == null) {
            String err = "'" + name +
                "' is not a valid ClientConnectorAuthenticationTypeType";
            throw new IllegalArgumentException(err);
        }

        return ((ClientConnectorAuthenticationTypeType) member);
    }
}
