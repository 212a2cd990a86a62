/*
 * Provides the two aggregation data formats, XML and HTML, as single shared objects that carry an
 * int code (0 or 1) and an upper-case name. The constants are built first, then init() indexes
 * them by name into the table that valueOf and enumerate read.
 */
package com.melsania.config.rules.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class AggregationDataFormatType
    implements Serializable {
    public static final int XML_TYPE = 0;
    public static final AggregationDataFormatType XML = new AggregationDataFormatType(
        XML_TYPE, "XML");
    public static final int HTML_TYPE = 1;
    public static final AggregationDataFormatType HTML = new AggregationDataFormatType(
        HTML_TYPE, "HTML");
    /**
     * Placed after XML and HTML: static initialization runs top to bottom, and init() needs both
     * constants already built.
     */
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    private AggregationDataFormatType(int type, String value) {
        this.type = type;
        this.stringValue = value;
    }

    public static Enumeration enumerate() {
        return (_memberTable.elements());
    }

    public int getType() {
        return (this.type);
    }

    private static Hashtable init() {
        Hashtable members = new Hashtable();

        members.put("XML", XML);
        members.put("HTML", HTML);

        return members;
    }

    public String toString() {
        return (stringValue);
    }

    /**
     * The match is case-sensitive, so "xml" is rejected with IllegalArgumentException, and so is
     * null.
     */
    public static AggregationDataFormatType valueOf(String name) {
        Object member = null;

        if (name != null) {
            member = _memberTable.get(name);
        }

        if (member == null) {
            String err = "'" + name +
                "' is not a valid AggregationDataFormatType";
            throw new IllegalArgumentException(err);
        }

        return ((AggregationDataFormatType) member);
    }
}
