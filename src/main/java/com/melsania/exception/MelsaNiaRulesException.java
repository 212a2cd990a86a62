package com.melsania.exception;

/**
 * Raised when compiled aggregation rules cannot be found, compiled or loaded.
 */
public class MelsaNiaRulesException extends Exception
{
    public MelsaNiaRulesException(String message)
    {
        super(message);
    }

    public MelsaNiaRulesException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
