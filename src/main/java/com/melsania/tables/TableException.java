package com.melsania.tables;

/**
 * Raised when a rule table cannot be loaded, stored, queried or validated.
 */
public class TableException extends Exception
{
    public TableException(String message)
    {
        super(message);
    }

    public TableException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
