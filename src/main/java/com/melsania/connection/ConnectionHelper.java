package com.melsania.connection;

import com.melsania.serviceProvider.ServerThread;

import org.apache.log4j.Logger;

/**
 * Static entry points for the rules. Every method delegates to ServerThread and its processing
 * state; nothing is stored here.
 */
public class ConnectionHelper
{
    /**
     * Called by the rules to declare that the current supplier thread is unresponsive.
     */
    public static void informUnresponsive() {
        // The guard skips building the message string when debug logging is off.
        if (cat.isDebugEnabled())
            cat.debug("Rules declared that supplier thread [" + Thread.currentThread().getName() + "] is unresponsive");
        ServerThread.informUnresponsive();
    }

    /**
     * Called by the rules to declare that the current supplier thread has timed out.
     */
    public static void informTimeout() 
    {
        if (cat.isDebugEnabled())
            cat.debug("Rules declared that supplier thread [" + Thread.currentThread().getName() + "] has timed out");

        ServerThread.informTimeout();
    }

    /**
     * Returns text of the latest exception
     * @return the latest exception text received from supplier response
     */
    public static String getErrorText() {
    	// Expects a connector exception to have been recorded; the chain dereferences
    	// getLastException() without a null check.
    	return ServerThread.getProcessingState().getLastException().getText();
    }

    /**
     * This call returns the error exception of the last connection session
     * @return	Returns the exception string of the last exception thrown by the connector.
     */
    public static String getErrorException()
    {
    	// Same precondition as getErrorText: a last exception must be present.
    	return ServerThread.getProcessingState().getLastException().getExceptionString();
    }

    /**
     * @return	Returns true if the supplier thread with the current name has 
     * been timed out by the rule. False otherwise.
     */
    public static boolean isTimeout() 
    {
        return ServerThread.getProcessingState().isInformedTimeout();
    }

    /**
     * @return	Returns true if the supplier thread with the current name has 
     * been declared supplier unresponsive. False otherwise.
     */
    public static  boolean isUnresponsive() 
    {
        return ServerThread.getProcessingState().isInformedUnresponsive();
    }

    private static final Logger cat = Logger.getLogger(ConnectionHelper.class);

    private static final boolean debug = cat.isDebugEnabled();
}
