package com.melsania.connection.exception;

import org.w3c.dom.Document;

/**
 * A XMLFormatException is a type of ConnectorException that is thrown when the content returned from the
 * target site is unexpected and results in the content returned from it not being parsed
 * as expected
 */
public class XMLFormatException
    extends ConnectorException
{
    /**
     * Keeps the unparseable response document so callers can inspect it.
     */
    public XMLFormatException(String text, Throwable exception,
                              Document errorPayload)
    {
        super(text, exception, errorPayload);
    }

    @SuppressWarnings ({"JavaDoc"})
    public XMLFormatException(String text, Throwable exception)
    {
        super(text, exception);
    }

    @SuppressWarnings ({"JavaDoc"})
    public XMLFormatException(String text)
    {
        super(text);
    }

    /**
     * Code is stored after the superclass constructor runs; text and cause go to Exception.
     */
    @SuppressWarnings ({"JavaDoc"})
    public XMLFormatException(String text, String code, Throwable exception)
    {
        super(text, code, exception);
    }

    @SuppressWarnings ({"JavaDoc"})
    public XMLFormatException(String text, String code)
    {
        super(text, code);
    }

    /**
     * Lets handlers tell XML parsing failures apart from other connector failures.
     */
    public String getSource()
    {
        return "XML";
    }
}
