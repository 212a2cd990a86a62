package com.melsania.scheduler.source;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.UserInfo;
import com.melsania.scheduler.SchedulerException;

import java.io.InputStream;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * xDistributor Advanced Scheduler: Source emulation (SFTP)
 */
public class SFTPSource extends FTPSourceBase implements UserInfo {

    /** Apache Log4J logger for debug output */
    private static final Logger cat = Logger.getLogger(SFTPSource.class);

    /** <code>true</code> if it is debug level */
    private static final boolean debug = cat.isDebugEnabled();

    /** SSH session and SFTP channel */
    private JSch jsch;
    private Session session;
    private Channel channel;
    private ChannelSftp c;

    /** Names of the files in the remote folder */
    private String[] files;

    /** Expected host key fingerprint */
    private String fingerprint;

    /**
     * Creates a new SFTP source.
     * 
     * @param config The configuration data from which this object is
     *            initialised.
     */
    SFTPSource(Element config) {
        super(config);
        jsch = new JSch();
        session = null;
        channel = null;
        c = null;
        fingerprint = config.getAttribute("Fingerprint");
    }

    /**
     * Builds a fresh session and channel on every call. It also recovers a failed download, so it
     * must leave c in the configured folder.
     */
    private void reconnect() throws JSchException, SftpException {
        disconnect();
        // The port is 22 unless Port is given. This object answers JSch's prompts for the
        // password and for host-key confirmation.
        session = jsch.getSession(username, hostname, port == 0 ? 22 : port);
        session.setUserInfo(this);
        session.connect();
        // Set after the session connects, so it bounds later socket reads but not the initial
        // handshake.
        session.setTimeout(timeout);
        channel = session.openChannel("sftp");
        channel.connect();
        c = (ChannelSftp) channel;
        // Later ls(), get() and rm() calls use bare names relative to this folder, so the cd must
        // follow every reconnect.
        c.cd(folder);
    }

    public void connect() throws SchedulerException {

        try {
            reconnect();
        } catch (Exception exc) {
            throw new SchedulerException("Unable to connect to SFTP server: "
                    + exc.getMessage(), exc);
        }

        try {
            // filespec is passed to ls() as a pattern. Matching folders are skipped.
            Vector files = c.ls(filespec);
            int n = files.size();
            Vector names = new Vector();
            for (int i = 0; i < n; i++) {
                ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) files.elementAt(i);
                if (!entry.getAttrs().isDir())
                    names.addElement(entry.getFilename());
            }
            this.files = new String[names.size()];
            names.copyInto(this.files);
        } catch (Exception exc) {
            throw new SchedulerException(
                    "Unable to browser files on SFTP server: "
                            + exc.getMessage(), exc);
        }
    }

    public int size() {

        if (files == null)
            return 0;
        else
            return files.length;
    }

    public String getName(int fileNumber) {

        if (fileNumber >= files.length)
            return null;

        return files[fileNumber];
    }

    public InputStream getInputStream(int fileNumber) throws SchedulerException {

        if (fileNumber >= files.length)
            throw new SchedulerException("Index out of range!");

        String filename = files[fileNumber];

        try {
            // The caller owns the returned stream.
            return c.get(filename);

        } catch (Exception exc) {
            cat.error("Error reading file " + filename
                    + " from SFTP server: " + exc.getMessage() + "... retrying");
            cat.debug(exc.getMessage(), exc);
            // There is one retry only: pause one second, rebuild the connection and try again. A
            // second failure is thrown as SchedulerException.
            try {
                // Wait a moment, reconnect and try once more
                Thread.sleep(1000);
                reconnect();
                return c.get(filename);
            } catch (Exception ex) {
                throw new SchedulerException("Error reading file " + filename
                        + " from SFTP server: " + ex.getMessage(), ex);
            }
        }
    }

    public void completed(int fileNumber) throws SchedulerException {

        try {
            // Unlike FTPSource, a failed delete is thrown to the caller rather than only logged.
            c.rm(files[fileNumber]);
        } catch (Exception exc) {
            throw new SchedulerException("Error deleting/movinf file "
                    + files[fileNumber] + " on SFTP server: "
                    + exc.getMessage(), exc);
        }
    }

    public void disconnect() {

        if (c != null)
            c.disconnect();
        if (session != null)
            session.disconnect();
    }

    public String getPassphrase() {
        return null;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returning true tells JSch to fetch the configured password through getPassword().
     */
    public boolean promptPassword(String m) {
        cat.debug("Password: " + m);
        return true;
    }

    /**
     * No key passphrase is supplied, so authentication relies on the password.
     */
    public boolean promptPassphrase(String msg) {
        cat.debug("Pass phrase: " + msg);
        return false;
    }

    // Accept the host key only if the prompt contains the configured fingerprint
    public boolean promptYesNo(String msg) {

        return (msg.indexOf(fingerprint) > 0);
    }

    public void showMessage(String msg) {

        cat.debug(msg);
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
                "http://www.openjawtech.com/xDistributor", "SFTPSource");

        super.toXML(element);

        element.setAttribute("Fingerprint", fingerprint);

        return element;
    }

}
