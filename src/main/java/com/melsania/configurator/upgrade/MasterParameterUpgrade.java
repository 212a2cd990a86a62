package com.melsania.configurator.upgrade;

import com.melsania.configurator.ConfigException;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.io.FileInputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds MasterParameters.xml from the masterParameter elements of the v2 message set when no
 * master parameters document of version 3 or later can be read.
 */
public class MasterParameterUpgrade extends UpgradeBean {

    private static final Logger cat = Logger.getLogger(MasterParameterUpgrade.class);

    private static final boolean debug = cat.isDebugEnabled();

    /**
     * Constructor - performs auto-detect of master parameters
     * and creates them if required.
     */
    public MasterParameterUpgrade() throws ConfigException {

        // see if master parameters exist
        boolean parameters = true;
        // An unreadable document and a version below 3 are both treated as missing, and the
        // document is rebuilt from the message set.
        try {
            Document config = super.getConfig();
            int version = getVersion(config);
            if (version < 3)
                parameters = false;
        } catch (ConfigException e) {
            parameters = false;
        }

        // master parameters don't exist
        if (!parameters) {
            // create doc from master message set
            Document msgset = getMessageSet();
            createMasterParameters(msgset);
        }
    }

    /**
     * Returns full path of segmented configuration file
     */
    protected String getConfigPath() {
        StringBuffer buf = getRootPath();
        buf.append("system");
        buf.append(File.separator);
        buf.append("MasterParameters.xml");
        return buf.toString();
    }

    /**
     * Reads (v2) master message set file
     * 
     * @return master message set
     * @throws ConfigException if message set can not
     *             be read
     */
    private Document getMessageSet() throws ConfigException {
        StringBuffer buf = getRootPath();
        buf.append("system");
        buf.append(File.separator);
        buf.append("MessageSet.xml");
        String path = buf.toString();
        FileInputStream istr = null;
        try {
            istr = new FileInputStream(path);
            return DOMUtilities.parse(istr);
        } catch (Exception e) {
            throw new ConfigException("Unable to read master message set: "
                    + e.getMessage(), e);
        } finally {
            // Close failures are ignored so they cannot replace the parse result or exception.
            try {
                if (istr != null)
                    istr.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Creates a master parameters configuration document from
     * master message set.
     */
    private void createMasterParameters(Document msgset) throws ConfigException {
        cat.info("Creating new master parameters configuration document.");
        // create in-memory master parameters document
        Document doc = null;
        try {
            doc = DOMUtilities.newDocument();
        } catch (Exception e) {
            throw new ConfigException(
                    "Unable to create MasterParameters configuration document: "
                            + e.getMessage(), e);
        }
        // create document root
        Element root = doc.createElement("MasterParameters");
        doc.appendChild(root);

        NodeList parameters = DOMUtilities.getChildElementsByTagName(msgset
                .getDocumentElement(), "masterParameter");

        // error if no master parameters exist
        if (parameters == null || parameters.getLength() == 0)
            throw new ConfigException(
                    "No master parameters are configured in master message set.");

        // import each master parameter
        for (int i = 0; i < parameters.getLength(); i++) {
            Element parameter = (Element) parameters.item(i);
            // Deep copies keep each parameter's attributes and children. The message set is left
            // unchanged.
            Element clone = (Element) doc.importNode(parameter, true);
            root.appendChild(clone);
        }

        // merge changes back into config
        setConfig(doc, "master parameters configuration");
    }

}
