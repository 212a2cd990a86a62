package com.melsania.utils;

import com.melsania.messaging.StylesheetResolver;

import java.io.File;
import java.util.Hashtable;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

/**
 * The compiled stylesheets of one folder (a Java connector supplier's xsl folder), each compiled
 * once on first use and shared from then on. Templates may be shared between threads; make a new
 * Transformer from them for every transformation.
 */
public class TemplateCache
{
    private static final Logger cat = Logger.getLogger(TemplateCache.class);

    private final String folder;

    private final Hashtable templates = new Hashtable();

    /**
     * @param folder the folder that holds the stylesheets.
     */
    public TemplateCache(String folder)
    {
        this.folder = folder;
    }

    /**
     * Returns the compiled stylesheet of the named file in the folder, e.g. "request.xsl".
     */
    public Templates getTemplates(String name) throws TransformerConfigurationException
    {
        Templates compiled = (Templates) templates.get(name);
        if (compiled != null)
            return compiled;

        synchronized (this)
        {
            compiled = (Templates) templates.get(name);
            if (compiled == null)
            {
                String path = folder + File.separator + name;
                if (cat.isDebugEnabled())
                    cat.debug("Compiling stylesheet " + path);
                TransformerFactory factory = TransformerFactory.newInstance();
                factory.setURIResolver(new StylesheetResolver(path));
                compiled = factory.newTemplates(new StreamSource(new File(path)));
                templates.put(name, compiled);
            }
            return compiled;
        }
    }
}
