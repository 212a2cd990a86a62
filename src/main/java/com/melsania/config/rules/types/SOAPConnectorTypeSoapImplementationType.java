/*
 * Three implementation choices, SAAJ, AXIS and JAXP, with codes 0 to 2. valueOf maps an upper-case
 * name to its shared instance, toString returns the name and getType returns the code.
 */
package com.melsania.config.rules.types;

import java.util.Enumeration;
import java.util.Hashtable;

public class SOAPConnectorTypeSoapImplementationType implements java.io.Serializable {
public static final int SAAJ_TYPE = 0;
public static final SOAPConnectorTypeSoapImplementationType SAAJ = new SOAPConnectorTypeSoapImplementationType(SAAJ_TYPE,"SAAJ");
public static final int AXIS_TYPE = 1;
public static final SOAPConnectorTypeSoapImplementationType AXIS = new SOAPConnectorTypeSoapImplementationType(AXIS_TYPE,"AXIS");
public static final int JAXP_TYPE = 2;
public static final SOAPConnectorTypeSoapImplementationType JAXP = new SOAPConnectorTypeSoapImplementationType(JAXP_TYPE,"JAXP");
/**
 * Declared after the three constants on purpose: fields initialise in textual order, and if init
 * ran earlier, Hashtable.put would throw NullPointerException on the not-yet-assigned values.
 */
private static Hashtable _memberTable = init();
private int type = -1;
private String stringValue = null;

private SOAPConnectorTypeSoapImplementationType(int type, String value) {
   this.type = type;
   stringValue = value;
}

public static Enumeration enumerate() {
   return _memberTable.elements();
}

public int getType() { return type; }

private static Hashtable init() {
   Hashtable members = new Hashtable();
   members.put("SAAJ", SAAJ);
   members.put("AXIS", AXIS);
   members.put("JAXP", JAXP);
   return members;
}

public String toString() { return stringValue; }

/**
 * Only exact upper-case names match. "saaj" or null ends in IllegalArgumentException; no default
 * is substituted.
 */
public static SOAPConnectorTypeSoapImplementationType valueOf(String string) {
   Object obj = null;
   if (string!=null)
       obj = _memberTable.get(string);
   if (obj == null) {
       String err = "'"+string+"' is not a valid SOAPConnectorTypeSoapImplementationType";
       throw new IllegalArgumentException(err);
   }
   return (SOAPConnectorTypeSoapImplementationType)obj;
}

}
