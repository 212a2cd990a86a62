/*
 * Lists the three SOAP implementation choices for an ebXML connector, SAAJ, AXIS and JAXP, as
 * single shared objects with codes 0 to 2 and upper-case names. Static initialization creates them
 * and then fills the name table through init(), which valueOf and enumerate consult.
 */
package com.melsania.config.rules.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class EbXMLConnectorTypeSoapImplementationType
    implements Serializable
{
    public static final int SAAJ_TYPE = 0;
    public static final EbXMLConnectorTypeSoapImplementationType SAAJ = new EbXMLConnectorTypeSoapImplementationType(SAAJ_TYPE, "SAAJ");
    public static final int AXIS_TYPE = 1;
    public static final EbXMLConnectorTypeSoapImplementationType AXIS = new EbXMLConnectorTypeSoapImplementationType(AXIS_TYPE, "AXIS");
    public static final int JAXP_TYPE = 2;
    public static final EbXMLConnectorTypeSoapImplementationType JAXP = new EbXMLConnectorTypeSoapImplementationType(JAXP_TYPE, "JAXP");
    /**
     * Declared after SAAJ, AXIS and JAXP so that init() sees them constructed; any earlier
     * position would hand null to Hashtable.put.
     */
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    /**
     * Private, so these three constants are the only instances.
     */
    private EbXMLConnectorTypeSoapImplementationType(int type, String value)
    {
        this.type = type;
        this.stringValue = value;
    }

    public static Enumeration enumerate()
    {
        return (_memberTable.elements());
    }

    public int getType()
    {
        return (this.type);
    }

    private static Hashtable init()
    {
        Hashtable members = new Hashtable();

        // Each key equals its constructor's string, so toString output passed to valueOf returns
        // the same object.
        members.put("SAAJ", SAAJ);
        members.put("AXIS", AXIS);
        members.put("JAXP", JAXP);

        return members;
    }

    public String toString()
    {
        return(this.stringValue);
    }

    /**
     * Matching is case-sensitive: "AXIS" returns AXIS with getType 1, while "Axis" throws
     * IllegalArgumentException.
     */
    public static EbXMLConnectorTypeSoapImplementationType valueOf(String name)
    {
        Object member = null;
        if (name != null) {
            member = _memberTable.get(name);
        }

        if (member == null) {
            String err = "'" + name + "' is not a valid EbXMLConnectorTypeSoapImplementationType";
            throw new IllegalArgumentException(err);
        }

        return ((EbXMLConnectorTypeSoapImplementationType) member);
    }
}
