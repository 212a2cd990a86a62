/*
 * Tracks consecutive send failures and marks a message down. inform records each outcome, and
 * throttleRequest tells callers to skip sending once failures pass the configured limit, until a
 * retry time set at markdown has passed.
 */
package com.melsania.serviceProvider;

import com.melsania.connection.DowntimeManagementConfiguration;

import org.apache.log4j.Logger;

public class UnresponsiveMessageManager {
	
    private static Logger cat = Logger.getLogger(UnresponsiveMessageManager.class);

    /**
     * A limit of 0 disables tracking: inform ignores outcomes, the count stays 0 and nothing is
     * throttled.
     */
    int maxSubsequentFailures = 0;
    long delayToRetry = 0;
    
    volatile int subsequentFailures = 0;
    volatile long retryTime = System.currentTimeMillis();
    
	
	/**
	 * Used to determine whether a particular request should be sent.
	 * @return true if the send should be 'throttled' for this request;
	 * otherwise false;
	 */
	public boolean throttleRequest() {
		
		// With a limit of 3: after the fourth failure the count is clamped to 3 and retryTime
		// moves ahead, so 3 < 3 fails and sends are skipped until retryTime passes.
		boolean send = subsequentFailures == 0;
		if (!send) {
			send = (subsequentFailures < maxSubsequentFailures ||
									   System.currentTimeMillis() > retryTime);
			
		}
	
    	if(cat.isDebugEnabled() && maxSubsequentFailures > 0) {
    		cat.debug((send ? "Sending" : "Not sending") + "request for supplier: " +
    				"message: ");

    	}
    	return !send;
	}

    public synchronized void inform(boolean success){

    	if(maxSubsequentFailures > 0) {
    		if(success) {
    			if(subsequentFailures > 0)
					cat.debug("Supplier: " + " message: " +" is now back online");
    			subsequentFailures = 0;
    		}
    		else {
    			
    			if(++subsequentFailures > maxSubsequentFailures) {
    				retryTime = System.currentTimeMillis() + delayToRetry;
    				// Clamping holds the count at the limit, so each further failure only pushes
    				// retryTime forward.
    				subsequentFailures = maxSubsequentFailures;
					cat.debug("Supplier: " + " message: " + " is (still) off-line");
    			}
    		}
    			
    	}
    	    
    }

    
	public UnresponsiveMessageManager(DowntimeManagementConfiguration.IrresponsiveMessageConfiguration imc) {
		maxSubsequentFailures = imc.getMarkdownAfterNConsecutiveFailures();
		
	    // config denotes this figure in seconds, we want it in milliseconds.
        delayToRetry = imc.getRetryPeriod() * 1000L;
	}
	
	
	public String toString() {
		return "Configured for: " +
			maxSubsequentFailures + 
			" with retry delay of: " + delayToRetry +
			"; current subsequent failures of " + subsequentFailures +
			" and retryTime of " + retryTime;
			
	}
    

}
