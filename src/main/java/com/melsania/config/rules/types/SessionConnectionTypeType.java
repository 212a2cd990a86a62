/*
 * Five connection modes, LEGACY through POOL_CLUSTER, with codes 0 to 4. The name given to each
 * constructor matches its field name and is also its key in the table that valueOf reads. A name
 * therefore resolves to the same shared instance every time.
 */
package com.melsania.config.rules.types;

import java.util.Enumeration;
import java.util.Hashtable;

public class SessionConnectionTypeType implements java.io.Serializable {
public static final int LEGACY_TYPE = 0;
public static final SessionConnectionTypeType LEGACY = new SessionConnectionTypeType(LEGACY_TYPE,"LEGACY");
public static final int SHARED_SUPPLIER_TYPE = 1;
public static final SessionConnectionTypeType SHARED_SUPPLIER = new SessionConnectionTypeType(SHARED_SUPPLIER_TYPE,"SHARED_SUPPLIER");
public static final int SHARED_INSTANCE_TYPE = 2;
public static final SessionConnectionTypeType SHARED_INSTANCE = new SessionConnectionTypeType(SHARED_INSTANCE_TYPE,"SHARED_INSTANCE");
public static final int POOL_SERVER_TYPE = 3;
public static final SessionConnectionTypeType POOL_SERVER = new SessionConnectionTypeType(POOL_SERVER_TYPE,"POOL_SERVER");
public static final int POOL_CLUSTER_TYPE = 4;
public static final SessionConnectionTypeType POOL_CLUSTER = new SessionConnectionTypeType(POOL_CLUSTER_TYPE,"POOL_CLUSTER");
private static Hashtable _memberTable = init();
private int type = -1;
private String stringValue = null;

private SessionConnectionTypeType(int type, String value) {
   this.type = type;
   stringValue = value;
}

public static Enumeration enumerate() {
   return _memberTable.elements();
}

public int getType() { return type; }

/**
 * Keys keep the underscores: "SHARED_SUPPLIER" resolves to code 1, while "SHARED SUPPLIER" or
 * "SharedSupplier" is rejected by valueOf.
 */
private static Hashtable init() {
   Hashtable members = new Hashtable();
   members.put("LEGACY", LEGACY);
   members.put("SHARED_SUPPLIER", SHARED_SUPPLIER);
   members.put("SHARED_INSTANCE", SHARED_INSTANCE);
   members.put("POOL_SERVER", POOL_SERVER);
   members.put("POOL_CLUSTER", POOL_CLUSTER);
   return members;
}

public String toString() { return stringValue; }

/**
 * A null or unmatched name throws IllegalArgumentException whose message quotes the input, for
 * example 'POOL' is not a valid SessionConnectionTypeType. A prefix of a valid name does not
 * match.
 */
public static SessionConnectionTypeType valueOf(String string) {
   Object obj = null;
   if (string!=null)
       obj = _memberTable.get(string);
   if (obj == null) {
       String err = "'"+string+"' is not a valid SessionConnectionTypeType";
       throw new IllegalArgumentException(err);
   }
   return (SessionConnectionTypeType)obj;
}

}
