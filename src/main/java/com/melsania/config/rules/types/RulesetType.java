/*
 * Fifteen ruleset kinds with codes 0 to 14, each a shared instance paired with a camel-case name.
 * init registers all of them in _memberTable, valueOf looks names up in it, enumerate lists its
 * values, and getType exposes the int code for switching.
 */
package com.melsania.config.rules.types;

import java.util.Enumeration;
import java.util.Hashtable;

public class RulesetType implements java.io.Serializable {
public static final int NONE_TYPE = 0;
public static final RulesetType NONE = new RulesetType(NONE_TYPE,"none");
public static final int SWITCH_TYPE = 1;
public static final RulesetType SWITCH = new RulesetType(SWITCH_TYPE,"switch");
public static final int STANDARD_TYPE = 2;
public static final RulesetType STANDARD = new RulesetType(STANDARD_TYPE,"standard");
public static final int DUPID_TYPE = 3;
public static final RulesetType DUPID = new RulesetType(DUPID_TYPE,"dupId");
public static final int DUPREMOVAL_TYPE = 4;
public static final RulesetType DUPREMOVAL = new RulesetType(DUPREMOVAL_TYPE,"dupRemoval");
public static final int SORTCOMPARATOR_TYPE = 5;
public static final RulesetType SORTCOMPARATOR = new RulesetType(SORTCOMPARATOR_TYPE,"sortComparator");
public static final int INTERNALSORT_TYPE = 6;
public static final RulesetType INTERNALSORT = new RulesetType(INTERNALSORT_TYPE,"internalSort");
public static final int INTERNALFILTER_TYPE = 7;
public static final RulesetType INTERNALFILTER = new RulesetType(INTERNALFILTER_TYPE,"internalFilter");
public static final int AGGREGATION_TYPE = 8;
public static final RulesetType AGGREGATION = new RulesetType(AGGREGATION_TYPE,"aggregation");
public static final int ERROR_TYPE = 9;
public static final RulesetType ERROR = new RulesetType(ERROR_TYPE,"error");
public static final int CACHEKEYRULES_TYPE = 10;
public static final RulesetType CACHEKEYRULES = new RulesetType(CACHEKEYRULES_TYPE,"cacheKeyRules");
public static final int CACHERETRIEVALRULES_TYPE = 11;
public static final RulesetType CACHERETRIEVALRULES = new RulesetType(CACHERETRIEVALRULES_TYPE,"cacheRetrievalRules");
public static final int CACHESTORAGERULES_TYPE = 12;
public static final RulesetType CACHESTORAGERULES = new RulesetType(CACHESTORAGERULES_TYPE,"cacheStorageRules");
public static final int SWITCH2PHASECOMMIT_TYPE = 13;
public static final RulesetType SWITCH2PHASECOMMIT = new RulesetType(SWITCH2PHASECOMMIT_TYPE,"switch2PhaseCommit");
public static final int SWITCH2PHASEROLLBACK_TYPE = 14;
public static final RulesetType SWITCH2PHASEROLLBACK = new RulesetType(SWITCH2PHASEROLLBACK_TYPE,"switch2PhaseRollback");
/**
 * Must follow all fifteen constants, since static fields initialise top to bottom. Hashtable.put
 * rejects the null values it would see if this line ran earlier.
 */
private static Hashtable _memberTable = init();
/**
 * The private constructor sets this for every constant, so the -1 initialiser is never seen on any
 * of the fifteen instances.
 */
private int type = -1;
private String stringValue = null;

private RulesetType(int type, String value) {
   this.type = type;
   stringValue = value;
}

/**
 * The Enumeration does not follow the code order 0 to 14.
 */
public static Enumeration enumerate() {
   return _memberTable.elements();
}

public int getType() { return type; }

/**
 * Each put must use the same string that was given to the constructor. Here the keys and the
 * constant names match one to one, so valueOf(c.toString()) returns c for all fifteen constants. A
 * constant left out here would still exist but could not be parsed.
 */
private static Hashtable init() {
   Hashtable members = new Hashtable();
   members.put("none", NONE);
   members.put("switch", SWITCH);
   members.put("standard", STANDARD);
   members.put("dupId", DUPID);
   members.put("dupRemoval", DUPREMOVAL);
   members.put("sortComparator", SORTCOMPARATOR);
   members.put("internalSort", INTERNALSORT);
   members.put("internalFilter", INTERNALFILTER);
   members.put("aggregation", AGGREGATION);
   members.put("error", ERROR);
   members.put("cacheKeyRules", CACHEKEYRULES);
   members.put("cacheRetrievalRules", CACHERETRIEVALRULES);
   members.put("cacheStorageRules", CACHESTORAGERULES);
   members.put("switch2PhaseCommit", SWITCH2PHASECOMMIT);
   members.put("switch2PhaseRollback", SWITCH2PHASEROLLBACK);
   return members;
}

public String toString() { return stringValue; }

/**
 * Example: valueOf("switch2PhaseCommit") returns SWITCH2PHASECOMMIT with getType() 13.
 * "SWITCH2PHASECOMMIT" is not a key because the keys are camel-case, so it throws
 * IllegalArgumentException.
 */
public static RulesetType valueOf(String string) {
   Object obj = null;
   if (string!=null)
       obj = _memberTable.get(string);
   if (obj == null) {
       String err = "'"+string+"' is not a valid RulesetType";
       throw new IllegalArgumentException(err);
   }
   return (RulesetType)obj;
}

}
