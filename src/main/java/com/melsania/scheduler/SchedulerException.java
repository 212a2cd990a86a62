package com.melsania.scheduler;

/**
 * Raised when a scheduled task cannot be read, fetched or run.
 */
public class SchedulerException extends Exception
{
    public SchedulerException(String message)
    {
        super(message);
    }

    public SchedulerException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
