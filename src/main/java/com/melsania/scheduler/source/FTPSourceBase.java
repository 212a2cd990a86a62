package com.melsania.scheduler.source;

import org.w3c.dom.Element;

/**
 * xDistributor Advanced Scheduler: Source emulation (FTP)
 */
public abstract class FTPSourceBase extends Source {

    /** Hostname of the FTP server */
    protected String hostname;

    /** Timeout */
    protected int timeout;

    /** Port of the server, 0 for the protocol's default */
    protected int port;

    /** Username on the FTP server */
    protected String username;

    /** Password on the FTP server */
    protected String password;

    /** Folder on the remote FTP server */
    protected String folder;

    /** Wildcard file specification, e.g. "*.txt" */
    protected String filespec;

    /**
     * Create a new FTP-style source.
     * 
     * @param config Configuration information for the source.
     */
    FTPSourceBase(Element config) {

        super(config);

        hostname = config.getAttribute("Hostname");
        username = config.getAttribute("Username");
        password = config.getAttribute("Password");
        folder = config.getAttribute("Folder");
        filespec = config.getAttribute("Filespec");

        try {
            // Timeout is in milliseconds, as used for the socket timeouts. A missing attribute
            // parses as "" and fails, so an absent value and "abc" both give 0.
            timeout = Integer.parseInt(config.getAttribute("Timeout"));
        } catch (Throwable t) {
            timeout = 0; // missing or invalid timeout
        }
        try {
            port = Integer.parseInt(config.getAttribute("Port"));
        } catch (Throwable t) {
            port = 0; // missing or invalid port
        }
    }

    /**
     * Writes the shared attributes onto an element created by the subclass. Timeout is written as
     * the parsed value, so an invalid input comes back as "0".
     */
    protected void toXML(Element element) {

        element.setAttribute("Hostname", hostname);
        element.setAttribute("Username", username);
        element.setAttribute("Password", password);
        element.setAttribute("Folder", folder);
        element.setAttribute("Filespec", filespec);
        element.setAttribute("Timeout", Integer.toString(timeout));
        if (port != 0)
            element.setAttribute("Port", Integer.toString(port));
    }
}
