/*
 * Supplies one lazily created shared Serialiser, whose serialise method from the base class is
 * what MessageLogger uses to write DOM nodes. It names its configuration file using the XDISTHOME
 * system property. A command-line entry point parses an XML file and serialises it to standard
 * output.
 */
package com.melsania.messaging.logging;

import com.melsania.utils.DOMUtilities;
import com.melsania.utils.logging.SerialiserBase;

import java.io.File;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class Serialiser extends SerialiserBase
{
	/** LOG4J init. */

	private static final Logger cat = Logger.getLogger(Serialiser.class);
	/** LOG4J debug. */
	private static final boolean debug = cat.isDebugEnabled();

    /**
     * volatile lets getInstance read this without locking and still see a fully constructed
     * instance.
     */
    private static volatile Serialiser singleton = null;

    private Serialiser()
    {
    }

    /**
     * Rechecks under the class lock so that threads racing on first use construct only one
     * instance.
     */
    private static synchronized Serialiser getInstanceSync()
    {
        if (singleton != null)
        {
            return singleton;
        }
        else
        {
            singleton = new Serialiser();
            return singleton;
        }
    }

    public static Serialiser getInstance()
    {
        if (singleton != null)
        {
            return singleton;
        }
        else
        {
            return Serialiser.getInstanceSync();
        }
    }

    /**
     * Replaces the shared instance with a new one under the same class lock that getInstanceSync
     * uses; callers that already hold the old reference keep using it.
     */
    public void init()
    {
        synchronized (Serialiser.class)
        {
            singleton = new Serialiser();
        }
    }

    /**
     * Resolves to XDISTHOME/config/melsania/system/LoggingConfig.xml.
     */
    protected String getFileName()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(System.getProperty("XDISTHOME"));
        buf.append(File.separator);
        buf.append("config");
        buf.append(File.separator);
        buf.append("melsania");
        buf.append(File.separator);
        buf.append("system");
        buf.append(File.separator);
        buf.append("LoggingConfig.xml");

        return buf.toString();
    }

    public static void main(String[] args)
    {
        // Exactly one argument, the XML file to parse, is required; otherwise it prints usage and
        // exits with status -1.
        if(args.length != 1)
        {
            System.err.println("USAGE: serialise <xml-file>");
            System.exit(-1);
        }

        try
        {
            Document doc = DOMUtilities.parse(new java.io.File(args[0]));

            Serialiser serialiser = Serialiser.getInstance();

            serialiser.serialise(doc, System.out);
        }
        catch (Throwable ex)
        {
            // Any failure from parsing or serialising is reported on standard error rather than
            // rethrown.
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        }
    }
}
