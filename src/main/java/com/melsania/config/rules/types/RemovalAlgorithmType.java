/*
 * Two removal orders as shared instances: FIFO with code 0 and LRU with code 1. A caller gets one
 * from a name through valueOf, then reads getType to switch on the int code or toString to get the
 * name.
 */
package com.melsania.config.rules.types;

import java.util.Enumeration;
import java.util.Hashtable;

public class RemovalAlgorithmType implements java.io.Serializable {
public static final int FIFO_TYPE = 0;
public static final RemovalAlgorithmType FIFO = new RemovalAlgorithmType(FIFO_TYPE,"FIFO");
public static final int LRU_TYPE = 1;
public static final RemovalAlgorithmType LRU = new RemovalAlgorithmType(LRU_TYPE,"LRU");
private static Hashtable _memberTable = init();
private int type = -1;
private String stringValue = null;

private RemovalAlgorithmType(int type, String value) {
   this.type = type;
   stringValue = value;
}

public static Enumeration enumerate() {
   return _memberTable.elements();
}

public int getType() { return type; }

private static Hashtable init() {
   Hashtable members = new Hashtable();
   members.put("FIFO", FIFO);
   members.put("LRU", LRU);
   return members;
}

public String toString() { return stringValue; }

/**
 * The null check comes first because Hashtable.get(null) throws NullPointerException. Testing
 * first makes both null and unknown names end in the same IllegalArgumentException.
 */
public static RemovalAlgorithmType valueOf(String string) {
   Object obj = null;
   if (string!=null)
       obj = _memberTable.get(string);
   if (obj == null) {
       String err = "'"+string+"' is not a valid RemovalAlgorithmType";
       throw new IllegalArgumentException(err);
   }
   return (RemovalAlgorithmType)obj;
}

}
