/*
 * Represents three loop modes, one, any and all, as single shared instances with codes 0 to 2 and
 * lowercase names. The constants are built during class loading, then init() indexes them for
 * valueOf and enumerate.
 */
package com.melsania.config.rules.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class LoopDataType implements Serializable {
    public static final int ONE_TYPE = 0;
    public static final LoopDataType ONE = new LoopDataType(ONE_TYPE, "one");
    public static final int ANY_TYPE = 1;
    public static final LoopDataType ANY = new LoopDataType(ANY_TYPE, "any");
    public static final int ALL_TYPE = 2;
    public static final LoopDataType ALL = new LoopDataType(ALL_TYPE, "all");
    /**
     * Sits after ONE, ANY and ALL because init() reads them, and static initialization runs top to
     * bottom.
     */
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    private LoopDataType(int type, String value) {
        this.type = type;
        this.stringValue = value;
    }

    public static Enumeration enumerate() {
        return (_memberTable.elements());
    }

    public int getType() {
        return (this.type);
    }

    private static Hashtable init() {
        Hashtable members = new Hashtable();

        members.put("one", ONE);
        members.put("any", ANY);
        members.put("all", ALL);

        return members;
    }

    public String toString() {
        return (stringValue);
    }

    /**
     * For example, "any" returns ANY with getType 1, while "ANY" or null throws
     * IllegalArgumentException.
     */
    public static LoopDataType valueOf(String name) {
        Object member = null;

        if (name != null) {
            member = _memberTable.get(name);
        }

        if (member == null) {
            String err = "'" + name + "' is not a valid LoopDataType";
            throw new IllegalArgumentException(err);
        }

        return ((LoopDataType) member);
    }
}
