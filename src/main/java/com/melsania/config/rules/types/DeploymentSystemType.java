/*
 * Models the three deployment systems, TEST, PREPROD and PROD, as single shared instances with
 * codes 0 to 2 and upper-case names. The constants are built before init() indexes them by name,
 * and valueOf and enumerate read that table.
 */
package com.melsania.config.rules.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class DeploymentSystemType
    implements Serializable
{
    /**
     * Codes rise with declaration order, so PROD.getType() returns 2.
     */
    public static final int TEST_TYPE = 0;
    public static final DeploymentSystemType TEST = new DeploymentSystemType(TEST_TYPE, "TEST");
    public static final int PREPROD_TYPE = 1;
    public static final DeploymentSystemType PREPROD = new DeploymentSystemType(PREPROD_TYPE, "PREPROD");
    public static final int PROD_TYPE = 2;
    public static final DeploymentSystemType PROD = new DeploymentSystemType(PROD_TYPE, "PROD");
    /**
     * Must follow the three constants, since init() reads them and static fields initialize in
     * source order.
     */
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    private DeploymentSystemType(int type, String value)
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

        members.put("TEST", TEST);
        members.put("PREPROD", PREPROD);
        members.put("PROD", PROD);

        return members;
    }

    public String toString()
    {
        return(this.stringValue);
    }

    /**
     * The match is exact, so "prod" or "Prod" throws IllegalArgumentException, as does null.
     */
    public static DeploymentSystemType valueOf(String name)
    {
        Object member = null;
        if (name != null) {
            member = _memberTable.get(name);
        }

        if (member == null) {
            String err = "'" + name + "' is not a valid DeploymentSystemType";
            throw new IllegalArgumentException(err);
        }

        return ((DeploymentSystemType) member);
    }
}
