/*
 * Moves each client's and supplier's pre-V3 MessageSet.xml into the V3 services configuration, and
 * does all the work in the constructor. For every code the configuration set lists, upgrade parses
 * the old file and hands each top-level aggregation element to the shared ServicesBean as its own
 * document. It then renames the old file to a backup. A missing or unparsable file is skipped, and
 * because a converted file is renamed away, a second run finds nothing left to convert.
 */
package com.melsania.configurator.upgrade;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ConfigException;
import com.melsania.configurator.ServicesBean;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* Copies pre-V3 client/supplier services configuration into the V3 services configuration file.
*/
public class ServicesUpgrade extends UpgradeBean
{
  private static final Logger cat = Logger.getLogger(ServicesUpgrade.class);
  private static final boolean debug = cat.isDebugEnabled();
  
  private ConfigBeanBase config = new ConfigBeanBase();
  /**
   * Shared by every client and supplier; upgrade selects the type, code and service on it before
   * each save.
   */
  private ServicesBean services = new ServicesBean();
  
  public ServicesUpgrade() throws ConfigException
  {
    config.setConfigSet("", "", "");
    
    String[] clients = config.getClients();
    // A null list is treated as empty, so the loop does nothing.
    if (clients == null) clients = new String[0];
    cat.debug("Upgrading services configuration for " + clients.length + " clients");
    for (int i = 0; i < clients.length; i++) 
    {
      upgrade("Client", clients[i]);
    }
        
    String[] suppliers = config.getSuppliers();
    if (suppliers == null) suppliers = new String[0];
    cat.debug("Upgrading services configuration for " + suppliers.length + " suppliers");
    for (int i = 0; i < suppliers.length; i++) 
    {
      upgrade("Supplier", suppliers[i]);
    }    
  }
  
  protected String getConfigPath()
  {
    return null;
  }
  
  private void upgrade(String type, String code) throws ConfigException
  {
    Document msgset = getMessageSet(type, code);
    if (msgset == null) { // nothing to upgrade
      return;
    }
    
    cat.debug("Parsing pre-V3 message set for " + type + " " + code);
    Element root = msgset.getDocumentElement();
    NodeList children = root.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node node = children.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE)
      {
        Element aggregation = (Element) node;
        String name = aggregation.getLocalName();
        // Only direct children named aggregation are converted. Text, comments and other elements
        // are ignored, and nested aggregations are never visited.
        if (name.equals("aggregation")) {
          upgrade(type, code, aggregation.getAttribute("name"), aggregation);
        }
      }
    }
    
    // save the file away as a backup
    String oldname = this.getMessageSetPath(type, code);
    // Drops the four-character .xml suffix, so .../MessageSet.xml becomes .../MessageSet.backup.
    String newname = oldname.substring(0, oldname.length() - 4) + ".backup";
    new File(oldname).renameTo(new File(newname));
  }
  
  private void upgrade(String type, String code, String name, Element aggregation) throws ConfigException
  {
    cat.info("Upgrading configuration for service " + name + " for " + type + " " + code);
    try
    {
      Document doc = DOMUtilities.newDocument();
      // The element is deep-copied with importNode because a DOM node belongs to the document that
      // created it and cannot be appended to another one.
      Element root = (Element)doc.importNode(aggregation, true);
      doc.appendChild(root);
      
      // set must come before setConfig, because it chooses which client or supplier service the
      // save goes to.
      services.set(type, code, name);
      services.setConfig(doc);
    }
    catch (ParserConfigurationException e)
    {
      throw new ConfigException("Xerces is not configured properly. Unable to create services configuration document for " + 
                                type + " " + code);
    }
  }
    
  private String getMessageSetPath(String type, String code)
  {
    // Joins the root path with type, code and MessageSet.xml using the platform separator; for
    // example, Supplier and ABC give root + Supplier/ABC/MessageSet.xml on Unix.
    StringBuffer buf = super.getRootPath();
    buf.append(type); buf.append(File.separator);
    buf.append(code); buf.append(File.separator);
    buf.append("MessageSet.xml");
    return buf.toString();
  }
  
  private Document getMessageSet(String type, String code)
  {
    String path = getMessageSetPath(type, code);
    File file = new File(path);
    if (!file.exists()) {
      cat.debug("Configuration file " + path + " does not exist.");
      return null;
    }
    
    FileInputStream istr = null;
    try
    {
      istr = new FileInputStream(file);
      return DOMUtilities.parse(istr);
    }
    catch (Exception e)
    {
      // Any read or parse failure is logged and reported as null, which upgrade treats like a
      // missing file, so the original is neither converted nor renamed.
      cat.debug(e.getMessage(), e);
      cat.error("Unable to read old message set for " + type + " " + code + ": " + e.getMessage());
      return null;
    }
    finally
    {
      // Close failures are swallowed so that they cannot replace the parsed result or the logged
      // error.
      try
      {
        if (istr != null) {
          istr.close();
        }
      }
      catch (Throwable e) {}
    }
  }
  
}
