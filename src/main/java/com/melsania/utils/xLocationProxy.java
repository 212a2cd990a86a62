package com.melsania.utils;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

import com.melsania.tables.Utilities;

/**
 * Reaches the optional location product by name, so that the code runs without it: names of
 * locations for display and sorting.
 */
public class xLocationProxy
{
    private static Logger cat = Logger.getLogger(xLocationProxy.class);

    /**
     * The long-form name of a location code (airport, city, country) in the language, or the code
     * itself when the location product is not there or does not know it.
     */
    public static String getAjaxStringForLocation(String code, String lang)
    {
        if (code == null || !Utilities.usingxLocation())
            return code;
        try
        {
            Method method = Class.forName(Utilities.XLOCATION_CLASS).getMethod("getLocationName",
                new Class[] { String.class, String.class });
            String name = (String) method.invoke(null, new Object[] { code, lang });
            return name == null ? code : name;
        }
        catch (Exception e)
        {
            cat.debug("No location name for " + code, e);
            return code;
        }
    }
}
