package com.melsania.serviceProvider;

/**
 * The <code>xDistributorVersion</code> class contains
 * the version numbers and build date of the xDistributor.
 *
 */
public class xDistributorVersion {
	/**
	 * These are static fields, so callers read them without an instance.
	 */
	public static String	MajorVersion		= "3";
	public static String	MinorVersion		= "4";
	public static String	MinorMinorVersion	= "156";
	public static String	BuildDate			= "Jul 16, 2009 15:36:04 IST (Release)";
}
