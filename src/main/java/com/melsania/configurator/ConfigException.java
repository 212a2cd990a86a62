package com.melsania.configurator;

/**
 * Raised when a configuration cannot be read, written or is not valid.
 */
public class ConfigException extends Exception
{
    public ConfigException(String message)
    {
        super(message);
    }

    public ConfigException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
