/*
 * Abstract checked exception for connector failures that carries an optional cause, an optional
 * DOM error payload and a code string, while each subclass names its source through getSource. The
 * constructors chain down to the three-argument one, and the two that take a code set it
 * afterwards. getText turns a missing message into an empty string, and the code stays empty
 * unless a code constructor sets it.
 */
package com.melsania.connection.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.w3c.dom.Document;

public abstract class ConnectorException
    extends Exception
{
    private final Document payload;
    private String code = "";

    public ConnectorException(String text,
                              Throwable exception,
                              Document errorPayload)
    {
        super(text, exception);

        payload = errorPayload;

    }

    public ConnectorException(String text, Throwable exception)
    {
        this(text, exception, null);
    }

    public ConnectorException(String text)
    {
        // The cast picks the (String, Throwable) overload; a bare null would also match the
        // (String, String) constructor and would not compile.
        this(text, (Throwable)null);
    }

    public ConnectorException(String text, String code)
    {
        this(text, (Throwable)null);

        this.code = code;
    }


    public ConnectorException(String text, String code, Throwable exception)
    {
        this(text, exception);

        this.code = code;

    }


    public Throwable getException()
    {
        return super.getCause();
    }

    public String getExceptionString()
    {
        Throwable exception = getException();

        if (exception != null)
        {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            exception.printStackTrace(pw);

            return sw.toString();
        }

        return "";
    }

    public String getText()
    {
        String text = super.getMessage();

        if (text == null)
            return "";

        return text;
    }

    public abstract String getSource();

    public String getCode()
    {
        return code;
    }

    public Document getErrorPayload()
    {
        return payload;
    }
}
