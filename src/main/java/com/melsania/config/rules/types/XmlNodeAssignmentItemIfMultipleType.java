/*
 * Two choices as shared instances: first with code 0 and all with code 1. valueOf looks them up by
 * their lower-case names, and toString returns the same names.
 */
package com.melsania.config.rules.types;

import java.util.Enumeration;
import java.util.Hashtable;

public class XmlNodeAssignmentItemIfMultipleType implements java.io.Serializable {
public static final int FIRST_TYPE = 0;
public static final XmlNodeAssignmentItemIfMultipleType FIRST = new XmlNodeAssignmentItemIfMultipleType(FIRST_TYPE,"first");
public static final int ALL_TYPE = 1;
public static final XmlNodeAssignmentItemIfMultipleType ALL = new XmlNodeAssignmentItemIfMultipleType(ALL_TYPE,"all");
/**
 * Kept below FIRST and ALL because static fields initialise in order. Hashtable.put throws
 * NullPointerException on null values, which it would get if init ran before the constants were
 * assigned.
 */
private static Hashtable _memberTable = init();
private int type = -1;
private String stringValue = null;

private XmlNodeAssignmentItemIfMultipleType(int type, String value) {
   this.type = type;
   stringValue = value;
}

public static Enumeration enumerate() {
   return _memberTable.elements();
}

public int getType() { return type; }

private static Hashtable init() {
   Hashtable members = new Hashtable();
   members.put("first", FIRST);
   members.put("all", ALL);
   return members;
}

public String toString() { return stringValue; }

/**
 * Lookup is case-sensitive, so "FIRST" is rejected. Only "first" or "all" resolve.
 */
public static XmlNodeAssignmentItemIfMultipleType valueOf(String string) {
   Object obj = null;
   if (string!=null)
       obj = _memberTable.get(string);
   if (obj == null) {
       String err = "'"+string+"' is not a valid XmlNodeAssignmentItemIfMultipleType";
       throw new IllegalArgumentException(err);
   }
   return (XmlNodeAssignmentItemIfMultipleType)obj;
}

}
