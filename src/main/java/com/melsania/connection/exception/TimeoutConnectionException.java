/*
 * Timeout exception whose constructors take cause then message and pass them on in
 * message-then-cause order, with an optional DOM error payload.
 */
package com.melsania.connection.exception;

import org.w3c.dom.Document;

public class TimeoutConnectionException extends TimeoutException {
    public TimeoutConnectionException(Throwable cause, String message)
    {
        super(message, cause);
    }

    public TimeoutConnectionException(Throwable cause, String message, Document errorPayload)
    {
        super(message, cause, errorPayload);
    }
}
