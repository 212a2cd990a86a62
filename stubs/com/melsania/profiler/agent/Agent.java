package com.melsania.profiler.agent;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Stand-in for the native profiler's Java front, whose library (MelsaNiaProfiler) cannot be had here.
 * profiler/Monitor only calls it when that library has loaded, so this stand-in profiles nothing:
 * the calls do nothing and the documents come back empty.
 */
public class Agent
{
    private static final Agent instance = new Agent();
    private String traceClass = "";

    public static Agent getInstance()
    {
        return instance;
    }

    public void dumpStacks() {}

    public void start() {}

    public void stop() {}

    public void startMemory() {}

    public void stopMemory(Object object) {}

    public void clear() {}

    public void setTraceClass(String traceClass)
    {
        this.traceClass = traceClass;
    }

    public String getTraceClass()
    {
        return traceClass;
    }

    public Document getObjects()
    {
        return empty("Objects");
    }

    public Document toDocument()
    {
        return empty("Profile");
    }

    private static Document empty(String root)
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(doc.createElement(root));
            return doc;
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e.toString());
        }
    }
}
