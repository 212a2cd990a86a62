package com.melsania.configurator.upgrade;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ServicesBean;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 
 * Allows manual upgrades of configuration data to be applied via XSL.
 * This provides a way to manually modify configuration quickly, without
 * having to write Java code to access the implemented services.<br><br>
 * 
 * The user supplies a mode, an XSL document and a username.
 * The upgrade then applies the XSL to all relevant configuration.
 * 
 */
public class ManualUpgrade {

    private ConfigBeanBase config;

    private String username;

    public ManualUpgrade(String username) throws Exception {
        this.username = username;

        // create connector to config service
        config = new ConfigBeanBase();
        // InetAddress.getLocalHost() throws if the local host name cannot be resolved, which
        // aborts construction.
        config.setConfigSet("", username, InetAddress.getLocalHost()
                .getHostAddress());
    }

    /**
     * Compiles the specified XSL document.
     * 
     * @param xsl file containing XSL template
     * @return compiled Templates for use in upgrades
     * @exception Exception if template can not be compiled
     */
    private Templates compile(String xsl) throws Exception {
        File file = new File(xsl);
        FileInputStream istr = new FileInputStream(file);
        try {
            StreamSource source = new StreamSource(istr);
            TransformerFactory factory = TransformerFactory.newInstance();
            // Compiled once per run and reused for every document. The factory class comes from the
            // system property set in main.
            return factory.newTemplates(source);
        } finally {
            istr.close();
        }
    }

    /**
     * Applies the specified XSL to the source configuration document.
     * 
     * @param templates compiled XSL document
     * @param doc configuration document to be transformed
     * @return transformed document
     * @exception Exception if document can not be transformed
     */
    private Document transform(Templates templates, Document doc)
            throws Exception {
        DOMSource source = new DOMSource(doc);
        // With no target node, the transformer creates a new Document to hold the output.
        DOMResult result = new DOMResult();
        // A new Transformer per document: Templates can be shared, but a Transformer holds
        // per-transformation state.
        Transformer transformer = templates.newTransformer();
        transformer.transform(source, result);

        Node node = result.getNode();
        // The result is normally that new Document. Any other node is mapped to its owner
        // document.
        if (node instanceof Document)
            return (Document) node;
        else
            return node.getOwnerDocument();
    }

    /**
     * Upgrades XML logical service document(s).
     * 
     * @param xsl name of style sheet to be applied to all services
     */
    public void services(String xsl) throws Exception {
        Templates templates = compile(xsl);
        ServicesBean services = new ServicesBean();
        services.setConfigSet("", username, InetAddress.getLocalHost()
                .getHostAddress());

        // iterate through each client
        String[] clients = config.getClients();
        for (int i = 0; clients != null && i < clients.length; i++) {
            // Selects the client whose services are listed and loaded next.
            services.set("Client", clients[i], null);
            String[] names = services.getServices();
            for (int j = 0; j < names.length; j++) {
                System.out.println("Converting: Type=Client, Code="
                        + clients[i] + ", Service=" + names[j]);
                services.load("Client", clients[i], names[j]);
                Document doc = services.getConfig();
                doc = transform(templates, doc);
                // Each transformed service is written back at once, so a failure part way leaves
                // earlier services already converted.
                services.setConfig(doc);
            }
        }

        // iterate through each supplier
        String[] suppliers = config.getSuppliers();
        for (int i = 0; suppliers != null && i < suppliers.length; i++) {
            services.set("Supplier", suppliers[i], null);
            String[] names = services.getServices();
            for (int j = 0; j < names.length; j++) {
                System.out.println("Converting: Type=Supplier, Code="
                        + suppliers[i] + ", Service=" + names[j]);
                services.load("Supplier", suppliers[i], names[j]);
                Document doc = services.getConfig();
                doc = transform(templates, doc);
                services.setConfig(doc);
            }
        }
    }

    /**
     * Command-line entry point.
     */
    public static void main(String[] args) {
        if (args.length != 3) {
            System.err
                    .println("Usage: upgrade [SERVICES|TABLES|CLIENT|SUPPLIER] <stylesheet> <username>");
            System.exit(-1);
        }

        try {
            // use the XSLTC transformer factory
            System.setProperty("javax.xml.transform.TransformerFactory",
                    "org.apache.xalan.xsltc.trax.TransformerFactoryImpl");

            String mode = args[0];
            String xsl = args[1];
            String user = args[2];

            ManualUpgrade upgrade = new ManualUpgrade(user);

            // apply upgrade
            if (mode.equals("SERVICES"))
                upgrade.services(xsl);
            else
                // only SERVICES mode is supported
                throw new Exception("Upgrade mode '" + mode
                        + "' not supported!");

            System.exit(0);

        } catch (Throwable e) {
            System.err.println("ERROR: " + e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }
    }

}
