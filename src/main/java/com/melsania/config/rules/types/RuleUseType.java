/*
 * Three constants named Action, Condition and Both, with codes 0 to 2. valueOf turns a name into
 * its shared instance, getType gives the code and toString gives the name.
 */
package com.melsania.config.rules.types;

import java.util.Enumeration;
import java.util.Hashtable;

public class RuleUseType implements java.io.Serializable {
public static final int ACTION_TYPE = 0;
public static final RuleUseType ACTION = new RuleUseType(ACTION_TYPE,"Action");
public static final int CONDITION_TYPE = 1;
public static final RuleUseType CONDITION = new RuleUseType(CONDITION_TYPE,"Condition");
public static final int BOTH_TYPE = 2;
public static final RuleUseType BOTH = new RuleUseType(BOTH_TYPE,"Both");
/**
 * Filled by init during class initialisation; it has to come after the three constants so that
 * none of them is still null when put.
 */
private static Hashtable _memberTable = init();
private int type = -1;
private String stringValue = null;

private RuleUseType(int type, String value) {
   this.type = type;
   stringValue = value;
}

public static Enumeration enumerate() {
   return _memberTable.elements();
}

public int getType() { return type; }

private static Hashtable init() {
   Hashtable members = new Hashtable();
   members.put("Action", ACTION);
   members.put("Condition", CONDITION);
   members.put("Both", BOTH);
   return members;
}

public String toString() { return stringValue; }

/**
 * Names here are capitalised, so "action" throws IllegalArgumentException. Only "Action",
 * "Condition" or "Both" succeed.
 */
public static RuleUseType valueOf(String string) {
   Object obj = null;
   if (string!=null)
       obj = _memberTable.get(string);
   if (obj == null) {
       String err = "'"+string+"' is not a valid RuleUseType";
       throw new IllegalArgumentException(err);
   }
   return (RuleUseType)obj;
}

}
