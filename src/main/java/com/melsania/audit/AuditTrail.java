package com.melsania.audit;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Records audit events: what a user did, through the central audit writer.
 */
public class AuditTrail
{
    private static Logger cat = Logger.getLogger(AuditTrail.class);

    /** Records what the user of the request did. */
    public static void event(HttpServletRequest request, String text)
    {
        try
        {
            String user = request == null ? null : request.getRemoteUser();
            String address = request == null ? null : request.getRemoteAddr();
            event(new Event(user, address, text));
        }
        catch (Exception e)
        {
            cat.error("Cannot record the audit event " + text, e);
        }
    }

    /** Records an event. */
    public static void event(Event event)
    {
        try
        {
            Central.getInstance().write(event);
        }
        catch (Exception e)
        {
            cat.error("Cannot record the audit event " + event, e);
        }
    }
}
