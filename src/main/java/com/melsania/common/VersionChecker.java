package com.melsania.common;

import org.apache.log4j.Logger;

/**
 * Base of a product's version holder: on creation it logs the product's version, with a warning
 * when that is a development release.
 */
public abstract class VersionChecker
{
    private static final Logger cat = Logger.getLogger(VersionChecker.class);

    /**
     * @param name name of the product, e.g. "xDistributor".
     */
    public VersionChecker(String name)
    {
        if (isRelease())
            cat.info(name + " version " + getVersion());
        else
            cat.warn(name + " version " + getVersion() + " is a development release");
    }

    public abstract String getVersion();

    /**
     * False for a development (not released) build.
     */
    public abstract boolean isRelease();
}
