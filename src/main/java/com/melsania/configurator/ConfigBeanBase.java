package com.melsania.configurator;

import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds and validates paths under the inherited root path for the system, Client and Supplier
 * configuration, and loads and saves those documents through the inherited load and save.
 */
public class ConfigBeanBase extends BeanBase {
	private static final Logger cat = Logger.getLogger(ConfigBeanBase.class);
	private static final boolean debug = cat.isDebugEnabled();
	
	/**
	 * The result is getRootPath() followed directly by "system", so this relies on the root path
	 * already ending in a separator.
	 */
	private String getConfigPath() {
		StringBuffer buf = getRootPath();
		buf.append("system");
		buf.append(File.separator);
		buf.append("MelsaNiaConfig.xml");
		return buf.toString();
	}
	
	/**
	 * Return the MelsaNiaConfig.xml file in a Document DOM.
	 **/
	public Document getConfig() throws ConfigException {
		// The Name attribute is stripped so callers always see the same document whichever set is
		// active. setConfig(Document) puts it back from the current set.
		Document doc = load(getConfigPath());
		
		if (doc != null) {
			Element root = doc.getDocumentElement();
			if (root != null && root.hasAttribute("Name"))
				root.removeAttribute("Name");
		}
		
		return doc;
	}

	/**
	 * Return the MelsaNiaConfig.xml file in a Document DOM as it appears on disk,
	 * i.e. with the Name attribute. The preferred method is to use getConfig()
	 * above, which normalises the document by removing the name attribute, and
	 * use setConfig to write the file.
	 **/
	public Document getNamedConfig() throws ConfigException {
		return load(getConfigPath());
	}
	
	/**
	 * Save the updated MelsaNiaConfig.xml file. Use the configuration set
	 * currently set.
	 **/
	public void setConfig(Document config) throws ConfigException {
		if (config != null) {
			Element root = config.getDocumentElement();
			if (root != null) {
				// A null or empty set removes Name, so the saved attribute always follows the set
				// active at save time.
				String set = getConfigSet();
				if (set != null && set.length() > 0)
					root.setAttribute("Name",set);
				else if(root.hasAttribute("Name"))
					root.removeAttribute("Name");
			}
		}
				
		save(getConfigPath(), config, "system configuration");
	}
	
	/**
	 * Save the updated MelsaNiaConfig.xml file. Use the configuration set passed in.
	 * @param config Configuration document to be saved
	 * @param name Configuration name
	 */
	public void setConfig(Document config,String name) throws ConfigException  {
		if (config != null) {
			Element root = config.getDocumentElement();
			if (root != null) {
				root.setAttribute("Name",name);
			}
		}
		save(getConfigPath(), config, "system configuration");
	}
	
	/**
	 * Get the root path for configuration folders.
	 * @param type Folder type e.g. Client
	 * @param code Folder code e.g. TEST
	 * @return Absolute path e.g. /usr/local/config/Client/TEST
	 */
	public StringBuffer getDir(String type, String code) {
		// Get the root path
		StringBuffer buf = getRootPath();
		buf.append(type);
		String base = buf.toString();
		buf.append(File.separator);
		buf.append(code);
		// Both paths are canonicalised before comparing, so a code like "../Supplier/FOP" passed
		// for type Client resolves outside the Client folder and is rejected. An empty code
		// resolves to the Client folder itself, which also fails because the prefix tested ends in
		// a separator.
		if (!isWithin(new File(base), new File(buf.toString())))
			throw new IllegalArgumentException("Invalid " + type + " code: " + code);
		return buf;
	}

	private static boolean isWithin(File base, File child) {
		try {
			String b = base.getCanonicalPath();
			String c = child.getCanonicalPath();
			// The trailing separator stops sibling folders from matching. "/cfg/ClientX" starts
			// with "/cfg/Client" but not with "/cfg/Client/".
			return c.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
		}
		catch(IOException e) {
			// If a path cannot be canonicalised, it is treated as outside the base, so getDir
			// rejects it.
			return false;
		}
	}

	/**
	 * Return the list of supplier codes.
	 **/
	public String[] getSuppliers() {
		StringBuffer buf = getRootPath();
		buf.append("Supplier");

		String path = buf.toString();
		File dir = new File(path);

		// A missing Supplier folder returns null rather than an empty array, while a failed
		// listing returns an empty array, so callers must handle both.
		if (!dir.isDirectory()) {
			cat.error("Unable to read directory " + path);
			return null;
		}

		ArrayList suppliers = new ArrayList();
		String[] dirs = dir.list();
		if (dirs == null)
			return new String[0];
		
		for (int i=0;i<dirs.length;i++) {
			// Folders renamed to "<code>.backup" by deleteSupplier are left out, so deleted
			// suppliers disappear from the list.
			if (dirs[i].endsWith(".backup"))
				continue;
			
			StringBuffer buf2 = new StringBuffer();
			buf2.append(path);
			buf2.append(File.separator);
			buf2.append(dirs[i]);
			buf2.append(File.separator);
			buf2.append("Supplier.xml");
			
			File supplier = new File(buf2.toString());
			// A folder only counts as a supplier if it contains Supplier.xml.
			if (supplier.exists())
				suppliers.add(dirs[i]);
		}

		return(String[])suppliers.toArray(new String[suppliers.size()]);
	}

	/**
	 * Get the supplier's configuration folder.
	 * @param code Supplier code
	 * @return Absolute path e.g. /usr/local/config/Supplier/FOP
	 */
	public String getSupplierDir(String code) {
		return getDir("Supplier",code).toString();
	}

	/**
	 * Get the supplier configuration file.
	 * @param code Supplier code
	 * @return Absolute path e.g. /usr/local/config/Supplier/FOP/Supplier.xml
	 */
	protected String getSupplierPath(String code) {
		return getSupplierDir(code) + File.separator + "Supplier.xml";
	}

	/**
	 * Load the supplier configuration from disk.
	 * @param code Supplier code
	 * @return Document DOM
	 */
	public Document getSupplier(String code) throws ConfigException {
		return load(getSupplierPath(code));
	}

	/**
	 * Save the supplier configuration to disk.
	 * @param code Supplier code
	 * @param doc Document DOM
	 */
	public void setSupplier(String code,Document doc) throws ConfigException {
		// The supplier folder and its xsl subfolder are created before saving, and existing
		// folders are left as they are.
		new File(getSupplierDir(code)).mkdirs();
		new File(getSupplierDir(code) + File.separator + "xsl").mkdirs();
		save(getSupplierPath(code),doc,"supplier configuration");
	}

	/**
	 * Return the list of client codes.
	 **/
	public String[] getClients() {
		
		StringBuffer buf = getRootPath();
		buf.append("Client");

		String path = buf.toString();
		File dir = new File(path);

		if (!dir.isDirectory()) {
			cat.error("Unable to read directory " + path);
			return null;
		}

		ArrayList clients = new ArrayList();
		String[] dirs = dir.list();

		if (dirs == null) {
			cat.debug("There are no client subdirectories in " + path);
			return new String[0];
		}

		for (int i=0;i<dirs.length;i++) {
			// The shared xsl folder under Client is skipped before the Client.xml check, so it is
			// not logged as a missing client.
			if (dirs[i].equals("xsl"))
				continue;

			if (dirs[i].endsWith(".backup"))
				continue;
			
			StringBuffer buf2 = new StringBuffer();
			buf2.append(path);
			buf2.append(File.separator);
			buf2.append(dirs[i]);
			buf2.append(File.separator);
			buf2.append("Client.xml");
			
			File client = new File(buf2.toString());
			if (client.exists())
				clients.add(dirs[i]);
			else
				cat.debug("File " + buf2.toString() + " does not exist - skipping " + dirs[i]);
		}

		return(String[])clients.toArray(new String[clients.size()]);
	}

	/**
	 * Get the client's configuration folder.
	 * @param code Client code
	 * @return Absolute path e.g. /usr/local/config/Client/TEST
	 */
	public String getClientDir(String code) {
		return getDir("Client",code).toString();
	}

	/**
	 * Get the client configuration file.
	 * @param code Client code
	 * @return Absolute path e.g. /usr/local/config/Client/TEST/Client.xml
	 */
	protected String getClientPath(String code) {
		return getClientDir(code) + File.separator + "Client.xml";
	}

	/**
	 * Load the client configuration from disk.
	 * @param code Client code
	 * @return Document DOM
	 */
	public Document getClient(String code) throws ConfigException {
		return load(getClientPath(code));
	}

	/**
	 * Save the client configuration to disk.
	 * @param code Client code
	 * @param doc Document DOM
	 */
	public void setClient(String code,Document doc) throws ConfigException {
		new File(getClientDir(code)).mkdirs();
		save(getClientPath(code),doc,"client configuration");
	}
	
	/**
	 * Get the client and supplier configurations combined in 1 doc.
	 * @return New document containing a root node with all client and supplier documents
	 * in separate child nodes.
	 */
	public Document getClientsSuppliers() {
		// Clients are appended before suppliers. A failure on one document is logged and skipped
		// so the rest still load, while a failure outside the loops returns null.
		try {
			Document doc = DOMUtilities.newDocument();
			Element root = doc.createElement("Root");
			doc.appendChild(root);
			
			String[] clients = getClients();
			for (int i=0;clients != null && i<clients.length;i++) {
				try {
					Document client = getClient(clients[i]);
					if (client != null)
						root.appendChild(doc.importNode(client.getDocumentElement(),true));
				}
				catch(Throwable t) {
					cat.error(t.getMessage());
				}
			}
			String[] suppliers = getSuppliers();
			for (int i=0;suppliers != null && i<suppliers.length;i++) {
				try {
					Document supplier = getSupplier(suppliers[i]);
					if (supplier != null)
						root.appendChild(doc.importNode(supplier.getDocumentElement(),true));
				}
				catch(Throwable t) {
					cat.error(t.getMessage());
				}
			}
			return doc;
		}
		catch(Throwable t) {
			cat.error(t.getMessage());
			t.printStackTrace();
		}
		return null;
	}
	
	public String getCompiledRulesFolder() {
		StringBuffer buf = new StringBuffer();
		buf.append(System.getProperty("XDISTHOME"));
		buf.append(File.separator);
		
		// Here set is the inherited field. Null or empty selects XDISTHOME/config, and "##"
		// selects XDISTHOME/config.temp. Any other value selects a folder under sets, so "QA"
		// gives XDISTHOME/sets/QA.
		if (set == null || set.length() == 0) {
			// Use default HEAD rules folder
			buf.append("config");
		}
		else {
			if (set.equals("##"))
				buf.append("config.temp");
			else {
				buf.append("sets");
				buf.append(File.separator);
				buf.append(set);
			}
		}
		
		return buf.toString();
	}
	
	/**
	 * Get the build library directory from MelsaNiaConfig.xml.
	 * @return String build library directory e.g. /usr/lib/tomcat/webapps/ROOT/WEB-INF/extensions/lib
	 */
	public String getBuildLibDirectory() {
		try {
			// A ConfigException gives null here. The full exception is logged only at debug level.
			Document config = getConfig();
			return MelsaNiaXPathAPI.selectSingleNodeAsString(config,"/MelsaNiaConfig/SystemProperties/BuildLibDirectory");
		}
		catch(ConfigException e) {
			cat.debug(e);
			cat.error("Unable to determine build library directory: " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Get the xDistributor server name from MelsaNiaConfig.xml.
	 * @return Server name
	 */
	public String getServerName() {
		try {
			Document config = getConfig();
			return MelsaNiaXPathAPI.selectSingleNodeAsString(config,"/MelsaNiaConfig/SystemProperties/ServerName");
		}
		catch(ConfigException e) {
			cat.debug(e);
			cat.error("Unable to determine xDistributor server name: " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Get the cluster name from MelsaNiaConfig.xml.
	 * @return Cluster name
	 */
	public String getClusterName() {	
		try {
			Document config = getConfig();
			return MelsaNiaXPathAPI.selectSingleNodeAsString(config,"/MelsaNiaConfig/SystemProperties/ClusterName");
		}
		catch(ConfigException e) {
			cat.debug(e);
			cat.error("Unable to determine xDistributor cluster name: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Falls back to "XDIST" when the attribute is null or empty, and returns null only when the
	 * configuration cannot be loaded.
	 */
	public String getCurrencyClient() {
		String code = "XDIST";
		try {
			Document config = getConfig();
			code = MelsaNiaXPathAPI.selectSingleNodeAsString(config,"/MelsaNiaConfig/SystemProperties/CurrencyRates/@ClientCode");
			if (code == null || code.length() == 0)
				code = "XDIST";
		}
		catch(ConfigException e) {
			cat.debug(e.getMessage(),e);
			cat.error("Unable to determine client to use for currency exchange rates: " + e.getMessage());
			return null;
		}
		return code;
	}
	
	/**
	 * The configured value is multiplied by 60. For example, 5 gives 300, and 0 is first replaced
	 * by 60, giving 3600. A ConfigException returns 0.
	 */
	public int getCurrencyTimeout() {
		int timeout = 0;
		try {
			Document config = getConfig();
			timeout = MelsaNiaXPathAPI.selectSingleNodeAsInt(config,"/MelsaNiaConfig/SystemProperties/CurrencyRates/@Timeout");
			if (timeout == 0)
				timeout = 60;
		}
		catch(ConfigException e) {
			cat.debug(e.getMessage(),e);
			cat.error("Unable to determine cache expiry time to use for currency exchange rates: " + e.getMessage());
			return 0;
		}
		return timeout * 60;
	}
}
