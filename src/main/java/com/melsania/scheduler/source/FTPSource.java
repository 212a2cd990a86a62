package com.melsania.scheduler.source;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.WildcardFilenameFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * xDistributor Advanced Scheduler: Source emulation (FTP)
 */
public class FTPSource extends FTPSourceBase {

    /** Apache Log4J logger for debug output */
    private static final Logger cat = Logger.getLogger(FTPSource.class);

    /** <code>true</code> if it is debug level */
    private static final boolean debug = cat.isDebugEnabled();

    /** FTP "passive" mode flag */
    private boolean passive;

    /** FTP "binary" transfer flag */
    private boolean binary;

    /** Filter for working out which files to send */
    private WildcardFilenameFilter filter;

    /** Apache FTP client instance */
    private FTPClient ftp;

    /** Files on the remote FTP server */
    private FTPFile[] files = null;

    /**
     * Create a new FTP source.
     * 
     * @param config Configuration information for the source.
     */
    FTPSource(Element config) {

        // The base class reads host, credentials, folder, filespec and timeout. Only the
        // FTP-specific flags are read here.
        super(config);

        String s = config.getAttribute("Passive");
        // DOM returns an empty string for a missing attribute, so only an exact, case-sensitive
        // "true" turns passive mode on. Any other value means active mode.
        passive = s != null && s.equals("true");

        s = config.getAttribute("Binary");
        binary = s != null && s.equals("true");

        // An empty or missing Filespec selects every file, the same as "*".
        if (filespec == null || filespec.length() == 0)
            filter = new WildcardFilenameFilter("*");
        else
            filter = new WildcardFilenameFilter(filespec);
    }

    /**
     * Connect to the source - open connection and "lists" files on the source.
     */
    public void connect() throws SchedulerException {

        try {
            // Opens the FTP connection
            ftp = new FTPClient();
            ftp.connect(hostname, port == 0 ? FTP.DEFAULT_PORT : port);
            // The socket timeout can only be applied to an open socket, so it must follow
            // connect(). A timeout of 0 means reads block indefinitely.
            ftp.setSoTimeout(timeout);

            // Check the connection is OK
            int replyCode = ftp.getReplyCode();
            // This is thrown as a plain Exception, so the Throwable handler below reports it as
            // "Error connecting to FTP server: FTP server refused connection."
            if (!FTPReply.isPositiveCompletion(replyCode))
                throw new Exception("FTP server refused connection.");

            // Do the login (servers refuse TYPE before it)
            boolean success = ftp.login(username, password);
            if (!success)
                throw new Exception("FTP server refused login.");

            // Set active/passive mode
            if (passive) {
                // This mode governs the data connections opened later for the listing and for each
                // retrieval.
                ftp.enterLocalPassiveMode();
            } else {
                ftp.enterLocalActiveMode();
            }

            // Set binary/ASCII transfer mode
            if (binary) {
                ftp.setFileType(FTP.BINARY_FILE_TYPE);
            } else {
                ftp.setFileType(FTP.ASCII_FILE_TYPE);
            }

            // And find out which files to send
            if (folder == null || folder.length() == 0)
                throw new SchedulerException("FTP folder not set.");
            // Listing uses the path the server resolves, so Folder may be relative to the login
            // directory.
            if (!ftp.changeWorkingDirectory(folder))
                throw new SchedulerException("Cannot find directory " + folder);

            String remotePath = ftp.printWorkingDirectory();
            FTPListParseEngine engine = ftp.initiateListParsing(remotePath);
            FTPFile[] rawfiles = engine.getFiles();

            ArrayList rl = new ArrayList();
            for (int i = 0; i < rawfiles.length; i++) {
                // Directories and links are skipped. Only plain files whose names pass the filter
                // are offered.
                if (!rawfiles[i].isFile())
                    continue;
                if (filter.accept(rawfiles[i].getName()))
                    rl.add(rawfiles[i]);
            }

            int n = rl.size();
            files = new FTPFile[n];
            for (int i = 0; i < n; i++)
                files[i] = (FTPFile) rl.get(i);

        } catch (SchedulerException e) {
            // Clean up any connected stuff before propagating the exception
            disconnect();
            // SchedulerExceptions already carry a specific message, so they are rethrown unchanged
            // rather than wrapped a second time.
            throw e;
        } catch (Throwable t) {
            // Clean up any connected stuff before propagating the exception
            disconnect();
            throw new SchedulerException("Error connecting to FTP server: "
                    + t.getMessage(), t);
        }
    }

    /**
     * Get the number of files in this source that are ready to be sent. If you
     * call this before connect() you will get an answer of 0!
     */
    public int size() {

        // Before connect() or after disconnect(), files is null and the count is 0.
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
                    + " remote files (you're looking for " + fileNumber + ")");

        String remoteFilename = files[fileNumber].getName();

        try {

            // The returned stream holds the data connection open. The caller must close it before
            // completed(), which finishes the transfer.
            return ftp.retrieveFileStream(remoteFilename);

        } catch (IOException e) {
            throw new SchedulerException("Error reading remote file "
                    + remoteFilename + ": " + e.getMessage(), e);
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
            // Commons Net needs completePendingCommand() after a retrieveFileStream() stream is
            // closed. Sending the delete before that would collide with the unfinished transfer.
            ftp.completePendingCommand();
            if (!ftp.deleteFile(files[fileNumber].getName()))
                throw new SchedulerException("Unable to delete file.");
        } catch (Exception ex) {
            // Any failure, including a refused delete, is only logged and never reaches the
            // caller.
            cat.error("When removing/deleting source file", ex);
        }
    }

    /**
     * Disconnect from the source. Note that this may be called without a
     * preceding connect(), for example if connect() throws an exception, so
     * handle the situation where disconnect() is the first call gracefully.
     */
    public void disconnect() {

        try {
            // If connect() never ran, ftp is null; the resulting exception is caught here and
            // logged at debug level.
            ftp.disconnect();

        } catch (Exception e) {
            // Do nothing - we'll reconnect anyway
            cat.debug("Exception when disconnecting from the FTP: ", e);
        }

        // Clearing files makes size() report 0 until the next connect().
        ftp = null;
        files = null;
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
                "http://www.openjawtech.com/xDistributor", "FTPSource");

        super.toXML(element);

        // Flags are written only when true, matching the constructor, which treats a missing
        // attribute as false.
        if (passive)
            element.setAttribute("Passive", "true");
        if (binary)
            element.setAttribute("Binary", "true");

        return element;
    }
}
