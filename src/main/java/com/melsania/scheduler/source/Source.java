package com.melsania.scheduler.source;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.DOMUtilities;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * xDistributor Advanced Scheduler: The source interface for the scheduler. From
 * this interface the fileset emulators can be created.
 */
public abstract class Source {

    /**
     * Creates a new source.
     * 
     * @param config The configuration data from which this object is
     *            initialised.
     */
    protected Source(Element config) {

    }

    /**
     * Connect to the source - open connection and "lists" files on the source.
     */
    public abstract void connect() throws SchedulerException;

    /**
     * Get the number of files in this source that are ready to be sent. If you
     * call this before connect() you will get an answer of 0!
     */
    public abstract int size();

    /**
     * Get the filename for a given file. Generally only used for forming a
     * filename for the destination system, or writing the name into a log. This
     * must be exactly the name of the file that is passed to getInputStream(),
     * including any extension.
     * 
     * @param fileNumber The file in the source for which you want to get the
     *            filename (starting with 0).
     */
    public abstract String getName(int fileNumber);

    /**
     * Get an input stream for a remote file.
     * 
     * @param fileNumber The file in the source for which you would like an
     *            input stream (starting with 0).
     */
    public abstract InputStream getInputStream(int fileNumber)
            throws SchedulerException;

    /**
     * Called if and when a source file is successfully transferred. This allows
     * you to perform clean up actions on the originating server, such as
     * deleting the file. Note that this only allows you to report success or
     * failure, and takes no corrective action. For example, failure to delete
     * the file that has been transferred should produce a log or alarm, or any
     * other appropriate action for your system.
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

    }

    /**
     * Write this object to its XML representation.
     * 
     * @param document The DOM document in which the representation is to be
     *            created.
     * @return XML representation of this object.
     */
    public abstract Element toXML(Document document);

    /**
     * Factory function to create a new source object from a DOM Element.
     * 
     * @param element The DOM Element from which the object is to be initialised
     * @return A new source, or null if the element is not a known source type.
     */
    public static Source fromXML(Element element) {

        // Each name here matches the element written by that subclass's toXML(), so a saved source
        // reads back as the same type. Each constructor then reads its own attributes from the
        // same element.
        String s = DOMUtilities.getLocalName(element);
        if (s == null) {
            // An unnamed or unknown element gives null rather than an exception, so callers must
            // check the result before use.
            return null;
        } else if (s.equals("FileSource")) {
            // FileSource, FTPSource and SFTPSource have package-private constructors, so code
            // outside this package can only create them through this factory.
            return new FileSource(element);
        } else if (s.equals("FTPSource")) {
            return new FTPSource(element);
        } else if (s.equals("SFTPSource")) {
            return new SFTPSource(element);
        } else if (s.equals("HTTPSource")) {
            return new HTTPSource(element);
        } else {
            return null;
        }
    }
}
