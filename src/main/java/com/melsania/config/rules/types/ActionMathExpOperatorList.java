/*
 * Holds a fixed set of eight operator values for math-expression actions, each a single shared
 * object pairing an int code with the lowercase name used to look it up. The private constructor
 * builds the public constants first, then init() indexes them by name into one table, which
 * valueOf and enumerate both read.
 */
package com.melsania.config.rules.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class ActionMathExpOperatorList
    implements Serializable
{
    /**
     * The int codes run 0 to 7 in declaration order and are what getType returns, so callers can
     * switch on them; each constant's code, its name and its key in init() must stay in step.
     */
    public static final int ADD_TYPE = 0;
    public static final ActionMathExpOperatorList ADD = new ActionMathExpOperatorList(ADD_TYPE, "add");
    public static final int SUBTRACT_TYPE = 1;
    public static final ActionMathExpOperatorList SUBTRACT = new ActionMathExpOperatorList(SUBTRACT_TYPE, "subtract");
    public static final int MULTIPLY_TYPE = 2;
    public static final ActionMathExpOperatorList MULTIPLY = new ActionMathExpOperatorList(MULTIPLY_TYPE, "multiply");
    public static final int DIVIDE_TYPE = 3;
    public static final ActionMathExpOperatorList DIVIDE = new ActionMathExpOperatorList(DIVIDE_TYPE, "divide");
    public static final int MODULO_TYPE = 4;
    public static final ActionMathExpOperatorList MODULO = new ActionMathExpOperatorList(MODULO_TYPE, "modulo");
    public static final int REMAINDER_TYPE = 5;
    public static final ActionMathExpOperatorList REMAINDER = new ActionMathExpOperatorList(REMAINDER_TYPE, "remainder");
    public static final int AND_TYPE = 6;
    public static final ActionMathExpOperatorList AND = new ActionMathExpOperatorList(AND_TYPE, "and");
    public static final int OR_TYPE = 7;
    public static final ActionMathExpOperatorList OR = new ActionMathExpOperatorList(OR_TYPE, "or");
    /**
     * Must stay below every constant: static fields initialize in textual order, so an earlier
     * init() would see null constants, and Hashtable.put throws NullPointerException on a null
     * value while the class loads.
     */
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    /**
     * Private, so the constants above are the only instances and values can be compared with ==.
     */
    private ActionMathExpOperatorList(int type, String value)
    {
        this.type = type;
        this.stringValue = value;
    }

    /**
     * The order of the returned enumeration follows the Hashtable's hashing, not declaration
     * order.
     */
    public static Enumeration enumerate()
    {
        return (_memberTable.elements());
    }

    public int getType()
    {
        return (this.type);
    }

    /**
     * Each key equals the string its constant was built with, so toString output passed back to
     * valueOf returns the same instance.
     */
    private static Hashtable init()
    {
        Hashtable members = new Hashtable();

        members.put("add", ADD);
        members.put("subtract", SUBTRACT);
        members.put("multiply", MULTIPLY);
        members.put("divide", DIVIDE);
        members.put("modulo", MODULO);
        members.put("remainder", REMAINDER);
        members.put("and", AND);
        members.put("or", OR);

        return members;
    }

    public String toString()
    {
        return(this.stringValue);
    }

    /**
     * Lookup is exact and case-sensitive, so "Add" fails. A null name and an unknown name both
     * reach the exception; null gives the message "'null' is not a valid
     * ActionMathExpOperatorList".
     */
    public static ActionMathExpOperatorList valueOf(String name)
    {
        Object member = null;
        if (name != null) {
            member = _memberTable.get(name);
        }

        if (member == null) {
            String err = "'" + name + "' is not a valid ActionMathExpOperatorList";
            throw new IllegalArgumentException(err);
        }

        return ((ActionMathExpOperatorList) member);
    }
}
