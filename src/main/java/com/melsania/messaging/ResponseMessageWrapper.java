/*
 * Wraps an XML response message, built from an existing node or parsed from a string or reader,
 * and carries the decisions rules make about it. initOptionsVector splits the document into
 * ResponseOptionWrapper objects, one per node matched by an XPath, and getResponseOptions hands
 * them out after copying this wrapper's log id and log index onto each. Rules record a follow-on
 * action and stage through sendFollowOn, and getKeepResponseMessage reads the keep flag and resets
 * both. The ignore-error and keep flags are one-shot: reading them clears them.
 */
package com.melsania.messaging;

import com.melsania.connection.exception.RulesException;
import com.melsania.connection.session.SessionConnectionBase;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;

public class ResponseMessageWrapper extends xmlWrapper {

    static final private Logger cat = Logger.getLogger(ResponseMessageWrapper.class);
    static final private boolean debug = cat.isDebugEnabled();

    /**
     * Holds one of the four constants below; sendFollowOn sets it and getKeepResponseMessage
     * resets it to NO_FOLLOW_ON.
     */
    private int followOnType = 0;

    public static int NO_FOLLOW_ON = 0;
    public static int SEND_RESPONSE = 1;
    public static int RESEND_REQUEST = 2;
    public static int ADDITIONAL_REQUEST = 3;

    private String stage = null;
    private Vector optionsVector;
    private String serviceProviderId;
    private boolean m_rollbackPrevious = false;

    private boolean keepResponseMessage = false;
    private boolean ignoreError = false;

    public ResponseMessageWrapper(String spId, Node n) {
    serviceProviderId = spId;
    doc = n;
    }

    public ResponseMessageWrapper(String spId, String message) throws Exception {
    serviceProviderId = spId;
    StringReader sr = new StringReader(message);
    init(new InputSource(sr));
    sr.close();
    }

    /**
     * Unlike the other constructors this one sets no service provider id, so it stays null until
     * setServiceProviderId is called.
     */
    public ResponseMessageWrapper(Reader messageReader) throws Exception {
    init(new InputSource(messageReader));
    }

    public void setIgnoreError() {
        ignoreError = true;
    }

    /**
     * Reads and clears the flag in one step, so after one setIgnoreError only the first call
     * returns true.
     */
    public boolean getIgnoreError() {
        if (ignoreError) {
            ignoreError = false;
            return true;
        }
        return false;
    }
    // raises the error as a RulesException carrying the given code and text
    public void setError(String errStatus, String errText) throws RulesException {
        throw new RulesException(errText, errStatus);
    }

    public boolean initOptionsVector(String optionsXpath, String srcIdXpath) {

    if (debug) cat.debug("initOptionsvector : xpath = " + optionsXpath + " sourceId = " + srcIdXpath);
        // A fresh vector is made on every call, so earlier options are dropped. It stays empty
        // when nothing matches, and it may hold only some of the nodes if an exception stops the
        // loop.
        optionsVector = new Vector();

    try {
            NodeIterator nl = MelsaNiaXPathAPI.selectNodeIterator(doc, optionsXpath);
            if (nl == null) {
                if (debug) cat.debug("initOptionsVector: No nodes found applying ["
                                    + optionsXpath + "] to " + convertToString(doc));
                return false;
            }

            Node n;
            while ((n = nl.nextNode()) != null) {
                // Each matched node becomes an option that writes serviceProviderId into the node
                // found by srcIdXpath.
                optionsVector.add(new ResponseOptionWrapper(serviceProviderId, n, srcIdXpath));
            }

            return true;

    } catch (Exception e) {
        cat.error("Exception initing Options Vector: "+e.toString());
            return false;
    }
    }


    public void setServiceProviderId(String id) {
    this.serviceProviderId = id;
    }

    public String getServiceProviderId() {
    return this.serviceProviderId;
    }

    /**
     * Only the three follow-on constants add a debug item; NO_FOLLOW_ON or any other value is
     * still stored, just without one.
     */
    public void sendFollowOn(int type) {
        if (ruleDebug){
            if (type == SEND_RESPONSE) {
                debugRule.addItem("Send Response","","");
            } else if (type == RESEND_REQUEST) {
                debugRule.addItem("Resend Request","","");
            } else if (type == ADDITIONAL_REQUEST) {
                debugRule.addItem("Send Additional Request","","");
            }
        }
        followOnType = type;
    }

    public void sendFollowOn(int type, String s) {
        if (ruleDebug) {
            debugRule.addText("startStage("  + s + ")");
        }
    stage = s;
    sendFollowOn(type);
    }

    public String getStage() {
    return stage;
    }

    public int hasFollowOn() {
    return followOnType;
    }


    /**
     * optionsVector exists only after initOptionsVector has run. Copying logId and logIndex onto
     * each option here lets the option's log method write its entry, since that method returns
     * early while logId is null or logIndex is negative.
     */
    public Vector getResponseOptions() {
        int i, siz;

        siz = optionsVector.size();

        for (i = 0; i < siz; i++) {
            ((ResponseOptionWrapper) optionsVector.elementAt(i)).setLogIndex(logId, logIndex);
        }

    return optionsVector;
    }

    /**
    * getRollback
    * returns the value of the RollbackPrevious flag
    *
        */
    public boolean getRollback() {
    return m_rollbackPrevious;
    }
    /**
    * setRollback
    * sets the value of the RollbackPrevious flag to the rollback parameter
    *
        */
    public void setRollback(boolean rollback) {
    m_rollbackPrevious = rollback;
    }

    /**
     * Sets the keepResponseMessage flag. The flag is set to true and will
     * stay true until it is read by getKeepResponseMessage.
     */
    public void setKeepResponseMessage() {
        keepResponseMessage = true;
    }

    /**
     * Returns the flag keepResponseMessage and clears that flag to false.
     * Also resets the stage and the follow-on type.
     *
     * @return boolean flag keepResponseMessage
     */
    public boolean getKeepResponseMessage() {

        boolean rc;

        rc = keepResponseMessage;
        keepResponseMessage = false;

        stage = null;
        followOnType = NO_FOLLOW_ON;

        return rc;
    }

    /**
     * Passes the session token supplied in the Response Message on to
     * SessionConnectionBase.
     *
     * @param tokenElement Node holding the session token.
     */
    public void setSessionToken(Node tokenElement) {
        // This is a static call, so the token goes to SessionConnectionBase itself rather than
        // being held by this wrapper.
        SessionConnectionBase.setSessionToken(tokenElement);
    }
}
