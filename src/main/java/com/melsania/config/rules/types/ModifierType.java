/*
 * Two shared constants, each pairing an int code with a lower-case name: valueOf maps the exact
 * name back to the same instance, and enumerate lists both.
 */
package com.melsania.config.rules.types;

import java.util.Enumeration;
import java.util.Hashtable;

public class ModifierType implements java.io.Serializable {
public static final int MINUS_TYPE = 0;
public static final ModifierType MINUS = new ModifierType(MINUS_TYPE,"minus");
public static final int NOT_TYPE = 1;
public static final ModifierType NOT = new ModifierType(NOT_TYPE,"not");
/**
 * Must stay below the constants because static fields initialise in textual order. Hashtable.put
 * throws NullPointerException on a null value, so moving this line up would make class
 * initialisation fail.
 */
private static Hashtable _memberTable = init();
private int type = -1;
private String stringValue = null;

private ModifierType(int type, String value) {
   this.type = type;
   stringValue = value;
}

public static Enumeration enumerate() {
   return _memberTable.elements();
}

public int getType() { return type; }

private static Hashtable init() {
   Hashtable members = new Hashtable();
   members.put("minus", MINUS);
   members.put("not", NOT);
   return members;
}

public String toString() { return stringValue; }

public static ModifierType valueOf(String string) {
   Object obj = null;
   if (string!=null)
       obj = _memberTable.get(string);
   if (obj == null) {
       String err = "'"+string+"' is not a valid ModifierType";
       throw new IllegalArgumentException(err);
   }
   return (ModifierType)obj;
}

}
