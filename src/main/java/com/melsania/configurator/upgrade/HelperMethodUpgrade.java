package com.melsania.configurator.upgrade;

import com.melsania.configurator.ConfigException;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.io.FileInputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Upgrades helper methods step by step: the v2 message set becomes a single v3 HelperMethods.xml,
 * then the v3 file becomes one file per helper class in the helpers directory.
 */
public class HelperMethodUpgrade extends UpgradeBean {

    private static final Logger cat = Logger.getLogger(HelperMethodUpgrade.class);

    private static final boolean debug = cat.isDebugEnabled();

    /**
     * Static, so it is shared by every instance. getVersion() reports it as the version of the
     * configuration being written.
     */
    private static int version = 4;

    /**
     * Constructor - performs auto-detect of helper methods
     * and upgrades if required.
     */
    public HelperMethodUpgrade() throws ConfigException {
        int status = getCurrentVersion();
        // getCurrentVersion() returns only 0, 2, 3 or 4. Cases 2 and 3 have no break, so a v2
        // repository goes through both steps in order.
        switch (status) {
            case 0 :
                // An undetected layout is logged and left as it is. No exception is thrown.
                cat.error("Unable to determine current version of helper methods configuration!");
                break;
            case 1 :
            case 2 :
                // upgrade 2->3, then fall through to 3->4
                version = 3;
                upgrade2to3();
            case 3 :
                version = 4;
                upgrade3to4();
            case 4 :
            default :
                break;
        }

        // report the latest version from now on (in-memory)
        version = 4;
    }

    /**
     * Returns the configuration version tracked by this upgrade, since
     * versions earlier than 3 carry no config version number
     * 
     * @return the version of the configuration
     */
    protected int getVersion() {
        return version;
    }

    /**
     * Returns the current version of the config repository format.
     * 
     * @return the current version of the config repository format
     *         (0 => unknown; 2 => version 2; 3 => version 3; 4 => version 4)
     */
    private int getCurrentVersion() {
        // The checks run in this order and the first match wins. A repository with both a v3
        // HelperMethods.xml and a helpers directory reports 3, so an interrupted 3->4 upgrade is
        // run again.
        if (isVersion2())
            return 2;
        if (isVersion3())
            return 3;
        if (isVersion4())
            return 4;
        else
            return 0;
    }

    /**
     * Returns true if config is a version 1 or 2 layout, i.e. a master
     * message set exists but no helper methods file.
     * 
     * @return true if version 1 or 2 configuration
     */
    private boolean isVersion2() {
        File helpers = new File(getConfigPath());
        File msgset = new File(getMessageSetPath());
        // v2 means HelperMethods.xml and the v4 helpers folder are absent while MessageSet.xml
        // exists (the v2 message set stays after an upgrade). With neither file present, the
        // result is false.
        return !helpers.exists() && msgset.exists() && !new File(getRootPath() + "helpers").exists();
    }

    /**
     * Returns true if config is using version 3 configuration
     * 
     * @return true if version 3 configuration
     */
    private boolean isVersion3() {
        try {
            Document config = super.getConfig();
            int version = getVersion(config);
            return (version == 3);
        } catch (ConfigException e) {
            // An unreadable configuration counts as not v3 rather than failing detection.
            return false;
        }
    }

    /**
     * Returns true if config is using version 4 configuration
     * 
     * @return true if version 4 configuration
     */
    private boolean isVersion4() {
        String root = getRootPath() + "helpers";
        File dir = new File(root);
        if (!dir.exists())
            return false;
        if (!dir.isDirectory())
            return false;
        String[] files = dir.list();
        // Only the first file in the directory that loads decides the result: true if its version
        // is 4. Files that fail to load are skipped, and an empty directory gives false.
        for (int i = 0; i < files.length; i++) {
            try {
                Document config = super.load(root + File.separator + files[i]);
                int version = getVersion(config);
                return (version == 4);
            } catch (Throwable e) {
                // no luck - keep trying
            }
        }
        return false;
    }

    /**
     * Returns full path of segmented configuration file
     */
    protected String getConfigPath() {
        StringBuffer buf = getRootPath();
        buf.append("system");
        buf.append(File.separator);
        buf.append("HelperMethods.xml");
        return buf.toString();
    }

    /**
     * Returns full path of segmented master message set
     * 
     * @return absolute path of master message set
     */
    private String getMessageSetPath() {
        StringBuffer buf = getRootPath();
        buf.append("system");
        buf.append(File.separator);
        buf.append("MessageSet.xml");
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
        String path = getMessageSetPath();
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
     * Upgrades v2 helper methods to v3.
     */
    private void upgrade2to3() throws ConfigException {
        try {
            cat.info("Upgrading helper method configuration from v2 to v3.");

            // read v2 message set
            Document msgset = getMessageSet();

            // create in-memory v3 helper methods document
            Document doc = null;
            try {
                doc = DOMUtilities.newDocument();
            } catch (Exception e) {
                throw new ConfigException(
                        "Unable to create HelperMethods configuration document: "
                                + e.getMessage(), e);
            }
            // create document root
            Element root = doc.createElement("HelperMethods");
            doc.appendChild(root);

            // Each helperClass element of the message set root is copied deeply. The message set
            // itself is not modified.
            NodeList classes = DOMUtilities.getChildElementsByTagName(msgset
                    .getDocumentElement(), "helperClass");

            // error if no helper classes exist
            if (classes == null || classes.getLength() == 0)
                throw new ConfigException(
                        "No helper classes are configured in master message set.");

            // import each helper method
            for (int i = 0; i < classes.getLength(); i++) {
                Element clazz = (Element) classes.item(i);
                Element clone = (Element) doc.importNode(clazz, true);
                root.appendChild(clone);
            }

            // merge changes back into config
            setConfig(doc, "helper methods configuration");
            cat.info("Successfully upgraded helper method configuration to v3.");
        } catch (Throwable e) {
            // Any failure, including the ConfigExceptions above, is wrapped again, so their
            // message gets this prefix too.
            throw new ConfigException(
                    "Unable to upgrade helper method configuration from v2 to v3: "
                            + e.getMessage(), e);
        }
    }

    /**
     * Upgrades v3 helper methods to v4.
     */
    private void upgrade3to4() throws ConfigException {
        try {
            cat.info("Upgrading helper method configuration from v3 to v4.");
            // create helper method directory on disk
            StringBuffer buf = getRootPath();
            buf.append("helpers");
            String dirname = buf.toString();
            File dir = new File(dirname);
            if (!dir.exists())
                dir.mkdirs();

            // read v3 config doc and generate individual docs
            String path = getConfigPath();
            Document doc = super.load(path);
            Element root = doc.getDocumentElement();

            // These root attributes are copied onto every helper class document. Absent attributes
            // are copied as empty values.
            String username = root.getAttribute("Username");
            String address = root.getAttribute("Address");
            String timestamp = root.getAttribute("Timestamp");

            NodeList classes = root.getChildNodes();
            for (int i = 0; i < classes.getLength(); i++) {
                Node node = classes.item(i);
                // Only element children become helper files. Whitespace text and comments between
                // them are skipped.
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element clazz = (Element) node;

                    // export logical helper method into new document
                    Document config = DOMUtilities.newDocument();
                    Element clone = (Element) config.importNode(clazz, true);
                    clone.setAttribute("Username", username);
                    clone.setAttribute("Address", address);
                    clone.setAttribute("Timestamp", timestamp);

                    // replace '/' and '\' chars with ' '
                    String name = clone.getAttribute("name");
                    // Separators are replaced so each name forms a single file name inside the
                    // helpers directory, e.g. name "a/b\c" is saved as "a b c.xml". Names that
                    // become equal after this map to the same file.
                    name = name.replace('/', ' ');
                    name = name.replace('\\', ' ');
                    clone.setAttribute("name", name);

                    // update version, and attach into doc
                    clone.setAttribute("Version", "4");
                    config.appendChild(clone);

                    // save physical helper method
                    StringBuffer p = new StringBuffer();
                    p.append(dirname);
                    p.append(File.separator);
                    p.append(name);
                    p.append(".xml");
                    super.save(p.toString(), config,
                            "helper method configuration");
                }
            }

            // The v3 file is deleted only after every helper file was saved. If deletion fails,
            // the next run detects v3 again and repeats the split.
            File file = new File(path);
            if (!file.delete())
                cat
                        .error("Unable to delete v3 helper methods configuration file.");
            else
                cat.info("Successfully upgraded helper method configuration to v4.");
        } catch (Throwable e) {
            throw new ConfigException(
                    "Unable to upgrade helper method configuration from v3 to v4: "
                            + e.getMessage(), e);
        }
    }

}
