package com.melsania.serviceProvider;

import com.melsania.common.VersionChecker;

/**
 * Contains SPM related version information.
 * 
 */

public class CommonVersion extends VersionChecker {

	/**
	 * Create the class holding SPM related version information.
	 * 
	 * @param pName Name of the product.
	 */
	public CommonVersion(String pName) {
		super(pName);
	}

	/**
	 * Fixed version string reported for this product; isRelease always answers true.
	 */
	public String getVersion() {
		return "1.2.34";
	}

	public boolean isRelease() {
		return true;
	}
}
