package com.melsania.exception;

/**
 * Raised when a message client cannot send a message or read its answer.
 */
public class MelsaNiaMessageException extends Exception
{
    public MelsaNiaMessageException(String message)
    {
        super(message);
    }

    public MelsaNiaMessageException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
