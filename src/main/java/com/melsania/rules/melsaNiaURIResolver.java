/*
 * Resolves stylesheet references during XSLT transformation by reading files from one fixed
 * directory.
 */
package com.melsania.rules;

import java.io.FileInputStream;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

public class melsaNiaURIResolver implements URIResolver {

    private static Logger cat = Logger.getLogger(melsaNiaURIResolver.class);
    private String path;

    public melsaNiaURIResolver(String path)
    {
        String separator =  System.getProperty("file.separator");
        this.path = path;
        if (!this.path.endsWith(separator) )
            this.path = this.path + separator;
    }

    public Source resolve(String xslName, String base)
        throws TransformerException
    {
        try
        {
            // The base argument is ignored, and every name is resolved against the fixed
            // directory. On any failure the error is logged and null is returned, which JAXP
            // treats as a request for its default resolution.
            return new StreamSource(new FileInputStream(path + xslName));
        } catch (Exception e)
        {
            cat.error("Exception in melsaNiaURIResolver reading file "+xslName);
        }
        return null;
    }
}
