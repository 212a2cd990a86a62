package com.melsania.scheduler.source;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.WildcardFilenameFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * xDistributor Advanced Scheduler: Source emulation (File)
 */
public class FileSource extends Source {

    /** Apache Log4J logger for debug output */
    private static final Logger cat = Logger.getLogger(FileSource.class);

    /** <code>true</code> if it is debug level */
    private static final boolean debug = cat.isDebugEnabled();

    /** Local folder (or single file) from which to picks files */
    private String filename;

    /** Local filespec (if filename is a folder) to get files from */
    private String filespec;

    /** Files found in the source file/folder */
    private File[] files;

    /**
     * Built from the raw Filespec. Unlike FTPSource, an empty value is not replaced by "*".
     */
    private WildcardFilenameFilter filter;

    /**
     * Creates a new file source.
     * 
     * @param config The configuration data from which this object is
     *            initialised.
     */
    FileSource(Element config) {

        super(config);

        filename = config.getAttribute("Folder");
        filespec = config.getAttribute("Filespec");

        filter = new WildcardFilenameFilter(filespec);
    }

    /**
     * Connect to the source - open connection and "lists" files on the source.
     */
    public void connect() throws SchedulerException {

        if (debug)
            cat.debug("Connecting to file source " + filename);

        // Fall back to a path relative to XDISTHOME
        String xdh = System.getProperty("XDISTHOME");
        // Lookup order is the path as given, then the same path under XDISTHOME, then create it
        // under XDISTHOME. For example, Folder "in" with XDISTHOME "/opt/xd" tries "in", then
        // "/opt/xd/in", and finally creates "/opt/xd/in".
        String name = filename;

        File folder = new File(name);
        if (!folder.exists()) {
            if (debug)
                cat.debug("File source " + name + " does not exist, trying "
                        + xdh + File.separator + name);
            name = xdh + File.separator + name;
            folder = new File(name);
        }

        // Ensure it exists, just in case
        if (!folder.exists()) {
            // Make sure the file/folder path includes the home folder
            name = filename;
            // A path already starting with the home folder is not prefixed twice.
            if (!name.startsWith(xdh))
                name = xdh + File.separator + name;
            folder = new File(name);

            // Try to create it
            cat.debug("File or folder " + name
                    + " does not exist - creating...");
            // A newly created folder is empty, so this run finds no files. If creation fails, the
            // path is neither file nor folder and the check below throws.
            folder.mkdirs(); // result ignored
        }

        // A single-file source bypasses the filespec filter.
        if (folder.isFile()) {
            files = new File[1];
            files[0] = folder;
            cat.debug("File source is single file " + files[0].getName());
        } else if (folder.isDirectory()) {
            ArrayList filesList = new ArrayList();
            File[] root = folder.listFiles();
            for (int i = 0; i < root.length; i++) {
                // Subfolders are skipped, so only files directly inside the folder are sent.
                if (!root[i].isFile())
                    continue;
                if (filter.accept(root[i].getName())) {
                    filesList.add(root[i]);
                }
            }

            int n = filesList.size();
            files = new File[n];
            for (int i = 0; i < n; i++) {
                files[i] = (File) filesList.get(i);
            }

            cat.debug("File source is " + n + " files in " + name);

        } else {
            throw new SchedulerException(
                    name
                            + " is neither a folder nor a file - don't know what to do with it.");
        }
    }

    /**
     * Get the number of files in this source that are ready to be sent. If you
     * call this before connect() you will get an answer of 0!
     */
    public int size() {

        if (files == null)
            return 0;
        else
            return files.length;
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

        if (fileNumber >= files.length)
            return null;

        return files[fileNumber].getName();
    }

    /**
     * Get an input stream for a remote file.
     * 
     * @param fileNumber The file in the source for which you would like an
     *            input stream (starting with 0).
     */
    public InputStream getInputStream(int fileNumber) throws SchedulerException {

        if (fileNumber >= files.length)
            throw new SchedulerException("There are only " + files.length
                    + " files.");

        String fn = files[fileNumber].getName();
        if (debug)
            cat.debug("Opening scheduled task source " + fn);

        try {
            // The caller owns the returned stream and must close it. An open stream can prevent
            // the delete in completed().
            return new FileInputStream(files[fileNumber]);
        } catch (FileNotFoundException e) {
            // Shouldn't happen as we have "connect()ed"...
            cat.debug(e.getMessage(), e);
            throw new SchedulerException("File " + fn
                    + " has dissappeared since connect(): " + e.getMessage());
        }
    }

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

        try {
            // Removes the sent file so it is not picked up again on the next connect().
            if (!files[fileNumber].delete())
                cat.error("Could not delete source file " + files[fileNumber].getPath());
        } catch (Exception ex) {
            cat.error("When removing/deleting source file", ex);
        }
    }

    /**
     * Disconnect from the source. Note that this may be called without a
     * preceding connect(), for example if connect() throws an exception, so
     * handle the situation where disconnect() is the first call gracefully.
     */
    public void disconnect() {

        // Nothing stays open between calls, because each stream belongs to its caller, so
        // disconnecting only logs.
        cat.debug("Disconnecting from file source " + filename);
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
                "http://www.openjawtech.com/xDistributor", "FileSource");

        // Writes back the configured values, not the path resolved against XDISTHOME.
        element.setAttribute("Folder", filename);
        element.setAttribute("Filespec", filespec);

        return element;
    }
}
