/*
 * Models the seven comparison operators (eq, neq, lt, lte, gt, gte, cont) as single shared
 * instances with codes 0 to 6 and short lowercase names. The constants are created during class
 * loading, then init() builds the name table, and valueOf and enumerate both read from it.
 */
package com.melsania.config.rules.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class CompExpOperatorList
    implements Serializable
{
    /**
     * Codes are contiguous from 0 in declaration order; getType returns them, so renumbering
     * changes what callers switching on the code will match.
     */
    public static final int EQ_TYPE = 0;
    public static final CompExpOperatorList EQ = new CompExpOperatorList(EQ_TYPE, "eq");
    public static final int NEQ_TYPE = 1;
    public static final CompExpOperatorList NEQ = new CompExpOperatorList(NEQ_TYPE, "neq");
    public static final int LT_TYPE = 2;
    public static final CompExpOperatorList LT = new CompExpOperatorList(LT_TYPE, "lt");
    public static final int LTE_TYPE = 3;
    public static final CompExpOperatorList LTE = new CompExpOperatorList(LTE_TYPE, "lte");
    public static final int GT_TYPE = 4;
    public static final CompExpOperatorList GT = new CompExpOperatorList(GT_TYPE, "gt");
    public static final int GTE_TYPE = 5;
    public static final CompExpOperatorList GTE = new CompExpOperatorList(GTE_TYPE, "gte");
    public static final int CONT_TYPE = 6;
    public static final CompExpOperatorList CONT = new CompExpOperatorList(CONT_TYPE, "cont");
    /**
     * Declared after all seven constants so that init() finds them already constructed; in any
     * earlier position the puts would receive null.
     */
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    /**
     * Private, so the seven constants are the only instances.
     */
    private CompExpOperatorList(int type, String value)
    {
        this.type = type;
        this.stringValue = value;
    }

    /**
     * The enumeration covers all seven values in hash-table order, not in code order.
     */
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

        members.put("eq", EQ);
        members.put("neq", NEQ);
        members.put("lt", LT);
        members.put("lte", LTE);
        members.put("gt", GT);
        members.put("gte", GTE);
        members.put("cont", CONT);

        return members;
    }

    public String toString()
    {
        return(this.stringValue);
    }

    /**
     * Accepts only the short names: "lte" returns LTE, whose getType is 3, while "<=" or "LTE"
     * throws IllegalArgumentException.
     */
    public static CompExpOperatorList valueOf(String name)
    {
        Object member = null;
        if (name != null) {
            member = _memberTable.get(name);
        }

        if (member == null) {
            String err = "'" + name + "' is not a valid CompExpOperatorList";
            throw new IllegalArgumentException(err);
        }

        return ((CompExpOperatorList) member);
    }
}
