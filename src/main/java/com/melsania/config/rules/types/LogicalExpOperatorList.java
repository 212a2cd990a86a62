/*
 * Defines the logical operators and, or and xor as single shared instances with codes 0 to 2. The
 * class keeps its own name table, separate from the "and" and "or" entries in
 * ActionMathExpOperatorList, so the same names map to different objects with different codes there
 * (AND_TYPE is 0 here and 6 there).
 */
package com.melsania.config.rules.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class LogicalExpOperatorList
    implements Serializable
{
    public static final int AND_TYPE = 0;
    public static final LogicalExpOperatorList AND = new LogicalExpOperatorList(AND_TYPE, "and");
    public static final int OR_TYPE = 1;
    public static final LogicalExpOperatorList OR = new LogicalExpOperatorList(OR_TYPE, "or");
    public static final int XOR_TYPE = 2;
    public static final LogicalExpOperatorList XOR = new LogicalExpOperatorList(XOR_TYPE, "xor");
    /**
     * Follows the three constants so that init() reads them constructed, since static fields are
     * set in order.
     */
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    private LogicalExpOperatorList(int type, String value)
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

        members.put("and", AND);
        members.put("or", OR);
        members.put("xor", XOR);

        return members;
    }

    public String toString()
    {
        return(this.stringValue);
    }

    /**
     * Only the lowercase names match; "XOR" or null throws IllegalArgumentException.
     */
    public static LogicalExpOperatorList valueOf(String name)
    {
        Object member = null;
        if (name != null) {
            member = _memberTable.get(name);
        }

        if (member == null) {
            String err = "'" + name + "' is not a valid LogicalExpOperatorList";
            throw new IllegalArgumentException(err);
        }

        return ((LogicalExpOperatorList) member);
    }
}
