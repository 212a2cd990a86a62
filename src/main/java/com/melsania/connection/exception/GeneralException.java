/*
 * Subclass of ConnectorException that tags its errors with ErrorWrapper.OTHER through getSource.
 * Its five constructors forward text, cause, DOM error payload or error code unchanged to the
 * superclass.
 */
package com.melsania.connection.exception;

import org.w3c.dom.Document;

import com.melsania.messaging.ErrorWrapper;

/**
 * Thrown for any other failure of a connector.
 */
public class GeneralException extends ConnectorException
{
    public GeneralException(String text, Throwable exception, Document errorPayload)
    {
        super(text, exception, errorPayload);
    }

    public GeneralException(String text, Throwable exception)
    {
        super(text, exception);
    }

    public GeneralException(String text)
    {
        super(text);
    }

    public GeneralException(String text, String code)
    {
        super(text, code);
    }

    /**
     * This constructor takes the cause before the code but hands the code to the superclass before
     * the cause.
     */
    public GeneralException(String text, Throwable exception, String code)
    {
        super(text, code, exception);
    }

    public String getSource()
    {
        return ErrorWrapper.OTHER;
    }
}
