package com.melsania.businessrules.helpers.pricing;

/** Thrown when product prices in the request or response do not
 * correspond to those required to perform an operation.
 */
public class PricingException extends Exception
{
    public PricingException(String msg)
    {
        super(msg);
    }
	
    /**
     * Keeps the underlying cause attached so its stack trace is not lost.
     */
    public PricingException(String msg, Throwable exc)
    {
    	super(msg, exc);
    }
}
