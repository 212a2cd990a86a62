package com.melsania.exception;

/**
 * Raised when an e-mail cannot be built or sent.
 */
public class MelsaNiaSMTPException extends Exception
{
    public MelsaNiaSMTPException(String message)
    {
        super(message);
    }

    public MelsaNiaSMTPException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public MelsaNiaSMTPException(Throwable cause)
    {
        super(cause);
    }
}
