/*
 * Copies a whole configuration set into a new, named set and registers that set in the master
 * configuration. The constructor binds three beans: source to read from, dest for the new set, and
 * root for the master set, whose document holds the Configurations registry. It then runs process
 * at once, so creating the object performs the clone. process refuses a name already registered,
 * clears the target directory, copies the main configuration, helper methods and client-level
 * transforms, then the document, services, tables and transforms of each client and supplier, and
 * finally adds the registry entry. A DeploymentException or ConfigException triggers revert.
 */
package com.melsania.deployment.config;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ConfigException;
import com.melsania.configurator.HelperMethodBean;
import com.melsania.configurator.ServicesBean;
import com.melsania.deployment.Bundle;
import com.melsania.deployment.DeploymentException;
import com.melsania.utils.DOMUtilities;
import com.melsania.utils.serialisers.IndentSerialiser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Clones a configuration set (helper methods, clients, suppliers, services,
 * tables and transforms) into a new configuration set.
 */
public class BundleCloner extends Bundle {
  /**
   * Used only by revert, to log a failed cleanup at debug level.
   */
  private static final Logger cat = Logger.getLogger(BundleCloner.class);
  /**
   * The set being created; its root path is the target directory that gets cleared and the output
   * base for tables and transforms.
   */
  protected ConfigBeanBase dest;
  /**
   * Bound to the empty set name; its configuration document holds the
   * RulesDeployment/Configurations entries that are checked, added and removed.
   */
  protected ConfigBeanBase root;

  //===============================================================================================
  /**
   * Clones the given configuration set to a new configuration set
   */
  public BundleCloner(String source, String configSet, String description, String username, String address) throws DeploymentException, ConfigException {
    // The superclass checks XDISTHOME, fixes the timestamp and binds source to the set being
    // copied.
    super(source);

    // An empty name would address the master set, so it is rejected before any bean or file is
    // touched.
    if (configSet == null || configSet.length() == 0)
      throw new DeploymentException("You cannot clone to master configuration set!");

    dest = new ConfigBeanBase();
    dest.setConfigSet(configSet, username, address);

    root = new ConfigBeanBase();
    root.setConfigSet("", username, address);

    // Cloning runs inside the constructor, so its failures reach the caller as exceptions from
    // new.
    process(description);
  }

  //===============================================================================================
  protected void process(String description) throws DeploymentException, ConfigException {
    // Erase the target directory if it exists
    String rootpath = dest.getRootPath().toString();
    File rootdir = new File(rootpath);
    // The registry check comes before any deletion, so the files of a registered set are not
    // removed here; a directory that exists without a registry entry is wiped and recreated.
    if (getConfiguration(root.getConfig(), dest.getConfigSet()) != null)
      throw new DeploymentException("Configuration set " + dest.getConfigSet() + " already exists!");
    if (rootdir.exists())
      deleteDir(rootdir);
    rootdir.mkdirs();

    String configSet = dest.getConfigSet();
    String username = dest.getUsername();
    String address = dest.getAddress();

    try {
      // Copies the main configuration, the helper methods, and the transforms shared by all
      // clients at Client/xsl before any per-client files.
      cloneMelsaNiaConfig();
      cloneHelperMethods();
      cloneClientTransforms();

      // Iterate through each client
      String clients[] = source.getClients();
      // Each client and supplier keeps its code, because every call below passes the same value as
      // source and destination code.
      for (int i = 0; clients != null && i < clients.length; ++i) {
        cloneClient(clients[i], clients[i]);
        cloneServices("Client", clients[i], clients[i]);
        cloneTables("Client", clients[i], clients[i]);
        cloneTransforms("Client", clients[i], clients[i]);
      }

      String suppliers[] = source.getSuppliers();
      for (int i = 0; suppliers != null && i < suppliers.length; ++i) {
        cloneSupplier(suppliers[i], suppliers[i]);
        cloneServices("Supplier", suppliers[i], suppliers[i]);
        cloneTables("Supplier", suppliers[i], suppliers[i]);
        cloneTransforms("Supplier", suppliers[i], suppliers[i]);
      }

      // Register the new configuration set in the master configuration
      if (!configSet.equals("##")) {
        // The set name "##" is never added to the master registry and, in the handlers below, is
        // never reverted on failure.
        addConfiguration(description, username, address);
      }

    } catch (DeploymentException e) {
      // Only these two exception types trigger revert; any other exception leaves the partly
      // written set in place.
      if (!configSet.equals("##"))
        revert();
      throw e;
    } catch (ConfigException e) {
      if (!configSet.equals("##"))
        revert();
      throw e;
    }
  }

 //===============================================================================================
  protected void addConfiguration(String description, String username, String address) throws DeploymentException, ConfigException {
    // Builds RulesDeployment/Configurations/Configuration under the document element and creates
    // the two containers when they are missing. Example: name "s1" gives a Configuration with Name
    // "s1", the shared Timestamp and User set to username, plus a Description child holding the
    // description, or "no description" when it is null.
    Document doc = root.getConfig();
    String name = dest.getConfigSet();

    // Insure the configuration is not already there!
    Element found = getConfiguration(doc, name);
    if (found != null)
      throw new DeploymentException("Configuration set " + name + " already exists!");

    Element ojconfig = doc.getDocumentElement();
    Element deployment = (Element) DOMUtilities.getChildNode(ojconfig, "RulesDeployment");
    if (deployment == null) {
      deployment = doc.createElement("RulesDeployment");
      ojconfig.appendChild(deployment);
    }
    Element configs = (Element) DOMUtilities.getChildNode(deployment, "Configurations");
    if (configs == null) {
      configs = doc.createElement("Configurations");
      deployment.appendChild(configs);
    }
    Element config = doc.createElement("Configuration");
    config.setAttribute("Name", name);
    config.setAttribute("Timestamp", timestamp);
    config.setAttribute("User", username);
    configs.appendChild(config);

    Element descElement = doc.createElement("Description");
    if (description == null)
      description = "no description";
    DOMUtilities.setTextContent(descElement, description);
    config.appendChild(descElement);

    // Save it back to disk
    root.setConfig(doc);
  }

 //===============================================================================================
  private void revert() {
    // Erase the target directory if it exists
    String rootpath = dest.getRootPath().toString();
    // Undoes a failed clone: deletes the target directory tree, removes the set's registry entry
    // and saves the master document. A ConfigException is only logged at debug level, so process
    // still rethrows the original failure.
    deleteDir(new File(rootpath));

    try {
      Document doc = root.getConfig();
      String name = dest.getConfigSet();

      // Remove the configuration set entry from the master configuration
      super.delConfiguration(doc, name);

      // Save it back to disk
      root.setConfig(doc);
    } catch (ConfigException e) {
      cat.debug("Unable to delete configuration set after failed cloning: " + e.getMessage(), e);
    }
  }

  //===============================================================================================
  protected int cloneFile(String inpath, String outpath, String filename, final boolean recursive, final boolean stamp) throws DeploymentException {
    // Example: inpath src/xsl and filename a.xsl give src/xsl/a.xsl and outpath/a.xsl. A directory
    // returns 0 unless recursive, otherwise its children are cloned and their counts summed; a
    // plain file is parsed, passed through cloneFileDocument, stamped when asked, written indented
    // and counted as 1.
    StringBuffer buf;

    buf = new StringBuffer();
    buf.append(inpath);
    buf.append(File.separator);
    buf.append(filename);
    String infile = buf.toString();

    buf = new StringBuffer();
    buf.append(outpath);
    buf.append(File.separator);
    buf.append(filename);
    String outfile = buf.toString();

    try {
      File infp = new File(infile);
      if (infp.isDirectory()) {
        if (!recursive)
          return 0;
        String filenames[] = infp.list();
        if (filenames == null || filenames.length == 0)
          return 0;
        int packed = 0;
        for (int i = 0; i < filenames.length; ++i) {
          packed += cloneFile(infile + File.separator, outfile + File.separator, filenames[i], true, stamp);
        }
        return packed;
      }

      // This is a bit naive because it assumes a file is XML (even if it's not)

      InputStream istr = null;
      OutputStream ostr = null;

      try {
        istr = new FileInputStream(infile);
        // Every plain file is parsed as XML, so a non-XML file raises SAXException, which becomes
        // a DeploymentException and, when reached from process, triggers revert.
        Document doc = DOMUtilities.parse(istr);

        doc = cloneFileDocument(doc, stamp);

        // Re-stamp the root element with the current indicator
        if (stamp)
          doc.getDocumentElement().setAttribute("Timestamp", timestamp);

        // Insure the targeting directory exists
        File fp = new File(outfile);
        fp.mkdirs();
        // Erase any existing file with the name of the file to create
        if (fp.exists())
          fp.delete();

        ostr = new FileOutputStream(outfile);
        IndentSerialiser ser = new IndentSerialiser();
        ser.serialise(doc, ostr);
        // Flushed before the finally block closes both streams, whose close errors are ignored.
        ostr.flush();

        return 1;
      } finally {
        try {
          if (istr != null)
            istr.close();
          if (ostr != null)
            ostr.close();
        } catch (Throwable ign) {
        }
      }
    } catch (ParserConfigurationException e) {
      throw new DeploymentException("Unable to parse " + infile + ": " + e.getMessage(), e);
    } catch (SAXException e) {
      throw new DeploymentException("Unable to parse " + infile + ": " + e.getMessage(), e);
    } catch (IOException e) {
      throw new DeploymentException("Unable to read " + infile + ": " + e.getMessage(), e);
    }
  }

  //===============================================================================================
  protected Document cloneDocument(Document doc, final boolean stamp) throws DeploymentException {
    // Returns the very document it receives, so attribute changes made by callers apply to that
    // instance, and the stamp flag has no effect in this class.
    return doc;
  }

  //===============================================================================================
  protected int cloneMelsaNiaConfig() throws ConfigException {
    // The copy gets the shared Timestamp and loses its RulesDeployment element, so the new set
    // does not carry a registry of configuration sets.
    Document doc = source.getConfig();

    // Re-stamp the root element with the current indicator
    Element ojconfig = doc.getDocumentElement();
    ojconfig.setAttribute("Timestamp", timestamp);

    // Remove the existing configuration sets
    Element deployment = (Element) DOMUtilities.getChildNode(ojconfig, "RulesDeployment");
    if (deployment != null)
      ojconfig.removeChild(deployment);

    dest.setConfig(doc, source.getConfigSet());
    return 1;
  }

  //===============================================================================================
  protected int cloneHelperMethods() throws ConfigException, DeploymentException {
    // Both helper beans use the source's username and address, whatever was given for dest.
    String username = source.getUsername();
    String address = source.getAddress();

    HelperMethodBean srchelpers = new HelperMethodBean();
    srchelpers.setConfigSet(source.getConfigSet(), username, address);
    HelperMethodBean dsthelpers = new HelperMethodBean();
    dsthelpers.setConfigSet(dest.getConfigSet(), username, address);

    // Each helper method document is read from the source set, passed through cloneDocument and
    // saved into the destination set; the result is the number of helper methods.
    String methods[] = srchelpers.getHelperMethods();
    for (int i = 0; i < methods.length; ++i) {
      // get and clone the helper method
      Document docHelper = srchelpers.getConfig(methods[i]);
      docHelper = cloneDocument(docHelper, true);

      // save the document into the new configuration set
      dsthelpers.setConfig(docHelper);
    }

    return methods.length;
  }

  //===============================================================================================
  protected int cloneClientTransforms() throws DeploymentException {
    // Empty codes select the transforms shared by all clients, copied from the source root's
    // Client/xsl to the destination root's Client/xsl.
    return cloneTransforms("Client", "", "");
  }

  //===============================================================================================
  protected int cloneClient(String srcClient, String dstClient) throws ConfigException, DeploymentException {
    Document doc = source.getClient(srcClient);
    doc = cloneDocument(doc, true);
    // ClientId is rewritten to the destination code, so a call with different codes would copy a
    // client under a new identity.
    doc.getDocumentElement().setAttribute("ClientId", dstClient);
    dest.setClient(dstClient, doc);
    return 1;
  }

  //===============================================================================================
  protected int cloneSupplier(String srcSupplier, String dstSupplier) throws ConfigException, DeploymentException {
    Document doc = source.getSupplier(srcSupplier);
    doc = cloneDocument(doc, true);
    // Suppliers carry their identity in Code rather than ClientId.
    doc.getDocumentElement().setAttribute("Code", dstSupplier);
    dest.setSupplier(dstSupplier, doc);
    return 1;
  }

  //===============================================================================================
  protected int cloneServices(String entity, String srcCode, String dstCode) throws DeploymentException, ConfigException {
    String username = source.getUsername();
    String address = source.getAddress();

    ServicesBean srcservices = new ServicesBean();
    srcservices.setConfigSet(source.getConfigSet(), username, address);

    ServicesBean dstservices = new ServicesBean();
    dstservices.setConfigSet(dest.getConfigSet(), username, address);

    // get the services for the client
    srcservices.set(entity, srcCode, null);
    // set with a null service name selects the entity and code so getServices can list their
    // services; each one is then loaded from the source and written to the destination under the
    // same service name for dstCode. The result is the number of services listed.
    String services[] = srcservices.getServices();
    for (int i = 0; i < services.length; ++i) {
      // get and clone the service
      srcservices.load(entity, srcCode, services[i]);
      dstservices.set(entity, dstCode, services[i]);
      Document docService = srcservices.getConfig();
      docService = cloneDocument(docService, true);
      // save the document into the new configuration set
      dstservices.setConfig(docService);
    }

    return services.length;
  }

  //===============================================================================================
  protected int cloneTables(String entity, String srcCode, String dstCode) throws DeploymentException {
    // Uses the destination set's root directory as the output base, so tables land in
    // dest/entity/dstCode/tables.
    return cloneTables(dest.getRootPath().toString(), entity, srcCode, dstCode);
  }

  //===============================================================================================
  protected int cloneTransforms(String entity, String srcCode, String dstCode) throws DeploymentException {
    // Uses the destination set's root directory as the output base for the xsl tree of the given
    // entity and code.
    return cloneTransforms(dest.getRootPath().toString(), entity, srcCode, dstCode);
  }
}
