/*
 * Holds HTTP transport settings for a supplier. The input, output and cache flags and the content
 * type and language come from the supplier's HTTP or HTTPS connector. Per-message HTTP headers are
 * kept in a table keyed by message name. The constructor fills the flags, then calls traverse
 * unless the object is a SOAPConfiguration. readTransportDetails stores headers, and
 * getHTTPHeaders returns them by message name when a request is built.
 */
package com.melsania.connection.http;

import com.melsania.config.rules.HTTPConnector;
import com.melsania.config.rules.HTTPHeader;
import com.melsania.config.rules.HTTPHeaders;
import com.melsania.config.rules.HTTPSConnector;
import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.TransportDetails;
import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.connection.Configuration;
import com.melsania.connection.soap.SOAPConfiguration;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

public class HTTPConfiguration
    extends Configuration
{
    private static Logger cat =
        Logger.getLogger(HTTPConfiguration.class);
    private static boolean debug = cat.isDebugEnabled();
    /**
     * Maps a message name to a synchronized map of header name to value; a message with no stored
     * headers gets null from getHTTPHeaders.
     */
    protected Hashtable headers = new Hashtable();
    private boolean doInput = false;
    private boolean doOutput = false;
    private boolean useCache = false;
    private String contentType = null;
    private String contentLang = null;

    public HTTPConfiguration(Supplier supplier)
        throws Exception
    {
        super(supplier);

        HTTPConnector httpc = supplier.getSPIConnector().getSPIConnectorChoice().getHTTPConnector();

        if (httpc != null)
        {
            doInput = httpc.getDoInput();
            doOutput = httpc.getDoOutput();
            useCache = httpc.getUsesCache();
            contentType = httpc.getContentType();
            contentLang = httpc.getContentLanguage();
        } // if

        HTTPSConnector httpsc = supplier.getSPIConnector().getSPIConnectorChoice().getHTTPSConnector();

        // This block runs after the HTTP one, so when both connectors are configured the HTTPS
        // values replace the HTTP ones.
        if (httpsc != null)
        {
            doInput = httpsc.getDoInput();
            doOutput = httpsc.getDoOutput();
            useCache = httpsc.getUsesCache();
            contentType = httpsc.getContentType();
            contentLang = httpsc.getContentLanguage();
        }

        if (!(this instanceof SOAPConfiguration))
        {
            traverse(supplier);
        } // if

    } // <init>


    public int getConnectionType()
    {
        return ConnectionTypeType.HTTP_TYPE;
    }


    public void readTransportDetails(TransportDetails details,
                                     String messageName)
    {
        HTTPHeaders headers = details.getHTTPHeaders();

        // With no headers nothing is stored, so any map stored earlier for this message name is
        // kept.
        if (headers == null)
            return;

        int count       = headers.getHTTPHeaderCount();
        Map detailsMap  = new HashMap();

        for (int loop=0; loop < count; ++loop)
        {
            HTTPHeader header = headers.getHTTPHeader(loop);

            // A repeated header name keeps its last value, e.g. Accept=a followed by Accept=b
            // leaves Accept=b.
            detailsMap.put(header.getName(), header.getValue());
        } // for

        // Replaces any map stored earlier under the same message name.
        this.headers.put(messageName, Collections.synchronizedMap(detailsMap));
    } // readTransportDetails


    public Map getHTTPHeaders(String messageName)
    {
        return (Map)headers.get(messageName);
    }

    public boolean getDoInput()
    {
        return doInput;
    } // getDoInput

    public boolean getDoOutput()
    {
        return doOutput;
    } // getDoOutput

    public boolean getDoOutput(String messageName)
    {
        return getTranslation().getDoOutput(messageName);
    } // getDoOutput

    public boolean getUseCache()
    {
        return useCache;
    } // getUseCache

    public String getContentType()
    {
        return contentType;
    } // getContentType

    public String getContentLanguage()
    {
        return contentLang;
    } // getContentLanguage
}
