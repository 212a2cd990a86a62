/*
 * Four constants VALUE_0 to VALUE_3 with codes 0 to 3, whose names contain a space. valueOf maps a
 * name back to its instance, and toString returns the name unchanged.
 */
package com.melsania.config.rules.types;

import java.util.Enumeration;
import java.util.Hashtable;

public class RulesetReqOrRespType implements java.io.Serializable {
public static final int VALUE_0_TYPE = 0;
public static final RulesetReqOrRespType VALUE_0 = new RulesetReqOrRespType(VALUE_0_TYPE,"Request Message");
public static final int VALUE_1_TYPE = 1;
public static final RulesetReqOrRespType VALUE_1 = new RulesetReqOrRespType(VALUE_1_TYPE,"Response Option");
public static final int VALUE_2_TYPE = 2;
public static final RulesetReqOrRespType VALUE_2 = new RulesetReqOrRespType(VALUE_2_TYPE,"Response Message");
public static final int VALUE_3_TYPE = 3;
public static final RulesetReqOrRespType VALUE_3 = new RulesetReqOrRespType(VALUE_3_TYPE,"Cache Message");
private static Hashtable _memberTable = init();
private int type = -1;
private String stringValue = null;

private RulesetReqOrRespType(int type, String value) {
   this.type = type;
   stringValue = value;
}

/**
 * Yields the four instances in Hashtable order, which need not follow codes 0 to 3.
 */
public static Enumeration enumerate() {
   return _memberTable.elements();
}

public int getType() { return type; }

private static Hashtable init() {
   Hashtable members = new Hashtable();
   members.put("Request Message", VALUE_0);
   members.put("Response Option", VALUE_1);
   members.put("Response Message", VALUE_2);
   members.put("Cache Message", VALUE_3);
   return members;
}

public String toString() { return stringValue; }

/**
 * Keys include the inner space and the capitals, and no trimming or case folding happens before
 * the lookup. Only an exact match such as "Response Option" resolves; a trailing space, a doubled
 * space or "response option" throws IllegalArgumentException.
 */
public static RulesetReqOrRespType valueOf(String string) {
   Object obj = null;
   if (string!=null)
       obj = _memberTable.get(string);
   if (obj == null) {
       String err = "'"+string+"' is not a valid RulesetReqOrRespType";
       throw new IllegalArgumentException(err);
   }
   return (RulesetReqOrRespType)obj;
}

}
