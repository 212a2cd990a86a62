/*
 * Builds a deployment refresh request for the given certificate, tagged with a type and code.
 */
package com.melsania.deployment.config;

import com.melsania.security.Certificate;

import org.w3c.dom.Element;

public class RefreshRequest extends Request
{
    public RefreshRequest(Certificate cert, String type, String code) throws Exception
    {
        super("OJ_DeployRefreshRQ", cert);

        Element root = super.getRequest().getDocumentElement();
        // Both attributes are set with no null or empty check.
        root.setAttribute("Type", type);
        root.setAttribute("Code", code);
    }
}
