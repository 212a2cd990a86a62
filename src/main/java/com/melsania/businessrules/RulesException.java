package com.melsania.businessrules;

/**
 * Raised when a business rule or rule set cannot be loaded, compiled, edited or run.
 */
public class RulesException extends Exception
{
    public RulesException(String message)
    {
        super(message);
    }

    public RulesException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
