/*
 * Names the ten value types a constant can take, as single shared instances with codes 0 to 9:
 * "string", the Java primitive type names, and "null". Class loading builds the constants first
 * and then init() indexes them by name, the table that valueOf and enumerate read.
 */
package com.melsania.config.rules.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class ConstantList
    implements Serializable
{
    /**
     * Codes follow declaration order, not type size: LONG_TYPE is 5 and INT_TYPE is 6.
     */
    public static final int STRING_TYPE = 0;
    public static final ConstantList STRING = new ConstantList(STRING_TYPE, "string");
    public static final int BOOLEAN_TYPE = 1;
    public static final ConstantList BOOLEAN = new ConstantList(BOOLEAN_TYPE, "boolean");
    public static final int BYTE_TYPE = 2;
    public static final ConstantList BYTE = new ConstantList(BYTE_TYPE, "byte");
    public static final int SHORT_TYPE = 3;
    public static final ConstantList SHORT = new ConstantList(SHORT_TYPE, "short");
    public static final int CHAR_TYPE = 4;
    public static final ConstantList CHAR = new ConstantList(CHAR_TYPE, "char");
    public static final int LONG_TYPE = 5;
    public static final ConstantList LONG = new ConstantList(LONG_TYPE, "long");
    public static final int INT_TYPE = 6;
    public static final ConstantList INT = new ConstantList(INT_TYPE, "int");
    public static final int FLOAT_TYPE = 7;
    public static final ConstantList FLOAT = new ConstantList(FLOAT_TYPE, "float");
    public static final int DOUBLE_TYPE = 8;
    public static final ConstantList DOUBLE = new ConstantList(DOUBLE_TYPE, "double");
    public static final int NULL_TYPE = 9;
    public static final ConstantList NULL = new ConstantList(NULL_TYPE, "null");
    /**
     * Placed after NULL and every other constant so that init() reads constructed objects, not
     * nulls.
     */
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    /**
     * Private, so the ten constants are the only instances.
     */
    private ConstantList(int type, String value)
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

        // The key is lowercase "string", not the Java class name "String", which valueOf would
        // reject.
        members.put("string", STRING);
        members.put("boolean", BOOLEAN);
        members.put("byte", BYTE);
        members.put("short", SHORT);
        members.put("char", CHAR);
        members.put("long", LONG);
        members.put("int", INT);
        members.put("float", FLOAT);
        members.put("double", DOUBLE);
        members.put("null", NULL);

        return members;
    }

    public String toString()
    {
        return(this.stringValue);
    }

    /**
     * The text "null" returns the NULL constant, with getType 9, whereas a null reference finds
     * nothing and throws IllegalArgumentException; the two cases are distinct.
     */
    public static ConstantList valueOf(String name)
    {
        Object member = null;
        if (name != null) {
            member = _memberTable.get(name);
        }

        if (member == null) {
            String err = "'" + name + "' is not a valid ConstantList";
            throw new IllegalArgumentException(err);
        }

        return ((ConstantList) member);
    }
}
