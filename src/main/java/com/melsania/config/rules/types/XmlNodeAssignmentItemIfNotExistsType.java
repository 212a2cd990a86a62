/*
 * Type-safe enumeration of three choices (create, ignore, error), each pairing an int code with
 * its lowercase name; a static table maps each name back to its single shared instance, so valueOf
 * returns the same objects as the constants and they can be compared with ==.
 */
package com.melsania.config.rules.types;

import java.util.Hashtable;

/**
 * <p>Java class for xmlNodeAssignmentItemIfNotExistsType.
 */
public class XmlNodeAssignmentItemIfNotExistsType implements java.io.Serializable {
    public final static int CREATE_TYPE = 0;
    public final static int IGNORE_TYPE = 1;
    public final static int ERROR_TYPE = 2;
    public final static XmlNodeAssignmentItemIfNotExistsType CREATE = new XmlNodeAssignmentItemIfNotExistsType(CREATE_TYPE, "create");
    public final static XmlNodeAssignmentItemIfNotExistsType IGNORE = new XmlNodeAssignmentItemIfNotExistsType(IGNORE_TYPE, "ignore");
    public final static XmlNodeAssignmentItemIfNotExistsType ERROR = new XmlNodeAssignmentItemIfNotExistsType(ERROR_TYPE, "error");
    /**
     * Declared after the three constants so that init() runs once they exist, since static fields
     * initialise in textual order; placed above them, Hashtable.put would receive null and throw.
     */
    private static java.util.Hashtable _memberTable = init();
    private String stringValue = null;
    private int type = (-1);

    private XmlNodeAssignmentItemIfNotExistsType(int type, String value) {
        this.type = type;
        stringValue = value;
    }

    /**
     * Elements come back in the Hashtable's own order, not in type-code order.
     */
    public static java.util.Enumeration enumerate() {
        return _memberTable.elements();
    }

    public int getType() {
        return type;
    }

    private static java.util.Hashtable init() {
        java.util.Hashtable members = new Hashtable();
        members.put("create", CREATE);
        members.put("ignore", IGNORE);
        members.put("error", ERROR);
        return members;
    }

    public String toString() {
        return stringValue;
    }

    /**
     * Returns the instance matching the given string. The set of valid
     * values is simply 'create', 'ignore' or 'error'.
     *
     * @throws IllegalArgumentException if the string is null or not a valid value.
     */
    public static XmlNodeAssignmentItemIfNotExistsType valueOf(String string) {
        Object obj = null;
        if (string != null) {
            // Lookup is exact and case-sensitive: "Create" finds nothing and ends in the exception
            // below.
            obj = _memberTable.get(string);
        }
        if (obj == null) {
            String err = "'" + string + "' is not a valid XmlNodeAssignmentItemIfNotExistsType";
            throw new IllegalArgumentException(err);
        }
        return (XmlNodeAssignmentItemIfNotExistsType) obj;
    }

}
