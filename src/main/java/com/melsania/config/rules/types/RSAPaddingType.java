/*
 * Three padding choices as shared constants with codes 0 to 2 and upper-case names. valueOf
 * resolves a name through the table that init builds, and toString gives the name back, so
 * valueOf(PKCS1PADDING.toString()) returns the same PKCS1PADDING instance.
 */
package com.melsania.config.rules.types;

import java.util.Enumeration;
import java.util.Hashtable;

public class RSAPaddingType implements java.io.Serializable {
public static final int NOPADDING_TYPE = 0;
public static final RSAPaddingType NOPADDING = new RSAPaddingType(NOPADDING_TYPE,"NOPADDING");
public static final int PKCS1PADDING_TYPE = 1;
public static final RSAPaddingType PKCS1PADDING = new RSAPaddingType(PKCS1PADDING_TYPE,"PKCS1PADDING");
public static final int JVMDEFAULT_TYPE = 2;
public static final RSAPaddingType JVMDEFAULT = new RSAPaddingType(JVMDEFAULT_TYPE,"JVMDEFAULT");
private static Hashtable _memberTable = init();
private int type = -1;
private String stringValue = null;

private RSAPaddingType(int type, String value) {
   this.type = type;
   stringValue = value;
}

/**
 * Hashtable.elements does not return the values in code order 0 to 2.
 */
public static Enumeration enumerate() {
   return _memberTable.elements();
}

public int getType() { return type; }

private static Hashtable init() {
   Hashtable members = new Hashtable();
   members.put("NOPADDING", NOPADDING);
   members.put("PKCS1PADDING", PKCS1PADDING);
   members.put("JVMDEFAULT", JVMDEFAULT);
   return members;
}

public String toString() { return stringValue; }

/**
 * Matching is exact and case-sensitive: "PKCS1PADDING" resolves, but "pkcs1padding" throws
 * IllegalArgumentException. A null argument also throws, with the message 'null' is not a valid
 * RSAPaddingType.
 */
public static RSAPaddingType valueOf(String string) {
   Object obj = null;
   if (string!=null)
       obj = _memberTable.get(string);
   if (obj == null) {
       String err = "'"+string+"' is not a valid RSAPaddingType";
       throw new IllegalArgumentException(err);
   }
   return (RSAPaddingType)obj;
}

}
