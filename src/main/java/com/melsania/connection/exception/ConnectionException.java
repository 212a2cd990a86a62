/*
 * Subclass of ConnectorException whose only added behaviour is getSource, which tags the error as
 * ErrorWrapper.CONNECTION. Its three constructors pass the text, the cause and an optional DOM
 * error payload straight to the superclass.
 */
package com.melsania.connection.exception;

import org.w3c.dom.Document;

import com.melsania.messaging.ErrorWrapper;

/**
 * Thrown when a supplier cannot be reached or the transport fails.
 */
public class ConnectionException extends ConnectorException
{
    public ConnectionException(String text, Throwable exception, Document errorPayload)
    {
        super(text, exception, errorPayload);
    }

    public ConnectionException(String text, Throwable exception)
    {
        super(text, exception);
    }

    public ConnectionException(String text)
    {
        super(text);
    }

    public String getSource()
    {
        return ErrorWrapper.CONNECTION;
    }
}
