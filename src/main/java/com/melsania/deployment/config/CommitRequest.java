/*
 * Builds a deployment commit request message that carries the given certificate.
 */
package com.melsania.deployment.config;

import com.melsania.security.Certificate;

public class CommitRequest extends Request
{
    public CommitRequest(Certificate cert) throws Exception
    {
        super("OJ_DeployCommitRQ", cert);
    }
}
