package com.melsania.deployment;

/**
 * Raised when a deployment bundle cannot be packed, sent, unpacked, committed or rolled back.
 */
public class DeploymentException extends Exception
{
    public DeploymentException(String message)
    {
        super(message);
    }

    public DeploymentException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
