package com.melsania.audit;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The audit trail's central writer: one singleton that appends each audit event, as one line of
 * XML, to the day's file in the output folder.  The configuration file's root carries the status:
 * audit events are written unless its attribute Enabled is "false".
 */
public abstract class Central
{
    private static Logger cat = Logger.getLogger(Central.class);
    private static Central instance;

    private boolean enabled = true;
    private Writer out;
    private String day;

    public static synchronized Central getInstance()
    {
        if (instance == null)
        {
            instance = new CentralImpl();
            instance.configure();
        }
        return instance;
    }

    /** The folder the daily audit files are written in. */
    protected abstract String getOutputFolder();

    /** The status and configuration file of the audit trail. */
    protected abstract String getConfigPath();

    private void configure()
    {
        File config = new File(getConfigPath());
        if (!config.exists())
        {
            cat.warn("No audit trail configuration " + config + ": events are written");
            return;
        }
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Element root = factory.newDocumentBuilder().parse(config).getDocumentElement();
            enabled = !"false".equalsIgnoreCase(root.getAttribute("Enabled"));
        }
        catch (Exception e)
        {
            cat.error("Cannot read the audit trail configuration " + config, e);
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /** Appends the event to the day's file. */
    public synchronized void write(Event event) throws IOException
    {
        if (!enabled)
            return;
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (out == null || !today.equals(day))
        {
            shutdown();
            File folder = new File(getOutputFolder());
            folder.mkdirs();
            out = new FileWriter(new File(folder, "AuditTrail-" + today + ".xml"), true);
            day = today;
        }
        out.write(event.toString());
        out.write(System.getProperty("line.separator"));
        out.flush();
    }

    /** Closes the current file. */
    public synchronized void shutdown()
    {
        if (out == null)
            return;
        try
        {
            out.close();
        }
        catch (IOException e)
        {
            cat.error("Cannot close the audit trail", e);
        }
        out = null;
    }

    static Document newDocument() throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
}
