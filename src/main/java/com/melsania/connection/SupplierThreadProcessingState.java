package com.melsania.connection;

import com.melsania.connection.exception.ConnectorException;

/**
 * This class holds downtime processing state of the current supplier processing thread.
 *
 */
public class SupplierThreadProcessingState
{
    /* flag indicating that the rules declared the supplier unresponsive */
    private boolean informedUnresponsive;
    /* flag indicating that the rules declared the message processing timed out */
    private boolean informedTimeout;
    /* the last exception thrown by the connector */
    private ConnectorException lastException = null;

    /**
     * Fresh state: both flags false and no exception.
     */
    public SupplierThreadProcessingState()
    {
        init();
    }

    /**
     * Public so one instance can be cleared and reused. It resets every field to the same values a
     * new instance starts with.
     */
    public void init()
    {
        informedTimeout = false;
        informedUnresponsive = false;
        lastException = null;
    }

    /**
     * @return the informedTimeout
     */
    public boolean isInformedTimeout()
    {
        return informedTimeout;
    }

    /**
     * @param informedTimeout the informedTimeout to set
     */
    public void setInformedTimeout(boolean informedTimeout)
    {
        this.informedTimeout = informedTimeout;
    }

    /**
     * @return the informedUnresponsive
     */
    public boolean isInformedUnresponsive()
    {
        return informedUnresponsive;
    }

    /**
     * @param informedUnresponsive the informedUnresponsive to set
     */
    public void setInformedUnresponsive(boolean informedUnresponsive)
    {
        this.informedUnresponsive = informedUnresponsive;
    }

    /**
     * @return the lastException
     */
    public ConnectorException getLastException()
    {
        // Null until an exception is set and again after init().
        return lastException;
    }

    /**
     * @param lastException the lastException to set
     */
    public void setLastException(ConnectorException lastException)
    {
        this.lastException = lastException;
    }

    public String toString()
    {
        // The name printed is that of the calling thread, which need not be the thread this state
        // describes.
        return "The state of supplier thread [" + Thread.currentThread().getName() + "] is: unresponsive=" + this.informedUnresponsive
            + " timeout: " + this.informedTimeout + " exception: " + lastException;
    }
}
