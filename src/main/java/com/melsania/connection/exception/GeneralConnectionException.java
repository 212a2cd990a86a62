/*
 * Connection exception whose constructors take the cause first and pass it on after the message,
 * optionally with a DOM error payload.
 */
package com.melsania.connection.exception;

import org.w3c.dom.Document;

public class GeneralConnectionException extends ConnectionException
{
    public GeneralConnectionException(Throwable cause, String message)
    {
        super(message, cause);
    }

    public GeneralConnectionException(Throwable cause, String message, Document errorPayload)
    {
        super(message, cause, errorPayload);
    }
}
