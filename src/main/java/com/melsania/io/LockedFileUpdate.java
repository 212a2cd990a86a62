package com.melsania.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Saves an XML file unless someone else saved it since it was read (optimistic locking). The
 * caller passes the file time it read the document at; a file that is newer now is refused.
 * A saved root carries who saved it (Username, Address), when (Timestamp, in the form
 * yyyy-MM-dd'T'HH:mm:ss.SSSS +0000 that the loaders also stamp) and the document Version.
 */
public class LockedFileUpdate
{
    private static final Logger cat = Logger.getLogger(LockedFileUpdate.class);

    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSS Z";

    private final String username;

    private final String address;

    /** What is saved, for messages, e.g. "rule table". */
    private final String type;

    private final int version;

    public LockedFileUpdate(String username, String address, String type, int version)
    {
        this.username = username;
        this.address = address;
        this.type = type;
        this.version = version;
    }

    /**
     * Reads the Timestamp stamped on the root of a loaded document; 0 when there is none.
     */
    public long getTimestamp(Document doc) throws LockedFileException
    {
        String stamp = doc.getDocumentElement().getAttribute("Timestamp");
        if (stamp.length() == 0)
            return 0;
        try
        {
            return formatter().parse(stamp).getTime();
        }
        catch (ParseException e)
        {
            throw new LockedFileException("Invalid Timestamp \"" + stamp + "\" on " + type, e);
        }
    }

    /**
     * Writes doc to file, unless the file changed after expected (0, or a file not written yet,
     * saves without a check: a new rule revision is saved from the document of the one before).
     *
     * @return the new modification time of the file.
     */
    public long save(String filename, Document doc, long expected) throws LockedFileException
    {
        File file = new File(filename);
        synchronized (LockedFileUpdate.class)
        {
            if (expected != 0 && file.exists() && file.lastModified() != expected)
                throw new LockedFileException(changedBy(file));

            Element root = doc.getDocumentElement();
            root.setAttribute("Username", username);
            root.setAttribute("Address", address);
            root.setAttribute("Timestamp", formatter().format(new Date()));
            root.setAttribute("Version", Integer.toString(version));
            try
            {
                // serialised first, so a failure leaves the file as it was
                ByteArrayOutputStream bostr = new ByteArrayOutputStream();
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                transformer.transform(new DOMSource(doc), new StreamResult(bostr));
                // a new file may go into a folder not made yet (a new configuration set)
                file.getAbsoluteFile().getParentFile().mkdirs();
                FileOutputStream ostr = new FileOutputStream(file);
                try
                {
                    bostr.writeTo(ostr);
                }
                finally
                {
                    ostr.close();
                }
            }
            catch (Exception e)
            {
                throw new LockedFileException("Unable to save " + type + " " + filename + ": " + e.getMessage(), e);
            }
            long modified = file.lastModified();
            // the document in memory now stands for the saved file, so it can be saved again
            root.setAttribute("Timestamp", formatter().format(new Date(modified)));
            if (cat.isDebugEnabled())
                cat.debug("Saved " + type + " " + filename + " for " + username + " (" + address + ")");
            return modified;
        }
    }

    /**
     * Message naming who saved the file last, as its root tells.
     */
    private String changedBy(File file)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Unable to save ").append(type).append(' ').append(file.getPath());
        buf.append(": it was changed");
        try
        {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            buf.append(" by ").append(root.getAttribute("Username"));
            buf.append(" (").append(root.getAttribute("Address")).append(')');
        }
        catch (Exception e)
        {
            // who is not known; the refusal stands
        }
        buf.append(" at ").append(formatter().format(new Date(file.lastModified())));
        buf.append(" after it was read. Reload it and make the changes again.");
        return buf.toString();
    }

    private static SimpleDateFormat formatter()
    {
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT);
        formatter.setTimeZone(new SimpleTimeZone(0, "GMT+0"));
        return formatter;
    }
}
