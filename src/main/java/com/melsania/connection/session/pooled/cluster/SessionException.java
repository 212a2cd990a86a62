package com.melsania.connection.session.pooled.cluster;

/**
 * Raised when the clustered session pool cannot hand out, return or store a session.
 */
public class SessionException extends Exception
{
    public SessionException(String message)
    {
        super(message);
    }

    public SessionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
