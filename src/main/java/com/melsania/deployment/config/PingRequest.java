/*
 * Builds a ping request message that carries no certificate.
 */
package com.melsania.deployment.config;

public class PingRequest extends Request
{
    public PingRequest() throws Exception
    {
        super("OJ_PingRQ", null);
    }
}
