/*
 * Writes one info-level log line for each request received and each response returned. Each line
 * is tagged with the process id in hex, the request's tag name and the client id. Both methods
 * return before building any text when info logging is off.
 */
package com.melsania.serviceProvider;

import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;

import org.apache.log4j.Logger;

public class MessageLogger {
    private static final Logger cat = Logger.getLogger(MessageLogger.class);
    private static final boolean debug = cat.isDebugEnabled();

    public static void request(long idParam, MessageWrapper message, String clientId)
    {
        if (!cat.isInfoEnabled()) return;

        StringBuffer buf = new StringBuffer();

        buf.append("PROCESS ");
        // The id is printed as unsigned hex, so 255 appears as "ff" and -1 as "ffffffffffffffff".
        buf.append(Long.toHexString(idParam));
        buf.append(": Received request <");

        if (message == null)
        {
            buf.append("unknown");
        }
        else
        {
            buf.append(message.getTagName());
        }

        buf.append("/> for client ");
        buf.append(clientId);

        cat.info(buf.toString());
    }

    public static void response(long idParam, MessageWrapper request, ResponseMessageWrapper response, String clientId)
    {
        if (!cat.isInfoEnabled()) return;

        StringBuffer buf = new StringBuffer();

        buf.append("PROCESS ");
        buf.append(Long.toHexString(idParam));
        buf.append(": Returning response for <");

        // A null response also prints "unknown", even when the request and its tag name are
        // available.
        if (response == null || request == null)
        {
            buf.append("unknown");
        }
        else
        {
            buf.append(request.getTagName());
        }

        buf.append("/> from client ");
        buf.append(clientId);
        cat.info(buf.toString());
    }
}
