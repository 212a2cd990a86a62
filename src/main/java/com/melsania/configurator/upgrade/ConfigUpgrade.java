package com.melsania.configurator.upgrade;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ConfigException;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * 
 * This class upgrades pre-version 3 Config repositories to version 3
 * 
 */
public class ConfigUpgrade extends UpgradeBean {

    private static final Logger cat = Logger.getLogger(ConfigUpgrade.class);

    private static final boolean debug = cat.isDebugEnabled();

    /**
     * Connector used to read and write the master configuration and to store the split client and
     * supplier documents.
     */
    private ConfigBeanBase bean = new ConfigBeanBase();

    /**
     * Constructor - performs auto-detect of pre-version 3 configuration
     * documents and upgrades if required.
     */
    public ConfigUpgrade() throws ConfigException {
        Document config = bean.getConfig();
        // Only repositories below version 3 are changed. At version 3 or above, the constructor
        // leaves the configuration untouched.
        int version = getVersion(config);
        if (version < 3) {
            // upgrade to 3
            splitClients(config);
            splitSuppliers(config);
            splitDatabaseURLs(config);
            // Version is set only after every split succeeds. A ConfigException above leaves the
            // master unsaved and below version 3. Client or supplier documents stored before the
            // failure stay stored. The Timestamp stays the one the load read, so the locked save
            // finds the file unchanged (the save stamps the new time).
            Element root = config.getDocumentElement();
            root.setAttribute("Version", "3");
            bean.setConfig(config);
        }
    }

    /**
     * Returns absolute path of master configuration file.
     * 
     * @return path path of config document
     */
    protected String getConfigPath() {
        StringBuffer buf = getRootPath();
        buf.append("system");
        buf.append(File.separator);
        buf.append("MelsaNiaConfig.xml");
        return buf.toString();
    }

    /**
     * Migrates client configuration from the old config to v3.
     */
    private void splitClients(Document config) throws ConfigException {
        NodeList clients = MelsaNiaXPathAPI.selectNodeList(config,
                "MelsaNiaConfig/ClientInterface/Client");

        // no clients to upgrade
        if (clients == null || clients.getLength() == 0) {
            return;
        }

        // split client configuration into separate document
        for (int i = 0; i < clients.getLength(); i++) {
            Element client = (Element) clients.item(i);
            String code = client.getAttribute("ClientId");
            cat.info("Splitting client " + code + " / "
                    + client.getAttribute("Name"));

            // remove client rules context
            Element context = (Element) DOMUtilities.getChildNode(client,
                    "ClientRulesContext");
            // The rules context is stripped from the element in the master document itself. So it
            // is neither copied into the client document nor kept in the master.
            if (context != null)
                client.removeChild(context);

            try {
                Document doc = DOMUtilities.newDocument();
                // A deep import is needed because nodes of one DOM document cannot be appended to
                // another.
                Element root = (Element) doc.importNode(client, true);

                // set timestamp and config version
                String timestamp = serialiseTimestamp(new Date().getTime());
                root.setAttribute("Timestamp", timestamp);
                root.setAttribute("Version", "3");

                doc.appendChild(root);
                bean.setClient(code, doc);
            } catch (ParserConfigurationException e) {
                throw new ConfigException(
                        "Unable to create configuration document for client "
                                + code);
            }

            // remove from full configuration document
            client.getParentNode().removeChild(client);
        }
    }

    /**
     * Migrates supplier configuration from the old config file.
     */
    private void splitSuppliers(Document config) throws ConfigException {
        NodeList suppliers = MelsaNiaXPathAPI.selectNodeList(config,
                "MelsaNiaConfig/ServiceProviderManager/ServiceProviderInterface");

        // no suppliers to migrate
        if (suppliers == null || suppliers.getLength() == 0)
            return;

        // upload each supplier
        for (int i = 0; i < suppliers.getLength(); i++) {
            Element supplier = (Element) suppliers.item(i);
            String code = supplier.getAttribute("Code");
            String name = supplier.getAttribute("Name");
            cat.info("Splitting supplier " + code + " / " + name);

            Element connector = (Element) DOMUtilities.getChildNode(supplier,
                    "SPIConnector");

            // extract required parameters
            try {
                Document doc = DOMUtilities.newDocument();
                // The supplier document keeps only Code, Name and a copy of SPIConnector. Any
                // other content of the ServiceProviderInterface element is lost when the element
                // is removed below.
                Element root = doc.createElement("Supplier");
                root.setAttribute("Code", code);
                root.setAttribute("Name", name);

                // set timestamp and config version
                String timestamp = serialiseTimestamp(new Date().getTime());
                root.setAttribute("Timestamp", timestamp);
                root.setAttribute("Version", "3");

                doc.appendChild(root);

                // import connector into new document
                root.appendChild((Element) doc.importNode(connector, true));
                bean.setSupplier(code, doc);
            } catch (ParserConfigurationException e) {
                throw new ConfigException(
                        "Unable to create configuration document for client "
                                + code);
            }

            // remove supplier from old config
            supplier.getParentNode().removeChild(supplier);
        }
    }

    /**
     * Copies the rules database URL into a new cache database URL element.
     */
    private void splitDatabaseURLs(Document config) throws ConfigException {
        Element rules = (Element) MelsaNiaXPathAPI.selectSingleNode(config,
                "MelsaNiaConfig/SystemProperties/RulesDatabaseURL");

        // no rules to migrate
        if (rules == null)
            return;

        // get URL
        String url = DOMUtilities.getTextContent(rules);
        // A missing or empty rules URL adds no cache URL element.
        if (url == null || url.length() == 0)
            return;

        // create cache-related config elements
        Element cache = config.createElement("CacheDatabaseURL");
        Text text = config.createTextNode(url);
        cache.appendChild(text);

        // insert before the rules database URL
        Element parent = (Element) rules.getParentNode();
        parent.insertBefore(cache, rules);
    }

}
