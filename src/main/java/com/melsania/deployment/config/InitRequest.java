package com.melsania.deployment.config;

import com.melsania.security.Certificate;

/**
 * Request to initialise a deployment (OJ_DeployInitRQ).
 */
public class InitRequest extends Request
{
    public InitRequest(Certificate cert) throws Exception
    {
        // Sends OJ_DeployInitRQ with the given certificate and no other content.
        super("OJ_DeployInitRQ", cert);
    }
}
