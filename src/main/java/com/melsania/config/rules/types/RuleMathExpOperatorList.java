/*
 * Nine operator constants with codes 0 to 8, each looked up by its lower-case name through
 * valueOf. init registers each one under the same string passed to its constructor, so toString
 * and valueOf undo each other.
 */
package com.melsania.config.rules.types;

import java.util.Enumeration;
import java.util.Hashtable;

public class RuleMathExpOperatorList implements java.io.Serializable {
public static final int ADD_TYPE = 0;
public static final RuleMathExpOperatorList ADD = new RuleMathExpOperatorList(ADD_TYPE,"add");
public static final int SUBTRACT_TYPE = 1;
public static final RuleMathExpOperatorList SUBTRACT = new RuleMathExpOperatorList(SUBTRACT_TYPE,"subtract");
public static final int MULTIPLY_TYPE = 2;
public static final RuleMathExpOperatorList MULTIPLY = new RuleMathExpOperatorList(MULTIPLY_TYPE,"multiply");
public static final int DIVIDE_TYPE = 3;
public static final RuleMathExpOperatorList DIVIDE = new RuleMathExpOperatorList(DIVIDE_TYPE,"divide");
public static final int REMAINDER_TYPE = 4;
public static final RuleMathExpOperatorList REMAINDER = new RuleMathExpOperatorList(REMAINDER_TYPE,"remainder");
public static final int MODULO_TYPE = 5;
public static final RuleMathExpOperatorList MODULO = new RuleMathExpOperatorList(MODULO_TYPE,"modulo");
public static final int AND_TYPE = 6;
public static final RuleMathExpOperatorList AND = new RuleMathExpOperatorList(AND_TYPE,"and");
public static final int OR_TYPE = 7;
public static final RuleMathExpOperatorList OR = new RuleMathExpOperatorList(OR_TYPE,"or");
public static final int DIFFERENCE_TYPE = 8;
public static final RuleMathExpOperatorList DIFFERENCE = new RuleMathExpOperatorList(DIFFERENCE_TYPE,"difference");
private static Hashtable _memberTable = init();
private int type = -1;
private String stringValue = null;

/**
 * The private constructor means the nine constants are the only instances this class creates
 * itself. equals is not overridden, so comparing two operators compares identity.
 */
private RuleMathExpOperatorList(int type, String value) {
   this.type = type;
   stringValue = value;
}

public static Enumeration enumerate() {
   return _memberTable.elements();
}

public int getType() { return type; }

/**
 * Adding an operator takes three edits: the code constant, the instance, and a put here under the
 * same string. Without the put, valueOf rejects the new name even though toString produces it.
 */
private static Hashtable init() {
   Hashtable members = new Hashtable();
   members.put("add", ADD);
   members.put("subtract", SUBTRACT);
   members.put("multiply", MULTIPLY);
   members.put("divide", DIVIDE);
   members.put("remainder", REMAINDER);
   members.put("modulo", MODULO);
   members.put("and", AND);
   members.put("or", OR);
   members.put("difference", DIFFERENCE);
   return members;
}

public String toString() { return stringValue; }

/**
 * Example: valueOf("modulo") returns MODULO, whose getType() is 5. valueOf("Modulo") throws
 * IllegalArgumentException because keys are case-sensitive.
 */
public static RuleMathExpOperatorList valueOf(String string) {
   Object obj = null;
   if (string!=null)
       obj = _memberTable.get(string);
   if (obj == null) {
       String err = "'"+string+"' is not a valid RuleMathExpOperatorList";
       throw new IllegalArgumentException(err);
   }
   return (RuleMathExpOperatorList)obj;
}

}
