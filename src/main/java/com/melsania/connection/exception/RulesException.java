/*
 * Subclass of ConnectorException that tags its errors with ErrorWrapper.RULES through getSource.
 * Its five constructors forward text, cause, DOM error payload or error code unchanged to the
 * superclass.
 */
package com.melsania.connection.exception;

import org.w3c.dom.Document;

import com.melsania.messaging.ErrorWrapper;

/**
 * Thrown by compiled rules and the message wrappers when a rule fails or raises an error.
 */
public class RulesException extends ConnectorException
{
    public RulesException(String text, Throwable exception, Document errorPayload)
    {
        super(text, exception, errorPayload);
    }

    public RulesException(String text, Throwable exception)
    {
        super(text, exception);
    }

    public RulesException(String text)
    {
        super(text);
    }

    public RulesException(String text, String code)
    {
        super(text, code);
    }

    /**
     * The parameters arrive as text, cause, code but reach the superclass as text, code, cause.
     */
    public RulesException(String text, Throwable exception, String code)
    {
        super(text, code, exception);
    }

    public String getSource()
    {
        return ErrorWrapper.RULES;
    }
}
