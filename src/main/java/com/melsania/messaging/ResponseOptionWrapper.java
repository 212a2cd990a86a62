/*
 * Wraps one option node cut from a response message and holds the results that rules set for it:
 * whether the option is kept, a duplicate key built by appending, a comparison result and a
 * position index. The setters that rules call also add a debug item when rule debugging is on. log
 * sends the option's XML to the MessageLogger under the parent wrapper's log id and log index,
 * together with this option's own index.
 */
package com.melsania.messaging;

import com.melsania.messaging.logging.MessageLogger;

import java.io.StringReader;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class ResponseOptionWrapper extends xmlWrapper {

    static private Logger cat = Logger.getLogger(ResponseOptionWrapper.class);

    /**
     * Options are kept unless a rule calls retain(false).
     */
    private boolean retainOption = true;
    private String dupKey = "";
    private String serviceProviderId;
    private String sourceIdXpath;
    private boolean compareResult = false;
    private int index = 0;

    private static final String DEBUG_COMPARE = "Compare Result ";
    private static final String DEBUG_DUPKEY = "Dup Key Append ";
    private static final String DEBUG_RETAIN = "Retain Option ";

    public ResponseOptionWrapper(String spId, Node n, String srcIdXpath) {
        serviceProviderId = spId;
        sourceIdXpath = srcIdXpath;
        dupKey = "";
        // srcIdXpath must not be null, since equals is called on it. An empty path skips the
        // write, and a failed write is only logged.
        init(n);
        // write the service provider id into the source id node
        if (!srcIdXpath.equals("")) {
            try {
                setNodeValue(srcIdXpath, true, serviceProviderId);
            } catch (Exception e) {
                cat.error("Error setting node value for source Id : " + srcIdXpath);
            }
        }
    }

    /**
     * Parses the option from text; no source id is written and sourceIdXpath stays null.
     */
    public ResponseOptionWrapper(String spId, String message) throws Exception {
        serviceProviderId = spId;
        StringReader sr = new StringReader(message);
        init(new InputSource(sr));
        sr.close();
    }

    /**
     * Determines if this response option will be retained.
     *
     * @params r boolean - true the response option is retained,
     *                     false the response option is omitted.
     */
    public void retain(boolean r) {
        if (ruleDebug) {
            debugRule.addItem(DEBUG_RETAIN, "", r + "");
        }

        retainOption = r;
    }

    /**
     * Returns the flag for retaining this response option.
     *
     * @returns boolean the retain flag state.
     */
    public boolean getRetainValue() {
        return retainOption;
    }


    public void dupKeyAppend(String key) {
        // Keys accumulate in call order with no separator: appending "AB" and then "12" gives
        // "AB12".
        dupKey = dupKey + key;

        if (ruleDebug) {
            debugRule.addItem(DEBUG_DUPKEY, "", key + " Key:" + dupKey);
        }
    }
    public String getDupKey() {
        return dupKey;
    }

    public String getServiceProviderId() {
    return serviceProviderId;
    }

    public void setCompareResult(boolean value) {
        if (ruleDebug) {
            debugRule.addItem(DEBUG_COMPARE, "", value + "");
        }
        compareResult = value;
    }

    /**
     * Works like setCompareResult but adds no debug item.
     */
    public void setCompareResultNoDbg(boolean value) {
        compareResult = value;
    }

    public boolean getCompareResult() {
        return compareResult;
    }

    public void setIndex(int idx) {
        index = idx;
    }

    public int getIndex() {
        return index;
    }

    public String getIndexAsString() {
        return index + "";
    }

    public void log(String stage) {

    if ((this.logId == null) || (logIndex < 0)) {
        return;
    }

    MessageLogger msgLog = MessageLogger.getInstance();

    // The wrapped node may be a whole document or a node inside one. Either way, the name logged
    // is the local name of that document's root element.
    Document d = (this.doc instanceof Document)?((Document) this.doc):this.doc.getOwnerDocument();
    Element e = d.getDocumentElement();
    String name = e.getLocalName();

    msgLog.log(logId, name, stage, logIndex, index, "XML", this.doc);
    }

}
