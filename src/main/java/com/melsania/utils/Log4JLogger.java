package com.melsania.utils;

import com.melsania.utils.logging.SerialiserBase;

import java.io.ByteArrayOutputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Logs XML through Log4J. Once a serialiser is set (InitThread does so when Log4J scrambling is
 * configured) the XML is masked by it; otherwise it is written as it is. Each thread reuses its
 * own buffer until clear() is called at the end of a request.
 */
public class Log4JLogger
{
    private static SerialiserBase serialiser = null;

    private static final ThreadLocal buffer = new ThreadLocal();

    private Log4JLogger()
    {
    }

    public static void setSerialiser(SerialiserBase masking)
    {
        serialiser = masking;
    }

    /**
     * Logs text followed by the XML of node at debug level, when debug is enabled for cat.
     */
    public static void debug(Logger cat, String text, Node node)
    {
        if (!cat.isDebugEnabled())
            return;
        ByteArrayOutputStream ostr = (ByteArrayOutputStream) buffer.get();
        if (ostr == null)
        {
            ostr = new ByteArrayOutputStream();
            buffer.set(ostr);
        }
        ostr.reset();
        try
        {
            SerialiserBase masking = serialiser;
            if (masking != null)
                masking.serialise(node, ostr);
            else
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(ostr));
            cat.debug(text + ostr.toString("UTF-8"));
        }
        catch (Exception e)
        {
            cat.debug(text + "(XML not written: " + e.getMessage() + ")");
        }
    }

    /**
     * Drops this thread's buffer, so a large message is not kept after its request.
     */
    public static void clear()
    {
        buffer.remove();
    }
}
