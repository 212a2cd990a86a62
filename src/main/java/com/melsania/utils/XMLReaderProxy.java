package com.melsania.utils;

import java.io.StringReader;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Wraps the XMLReader that parses a remote response so that it never fetches anything: every
 * external entity and external DTD resolves to empty text, whatever entity resolver or features
 * the transformer reading the SAXSource sets. All else passes through to the wrapped reader.
 */
public class XMLReaderProxy extends XMLFilterImpl
{
    private static final Logger cat = Logger.getLogger(XMLReaderProxy.class);

    public XMLReaderProxy(XMLReader reader)
    {
        super(reader);
    }

    public InputSource resolveEntity(String publicId, String systemId)
    {
        if (cat.isDebugEnabled())
            cat.debug("Not resolving external entity " + systemId);
        return new InputSource(new StringReader(""));
    }
}
