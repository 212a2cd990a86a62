/*
 * Builds a configuration request for the given certificate, optionally narrowed by Type and Code
 * attributes on its root element.
 */
package com.melsania.deployment.config;

import com.melsania.security.Certificate;

import org.w3c.dom.Element;

public class ConfigurationRequest extends Request
{
    public ConfigurationRequest(Certificate cert, String type, String code) throws Exception
    {
        super("OJ_ConfigurationRQ", cert);

        Element root = super.getRequest().getDocumentElement();
        // A null or empty type adds neither attribute, so Code is only ever set alongside a Type.
        if (type != null && type.length() > 0)
        {
            root.setAttribute("Type", type);
            
            if (code != null && code.length() > 0)
                root.setAttribute("Code", code);            
        }
    }
}
