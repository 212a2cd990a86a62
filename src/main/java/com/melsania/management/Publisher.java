package com.melsania.management;

import org.apache.log4j.Logger;

/**
 * This class holds the user details associated with published messages
 */
public class Publisher
{
    private static final Logger cat =
            Logger.getLogger(Publisher.class.getName());
    /**
     * Read once when the class loads, so later log level changes do not switch the message below
     * on or off.
     */
    private static final boolean debug = cat.isDebugEnabled();

    // the userId or session association the message is associated with
    protected static String userId = null;
    // the userType the message is associated with
    protected static String userType = null;

    // this method sets the user details associated with the message
    public static void setUserDetails(String id,String type)
    {
        if (debug)
        {
            StringBuffer buf = new StringBuffer();

            buf.append("setUserDetails(): id = '");
            buf.append(id);
            buf.append("', type = '");
            buf.append(type);
            buf.append('\'');

            cat.debug(buf.toString());
        }

        // Static fields: the last call sets the details seen by every caller.
        userId = id;
        userType = type;
    }
}
