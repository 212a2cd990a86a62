package com.melsania.io;

/**
 * Raised when a file cannot be saved because another user changed it since it was read, or it cannot be written.
 */
public class LockedFileException extends Exception
{
    public LockedFileException(String message)
    {
        super(message);
    }

    public LockedFileException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
