/*
 * Connector exception for SOAP faults; each constructor hands its arguments straight to the
 * matching ConnectorException constructor.
 */
package com.melsania.connection.exception;

import org.w3c.dom.Document;

/**
 * A SoapFaultException is thrown when a soap fault is returned.
 */
public class SoapFaultException extends ConnectorException
{
    public SoapFaultException(String text, Throwable exception,
                              Document errorPayload)
    {
        super(text, exception, errorPayload);
    }

    public SoapFaultException(String text, Throwable exception)
    {
        super(text, exception);
    }

    public SoapFaultException(String text, String code)
    {
        super(text, code);
    }

    public String getSource()
    {
        // Fixed source label that sets SOAP faults apart from other ConnectorException subclasses
        // such as the XML one.
        return "SOAP";
    }
}
