/*
 * Ten data-type names, from "datetime" to "iteration", held in constants VALUE_0 to VALUE_9. Each
 * constant's numeric suffix equals its code. valueOf resolves a name through the table built by
 * init, and getType and toString return the code and the name.
 */
package com.melsania.config.rules.types;

import java.util.Enumeration;
import java.util.Hashtable;

public class RulesDataType implements java.io.Serializable {
/**
 * The constant names carry only the index and the meaning is in the string, so VALUE_7 is the one
 * named rule-reference.
 */
public static final int VALUE_0_TYPE = 0;
public static final RulesDataType VALUE_0 = new RulesDataType(VALUE_0_TYPE,"datetime");
public static final int VALUE_1_TYPE = 1;
public static final RulesDataType VALUE_1 = new RulesDataType(VALUE_1_TYPE,"string");
public static final int VALUE_2_TYPE = 2;
public static final RulesDataType VALUE_2 = new RulesDataType(VALUE_2_TYPE,"numeric");
public static final int VALUE_3_TYPE = 3;
public static final RulesDataType VALUE_3 = new RulesDataType(VALUE_3_TYPE,"boolean");
public static final int VALUE_4_TYPE = 4;
public static final RulesDataType VALUE_4 = new RulesDataType(VALUE_4_TYPE,"uri");
public static final int VALUE_5_TYPE = 5;
public static final RulesDataType VALUE_5 = new RulesDataType(VALUE_5_TYPE,"node");
public static final int VALUE_6_TYPE = 6;
public static final RulesDataType VALUE_6 = new RulesDataType(VALUE_6_TYPE,"request");
public static final int VALUE_7_TYPE = 7;
public static final RulesDataType VALUE_7 = new RulesDataType(VALUE_7_TYPE,"rule-reference");
public static final int VALUE_8_TYPE = 8;
public static final RulesDataType VALUE_8 = new RulesDataType(VALUE_8_TYPE,"field");
public static final int VALUE_9_TYPE = 9;
public static final RulesDataType VALUE_9 = new RulesDataType(VALUE_9_TYPE,"iteration");
/**
 * Static fields initialise in textual order, so this must stay after VALUE_9. Earlier, init would
 * pass null values to Hashtable.put, which throws NullPointerException.
 */
private static Hashtable _memberTable = init();
private int type = -1;
private String stringValue = null;

private RulesDataType(int type, String value) {
   this.type = type;
   stringValue = value;
}

public static Enumeration enumerate() {
   return _memberTable.elements();
}

public int getType() { return type; }

private static Hashtable init() {
   Hashtable members = new Hashtable();
   members.put("datetime", VALUE_0);
   members.put("string", VALUE_1);
   members.put("numeric", VALUE_2);
   members.put("boolean", VALUE_3);
   members.put("uri", VALUE_4);
   members.put("node", VALUE_5);
   members.put("request", VALUE_6);
   members.put("rule-reference", VALUE_7);
   members.put("field", VALUE_8);
   members.put("iteration", VALUE_9);
   return members;
}

public String toString() { return stringValue; }

/**
 * Example: valueOf("rule-reference") returns VALUE_7 with getType() 7. The hyphen is part of the
 * key, so "ruleReference" or "rule_reference" throws IllegalArgumentException naming the rejected
 * string.
 */
public static RulesDataType valueOf(String string) {
   Object obj = null;
   if (string!=null)
       obj = _memberTable.get(string);
   if (obj == null) {
       String err = "'"+string+"' is not a valid RulesDataType";
       throw new IllegalArgumentException(err);
   }
   return (RulesDataType)obj;
}

}
