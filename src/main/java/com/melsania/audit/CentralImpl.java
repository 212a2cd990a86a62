package com.melsania.audit;

import java.io.File;

/**
 * A concrete implementation of {@link Central} whose audit output folder and
 * configuration file are located under the directory named by the Java System
 * property XDISTHOME.
 */
public class CentralImpl extends Central
{

    /**
     * Returns a string that indicates the path of the file system
     * directory used as the root of the directory tree that is where the audit
     * files are written.  This returns the value of the
     * Java System property with name XDISTHOME followed by the platform file
     * path separator followed by the string "audit".
     * @return A non-<code>null</code> string with the path of the file
     * system directory used as the root of the directory tree that is where the
     * audit files are written.
     */
    protected String getOutputFolder()
    {
        StringBuffer buf = new StringBuffer();
        // If XDISTHOME is unset, getProperty returns null and StringBuffer appends the text
        // "null", so the result is still non-null but becomes a relative path such as
        // "null/audit".
        buf.append(System.getProperty("XDISTHOME"));
        // The separator is the platform's, so with XDISTHOME=/opt/x on Unix the result is
        // "/opt/x/audit", with no trailing separator.
        buf.append(File.separator);
        buf.append("audit");
        return(buf.toString());
    } // end of getOutputFolder()

    /**
     * Returns a string that indicates the path of the status and
     * configuration XML file for the audit trail.  This returns the value
     * of the Java System property with name XDISTHOME followed by the platform
     * file path separator followed by the string "config" followed by the
     * separator and then followed by the string "melsania" followed by the
     * separator and then followed by the string "system" followed by the
     * separator and then followed by the string "AuditTrail.xml".
     * @return A non-<code>null</code> string with the path of the
     * status and configuration XML file for the audit trail.
     */
    protected String getConfigPath()
    {
        StringBuffer buf = new StringBuffer();
        // This reads the property on every call, so a change to XDISTHOME affects later calls.
        buf.append(System.getProperty("XDISTHOME"));
        buf.append(File.separator);
        buf.append("config");
        buf.append(File.separator);
        buf.append("melsania");
        buf.append(File.separator);
        buf.append("system");
        buf.append(File.separator);
        buf.append("AuditTrail.xml");
        return(buf.toString());
    } // end of getConfigPath()

} // end of class CentralImpl
