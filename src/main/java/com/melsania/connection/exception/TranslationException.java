/*
 * A ConnectorException subtype whose constructors pass text, cause and an optional DOM error
 * payload straight to the superclass, and whose source is fixed to ErrorWrapper.XSLT.
 */
package com.melsania.connection.exception;

import org.w3c.dom.Document;

import com.melsania.messaging.ErrorWrapper;

/**
 * Thrown when a request or response cannot be translated with its XSL.
 */
public class TranslationException extends ConnectorException
{
    public TranslationException(String text, Throwable exception, Document errorPayload)
    {
        super(text, exception, errorPayload);
    }

    public TranslationException(String text, Throwable exception)
    {
        super(text, exception);
    }

    public TranslationException(String text)
    {
        super(text);
    }

    /**
     * Returns the same constant for every instance, whatever text, cause or payload it was built
     * with.
     */
    public String getSource()
    {
        return ErrorWrapper.XSLT;
    }
}
