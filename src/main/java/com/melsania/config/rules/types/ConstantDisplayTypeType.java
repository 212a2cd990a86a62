/*
 * Defines five display kinds for constants as single shared instances with codes 0 to 4; the names
 * are lowercase except the camel-case "otherField". The constants are built during class loading
 * before init() indexes them by name for valueOf and enumerate.
 */
package com.melsania.config.rules.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class ConstantDisplayTypeType
    implements Serializable
{
    public static final int STRING_TYPE = 0;
    public static final ConstantDisplayTypeType STRING = new ConstantDisplayTypeType(STRING_TYPE, "string");
    public static final int LIST_TYPE = 1;
    public static final ConstantDisplayTypeType LIST = new ConstantDisplayTypeType(LIST_TYPE, "list");
    public static final int NUMERIC_TYPE = 2;
    public static final ConstantDisplayTypeType NUMERIC = new ConstantDisplayTypeType(NUMERIC_TYPE, "numeric");
    public static final int FIXED_TYPE = 3;
    public static final ConstantDisplayTypeType FIXED = new ConstantDisplayTypeType(FIXED_TYPE, "fixed");
    public static final int OTHERFIELD_TYPE = 4;
    public static final ConstantDisplayTypeType OTHERFIELD = new ConstantDisplayTypeType(OTHERFIELD_TYPE, "otherField");
    /**
     * Kept below the five constants because init() reads them, and static fields are set in
     * textual order.
     */
    private static Hashtable _memberTable = init();

    /**
     * The defaults -1 and null never survive, because the private constructor is the only way to
     * make an instance and it sets both fields.
     */
    private int type = -1;
    private String stringValue = null;

    private ConstantDisplayTypeType(int type, String value)
    {
        this.type = type;
        this.stringValue = value;
    }

    public static Enumeration enumerate()
    {
        return (_memberTable.elements());
    }

    public int getType()
    {
        return (this.type);
    }

    private static Hashtable init()
    {
        Hashtable members = new Hashtable();

        // Keys are case-sensitive, so a caller must pass "otherField" exactly; "otherfield" or
        // "OTHERFIELD" is not found.
        members.put("string", STRING);
        members.put("list", LIST);
        members.put("numeric", NUMERIC);
        members.put("fixed", FIXED);
        members.put("otherField", OTHERFIELD);

        return members;
    }

    public String toString()
    {
        return(this.stringValue);
    }

    /**
     * Both a null name and an unmatched name end in IllegalArgumentException; there is no default
     * value.
     */
    public static ConstantDisplayTypeType valueOf(String name)
    {
        Object member = null;
        if (name != null) {
            member = _memberTable.get(name);
        }

        if (member == null) {
            String err = "'" + name + "' is not a valid ConstantDisplayTypeType";
            throw new IllegalArgumentException(err);
        }

        return ((ConstantDisplayTypeType) member);
    }
}
