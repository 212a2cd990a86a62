package com.melsania.scheduler.source;

import com.melsania.scheduler.SchedulerException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * xDistributor Advanced Scheduler: Source emulation (HTTP)
 */
public class HTTPSource extends Source {

    /** Apache Log4J logger for debug output */
    private static final Logger cat = Logger.getLogger(HTTPSource.class);

    /** <code>true</code> if it is debug level */
    private static final boolean debug = cat.isDebugEnabled();

    /** Target URL to GET from */
    String url = null;

    /** HTTP connection */
    URLConnection conn;

    /**
     * Creates a new HTTP source.
     * 
     * @param config The configuration data from which this object is
     *            initialised.
     */
    public HTTPSource(Element config) {
        super(config);

        // A missing URL attribute yields an empty string, which new URL() rejects in connect().
        url = config.getAttribute("URL");
    }

    /**
     * Connect to the source - open the connection to the URL.
     */
    public void connect() throws SchedulerException {

        try {
            URL host = new URL(url);

            // HTTP connection
            conn = host.openConnection();
            // Reading the headers makes the connection send its request now, so network failures
            // surface from connect() rather than later from getInputStream().
            conn.getHeaderFields();
        } catch (MalformedURLException e) {
            cat.debug(e.getMessage(), e);
            throw new SchedulerException("URL " + url + " is invalid: "
                    + e.getMessage(), e);
        } catch (IOException e) {
            cat.debug(e.getMessage(), e);
            throw new SchedulerException("Error connecting to " + url + ": "
                    + e.getMessage(), e);
        }
    }

    /**
     * Get the number of files in this source that are ready to be sent. An
     * HTTP source always has exactly one.
     */
    public int size() {

        // Always 1, whether or not connect() has run, so the only index used is 0.
        return 1;
    }

    /**
     * Get the filename for a given file. Generally only used for forming a
     * filename for the destination system, or writing the name into a log. This
     * must be exactly the name of the file that is passed to getInputStream(),
     * including any extension.
     * 
     * @param fileNumber The file in the source for which you want to get the
     *            filename (starting with 0).
     */
    public String getName(int fileNumber) {

        // The full URL serves as the name for every index.
        return url;
    }

    /**
     * Get an input stream for a remote file.
     * 
     * @param fileNumber The file in the source for which you would like an
     *            input stream (starting with 0).
     */
    public InputStream getInputStream(int fileNumber) throws SchedulerException {

        // fileNumber is ignored. Every call returns the stream of the single response opened in
        // connect().
        try {
            // and give them their inputstream
            return conn.getInputStream();
        } catch (IOException exc) {
            throw new SchedulerException(exc.getMessage(), exc);
        }
    }

    /**
     * Called if and when a source file is successfully transferred. Nothing to
     * clean up for an HTTP source.
     * 
     * @param fileNumber The file in the source that has been sent
     *            successfully.
     */
    public void completed(int fileNumber) throws SchedulerException {
    }

    /**
     * Disconnect from the source. Note that this may be called without a
     * preceding connect(), for example if connect() throws an exception, so
     * handle the situation where disconnect() is the first call gracefully.
     */
    public void disconnect() {

        // Before connect(), conn is null and fails the instanceof test, so nothing happens.
        // Connections for non-HTTP schemes are left as they are.
        if (conn instanceof HttpURLConnection) {
            HttpURLConnection httpconn = (HttpURLConnection) conn;
            httpconn.disconnect();
        }
    }

    /**
     * Write this object to its XML representation.
     * 
     * @param document The DOM document in which the representation is to be
     *            created.
     * @return XML representation of this object.
     */
    public Element toXML(Document document) {

        Element element = document.createElementNS(
                "http://www.openjawtech.com/xDistributor", "HTTPSource");

        element.setAttribute("URL", url);

        return element;
    }
}
