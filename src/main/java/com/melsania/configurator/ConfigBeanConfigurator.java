/*
 * Adds checks and edits on top of the base bean's file layout under XDISTHOME. setConfigSet checks
 * that a set name stays inside XDISTHOME/sets and that the set's MelsaNiaConfig.xml exists before
 * passing the name to the superclass. If a named set is missing, it switches back to HEAD and
 * calls removeConfigSet, which deletes the set's Configuration entry and folder. Deleting a client
 * or supplier renames its folder to a ".backup" sibling while holding a lock on
 * ConfigBeanBase.class, and the listing methods skip such folders. The cluster read-only methods
 * only change the Document they are given, so a caller must pass it to setConfig to keep the
 * change.
 */
package com.melsania.configurator;

import com.melsania.security.AuthenticationHandler;
import com.melsania.security.AuthenticationHandlerBase;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Adds switching between configuration sets, client and supplier existence checks and deletion,
 * and cluster read-only flags in MelsaNiaConfig.xml.
 */
public class ConfigBeanConfigurator extends ConfigBeanBase {
	private static final Logger cat = Logger.getLogger(ConfigBeanConfigurator.class);
	/**
	 * Read once when the class loads, so changing the log level at runtime does not turn on the
	 * guarded debug messages.
	 */
	private static final boolean debug = cat.isDebugEnabled();
	
	/**
	 * Set the configuration set to work with. 
	 * @param set Configuration set name, empty for HEAD
	 * @param username User name
	 * @param address Address
	 * @throws ConfigException If the configuration set does not exist
	 */
	public void setConfigSet(String set,String username,String address) throws ConfigException {	
		String home;
		// Checked first because the path built below would otherwise begin with the text "null".
		if ((home = System.getProperty("XDISTHOME")) == null) {
			throw new ConfigException("XDISTHOME is not defined!");
		}

		// Don't allow the setting of configuration sets that do not exist
		StringBuffer buf = new StringBuffer();
		buf.append(home);
		buf.append(File.separator);
		
		// HEAD reads XDISTHOME/config/melsania/system/MelsaNiaConfig.xml, while a named set reads
		// XDISTHOME/sets/<set>/config/system/MelsaNiaConfig.xml.
		if (set == null || set.length() == 0) {
			buf.append("config");
			buf.append(File.separator);
			buf.append("melsania");
		}
		else {
			// Checks paths in canonical form before anything is built from the name. A set
			// "../config" resolves to XDISTHOME/config, which is outside sets and is rejected. A
			// set "." resolves to sets itself, which fails because the check needs a trailing
			// separator.
			if (!isWithin(new File(home + File.separator + "sets"), new File(home + File.separator + "sets" + File.separator + set)))
				throw new ConfigException("Invalid configuration set name: " + set);
			buf.append("sets");
			buf.append(File.separator);
			buf.append(set);
			buf.append(File.separator);
			buf.append("config");
		}
		buf.append(File.separator);
		buf.append("system");
		buf.append(File.separator);
		buf.append("MelsaNiaConfig.xml");
		String path = buf.toString();
		File file = new File(path);
		
		// Only a missing file is treated as an error. Whether the file is a valid config is not
		// checked here.
		if (!file.exists()) {
			// Reset the config set used back to the default
			if (set != null && set.length() > 0) {
				// The bean is switched back to HEAD before the stale entry is removed, and the
				// exception is still thrown afterwards so the caller knows the requested set was
				// not applied.
				super.setConfigSet("",username,address);
				removeConfigSet(set);
			}
			
			StringBuffer err = new StringBuffer();
			err.append("Configuration set \"");
			if (set == null || set.length() == 0)
				err.append("HEAD");
			else
				err.append(set);
			err.append(" does not exist. Should be in ");
			err.append(path);
			throw new ConfigException(err.toString());
		}
		
		// Reached only when the set's config file exists.
		super.setConfigSet(set,username,address);
	}
	
	/**
	 * Remove a configuration set from the MelsaNiaConfig.xml.
	 * @param set Configuration set name to remove.
	 */
	protected void removeConfigSet(String set) throws ConfigException {
		// A null or empty name means HEAD, which this method never removes.
		if (set == null || set.length() == 0)
			return;
		
		String setsHome = System.getProperty("XDISTHOME");
		// Uses the same containment check as setConfigSet before anything changes. If XDISTHOME is
		// undefined the check is skipped, and the check further down throws instead.
		if (setsHome != null && !isWithin(new File(setsHome + File.separator + "sets"), new File(setsHome + File.separator + "sets" + File.separator + set)))
			throw new ConfigException("Invalid configuration set name: " + set);
		
		// The relative path is evaluated from the document node, so it starts at the root
		// MelsaNiaConfig element.
		String xpath = "MelsaNiaConfig/RulesDeployment/Configurations/Configuration[@Name = " + Clipboard.xpathLiteral(set) + "]";
		Document doc = getConfig();
		Element element = (Element)MelsaNiaXPathAPI.selectSingleNode(doc,xpath);
		// The config is written back only when an entry was found. The set's folder below is
		// removed in either case.
		if(element != null) {
			element.getParentNode().removeChild(element);
			setConfig(doc);
		}
		
		String home;
		if ((home = System.getProperty("XDISTHOME")) == null) {
			throw new ConfigException("XDISTHOME is not defined!");
		}
		
		StringBuffer buf = new StringBuffer();
		buf.append(home);
		buf.append(File.separator);
		buf.append("sets");
		buf.append(File.separator);
		buf.append(set);
		
		String path = buf.toString();
		// the folder and everything in it (a set holds its config and compiled rules)
		deleteFile(path);
	}
	
	/**
	 * Any failure, including a config that cannot be loaded, yields null instead of an exception.
	 */
	public String getBaseURL() {
		try {
			return getBaseURL(getConfig());
		}
		catch(Throwable t) {
			return null;
		}
	}
	
	public String getBaseURL(Document config) {
		return MelsaNiaXPathAPI.selectSingleNodeAsString(config,"MelsaNiaConfig/SystemProperties/SystemAddress/@url");
	}
	
	/**
	 * Matches only folders that getClients reports, meaning folders that hold a Client.xml and are
	 * not named ".backup" or "xsl". An unreadable Client directory gives false.
	 */
	public boolean hasClient(String code) {
		String codes[] = getClients();
		for (int i=0;codes != null && i<codes.length;i++) {
			if (codes[i].equals(code))
				return true;
		}
		return false;
	}
	
	public boolean hasSupplier(String code) {
		String codes[] = getSuppliers();
		for (int i=0;codes != null && i<codes.length;i++) {
			if (codes[i].equals(code))
				return true;
		}
		return false;
	}
	
	/**
	 * The type is compared with case, so "client" gives false.
	 */
	public boolean hasConfig(String type,String code) {
		if (type == null)
			return false;
		
		if (type.equals("Client")) {
			return hasClient(code);
		}
		else if (type.equals("Supplier")) {
			return hasSupplier(code);
		}
		return false;
	}
	
	/**
	 * Get the authentication handler configured in the config.
	 * @param config Configuration document.
	 * @return Authentication handler.
	 */
	public AuthenticationHandler getAuthenticationHandler(Document config) {
		// A missing or empty Class attribute falls back to the default handler class.
		String className = MelsaNiaXPathAPI.selectSingleNodeAsString(config,"MelsaNiaConfig/SystemProperties/AuthenticationHandler/@Class");
		if (className == null || className.length() == 0)
			className = "com.melsania.security.DefaultAuthenticationHandler";
		return AuthenticationHandlerBase.getHandler(className);
	}
	
	/**
	 * Get the rules database URL.
	 * @param config Configuration document.
	 * @return URL to rules database.
	 */
	public String getRulesDatabaseURL(Document config) {
		if (config == null) {
			cat.error("Unable to retrieve rules database URL as configuration is not loaded.");
			return null;
		}
		return MelsaNiaXPathAPI.selectSingleNodeAsString(config,"MelsaNiaConfig/SystemProperties/RulesDatabaseURL");
	}
	
	/**
	 * Get the schema directory.
	 * @param config Configuration document.
	 * @return Schema directory.
	 */
	public String getSchemaFolder(Document config) {
		return MelsaNiaXPathAPI.selectSingleNodeAsString(config,"MelsaNiaConfig/SystemProperties/SchemaDirectory");
	}
	
	/**
	 * Get the input XSL from the MelsaNia configuration.
	 * @return XSL code.
	 */
	public String getXslInput(Document config) {
		if (config == null) {
			cat.error("Unable to retrieve input XSL as configuration is not loaded!");
			return null;
		}
		Node node = MelsaNiaXPathAPI.selectSingleNode(config,"MelsaNiaConfig/SystemProperties/inputXsl");
		return MelsaNiaXPathAPI.getNodeValueAsString(node);
	}
	
	/**
	 * Delete a client folder.
	 * @param code Client code to delete.
	 */
	public void deleteClient(String code) {
		if (debug)
			cat.debug("Deleting client " + code);
		// Locks on the base class so that client and supplier deletions from any instance run one
		// at a time.
		synchronized(ConfigBeanBase.class) {
			String path = getClientDir(code);
			if (debug)
				cat.debug("Deleting folder " + path);
			// A delete is a rename to "<path>.backup". Any older backup is removed first, so only
			// the most recent deletion is kept and the rename target is free.
			File backup = new File(path + ".backup");
			if (backup.exists()) {
				if (debug) {
					cat.debug("Deleting existing backup for client " + code + " in " + backup.getAbsolutePath());
				}
				deleteDir(backup);
			}
			else if (debug)
				cat.debug("Backup folder for client " + code + " does not exist: " + backup.getAbsolutePath());
			
			File client = new File(path);
			if (debug)
				cat.debug("Renaming client configuration folder to " + backup.getAbsolutePath());
			// A failed rename is only logged. The method returns normally and the caller is not
			// told.
			if (!client.renameTo(backup))
				cat.debug("Unable to rename client configuration folder from " + client.getAbsolutePath() + " to " + backup.getAbsolutePath());
			else
				cat.debug("Renamed client configuration folder from " + client.getAbsolutePath() + " to " + backup.getAbsolutePath());
		}
		if (debug)
			cat.debug("Deleted client " + code);
	}

	/**
	 * Delete a supplier folder.
	 * @param code Supplier code to delete.
	 */
	public void deleteSupplier(String code) {
		// Uses the same backup-rename steps as deleteClient, with no logging.
		synchronized(ConfigBeanBase.class) {
			String path = getSupplierDir(code);
			File backup = new File(path + ".backup");
			if (backup.exists()) deleteDir(backup);
			File supplier = new File(path);
			supplier.renameTo(backup);
		}
	}

	/**
	 * Needed here because the base class's copy is private. With base /x/sets, the path /x/sets/a
	 * passes but /x/setsA fails, because the base is compared with a trailing separator.
	 */
	private static boolean isWithin(File base, File child) {
		try {
			String b = base.getCanonicalPath();
			String c = child.getCanonicalPath();
			return c.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
		}
		catch(IOException e) {
			return false;
		}
	}

	/**
	 * Deletes depth first, children before the directory itself. A path that does not exist counts
	 * as success. The first failure stops the walk and can leave part of the tree behind.
	 */
	private boolean deleteDir(File dir) {
		if (!dir.exists()) {
			if (debug)
				cat.debug("Attempting to delete non-existing directory: " + dir.getAbsolutePath());
			return true;
		}
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i=0;i<children.length;i++) {
				boolean success = deleteDir(new File(dir,children[i]));
				if (!success) {
					return false;
				}
			}
		}
		if (dir.delete())
			return true;
		else {
			if (debug)
				cat.debug("Unable to delete directory/file " + dir.getAbsolutePath());
		}
		return false;
	}
	
	/**
	 * Normalise the server name by removing special characters; '-' is replaced by '_'.
	 * @param server Server to normalise.
	 * @return String servername with special characters replaced.
	 */
	public String normaliseServerName(String server) {
		// Keeps ASCII letters, digits and '_', turns '-' into '_', and drops everything else. For
		// example, "web-01.eu" becomes "web_01eu".
		StringBuffer buf = new StringBuffer();
		char[] c = server.toCharArray();
		for (int i=0;i<c.length;i++) {
			if (c[i] >= 65 && c[i] <= 90) // A-Z
				buf.append(c[i]);
			else if (c[i] >= 97 && c[i] <= 122) // a-z
				buf.append(c[i]);
			else if (c[i] >= 48 && c[i] <= 57) // 0-9
				buf.append(c[i]);
			else if (c[i] == 45) // -
				buf.append('_');
			else if (c[i] == 95) // _
				buf.append(c[i]);
		}
		return buf.toString();
	}
	
	/**
	 * Looks only at direct Cluster children of RulesDeployment/Clusters and compares names by
	 * local name. The first Cluster whose Name matches decides the result, and any ReadOnly value
	 * other than "true" gives false.
	 */
	public boolean isClusterReadOnly(Document config,String cluster) {
		Element root = config.getDocumentElement();
		Element deployment = (Element)DOMUtilities.getChildNode(root,"RulesDeployment");
		if (deployment == null)
			return false;
		
		Element clusters = (Element)DOMUtilities.getChildNode(deployment,"Clusters");
		if (clusters == null)
			return false;
		
		NodeList nodes = clusters.getChildNodes();
		for (int i=0;nodes != null && i<nodes.getLength();i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && DOMUtilities.getLocalName(node).equals("Cluster")) {
				Element _cluster = (Element)node;
				String n = _cluster.getAttribute("Name");
				if (n.equals(cluster)) {
					String ro = _cluster.getAttribute("ReadOnly");
					if (ro == null)
						return false;
					return ro.equals("true");
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Creates RulesDeployment and Clusters if they are missing. The document is changed in memory
	 * only and is not saved here.
	 */
	public void setClusterReadOnly(Document config,String cluster,boolean readonly) {
		Element root = config.getDocumentElement();
		Element deployment = (Element)DOMUtilities.getChildNode(root,"RulesDeployment");
		if (deployment == null) {
			deployment = config.createElement("RulesDeployment");
			root.appendChild(deployment);
		}
		
		Element clusters = (Element)DOMUtilities.getChildNode(deployment,"Clusters");
		if (clusters == null) {
			clusters = config.createElement("Clusters");
			deployment.appendChild(clusters);
		}
		
		// Every Cluster with a matching Name is updated, not just the first. A new Cluster is
		// appended only when none matches.
		boolean found = false;
		NodeList nodes = clusters.getChildNodes();
		for (int i=0;nodes != null && i<nodes.getLength();i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && DOMUtilities.getLocalName(node).equals("Cluster")) {
				Element _cluster = (Element)node;
				String n = _cluster.getAttribute("Name");
				if (n.equals(cluster)) {
					found = true;
					_cluster.setAttribute("ReadOnly",Boolean.toString(readonly));
				}
			}
		}
		
		if (!found) {
			Element _cluster = config.createElement("Cluster");
			clusters.appendChild(_cluster);
			_cluster.setAttribute("Name",cluster);
			_cluster.setAttribute("ReadOnly",Boolean.toString(readonly));
		}
	}
}
