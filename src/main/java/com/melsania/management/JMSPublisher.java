package com.melsania.management;

import org.apache.log4j.Logger;

/**
 * This class holds the user details associated with published messages
 */
public class JMSPublisher
{
    private static final Logger cat =
            Logger.getLogger(JMSPublisher.class.getName());
    // the userId or session association the message is associated with
    protected static String userId = null;
    // the userType the message is associated with
    protected static String userType = null;
    // this method sets the user details associated with the message
    public static void setUserDetails(String id,String type)
    {
        cat.debug("setUserDetails id = "+id+" type = "+type);
        // Both fields are static, so the last call sets the user details for every caller in the
        // JVM.
        userId = id;
        userType = type;
    }
}
