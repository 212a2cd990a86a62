package com.melsania.messaging;

import com.melsania.debug.RulesDebugCentral;
import com.melsania.debug.RulesDebugContext;
import com.melsania.debug.RulesDebugMessage;
import com.melsania.debug.RulesDebugRule;
import com.melsania.debug.RulesDebugRuleset;
import com.melsania.messaging.logging.MessageLogger;
import com.melsania.parser.XMLOrderer;
import com.melsania.utils.DOMUtilities;
import com.melsania.utils.RuleUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class xmlWrapper {

	/** Logger category to use */
	private static final Logger	cat	= Logger.getLogger(xmlWrapper.class);

	/** Convenience variable to indicate whether 'debug' is enabled for this logger */
	private static final boolean	debug	= cat.isDebugEnabled();

	/** Global property to disable XML message reordering */
	private static boolean			XML_ORDERING_DISABLED;

	static {
		XML_ORDERING_DISABLED = false;
		// Either property spelling set to "true" disables reordering, and so does the config-bean
		// setting. Once disabled, it stays disabled for the lifetime of the class.
		if (Boolean.getBoolean("DISABLE_XML_ODERING")) XML_ORDERING_DISABLED = true;
		if (Boolean.getBoolean("DISABLE_XML_ORDERING")) XML_ORDERING_DISABLED = true;

		/* This is the place to disable XML ordering using the config-bean */
		if (!com.melsania.configurator.ConfigBeanRuntime.getInstance().getReorderResponseElements()) {
			XML_ORDERING_DISABLED = true;
		}
	}

	protected Node				doc	= null;

	private String				tagName	= null;

	public java.util.Hashtable	valueHash;

	private String				forceLogging;

	private Map					persistent;

	protected static Hashtable	xslTemplates;

	protected int				logIndex;

	protected int				clientFollowOnCount;

	/**
	 * Being volatile, a count written by one thread is seen by others without locking.
	 */
	protected volatile int		clientBurstCount;

	protected String			logId;

	/** Path for the XML schema files (either in config directory, or Open Jaw sub-dir) */
	private static String		xsdPath;

	/** Name of the schema this message belongs to, or null if unknown */
	private String				schemaname;

	public boolean				ruleDebug		= false;

	public String				ruleName		= "";

	public Logger				ruleCat;

	public String				source			= "";

	public RulesDebugCentral	debugCentral	= new RulesDebugCentral();

	public RulesDebugMessage	debugMessage	= null;

	public RulesDebugContext	debugContext	= null;

	public RulesDebugRuleset	debugRuleset	= null;

	public RulesDebugRule		debugRule		= null;

	static {
		xslTemplates = new Hashtable();

		xsdPath = null;
		/*
		 * 1) First, use the schema directory configured in the config-bean
		 */
		try {
			// The schema path is resolved in two steps. The config-bean directory is used only if
			// it exists and is not empty; failing that, the OTA sub-directory below XDISTHOME, and
			// otherwise the messageSchemas root. A configured path always ends with a separator.
			String path = com.melsania.configurator.ConfigBeanRuntime.getInstance().getSchemaDir();
			if (path != null && path.length() > 0) {
				java.io.File dir = new java.io.File(path);
				if (dir.exists() && dir.isDirectory() && dir.list().length > 0) {
					xsdPath = path + File.separator;
					cat.debug("Using XML-Schema path configured in system properties: " + xsdPath);
				}
			}
		}
		catch (Throwable e) {
			cat.error("Unable to read XML-Schema path from system properties: " + e.getMessage());
			if (debug) cat.debug(e.getMessage(), e);
		}
		/*
		 * 2) Second, check 'the usual' locations
		 */
		try {
			/*
			 * In case no path could be read from the setting in the config-bean, try to find the mappings in the current
			 * Open Jaw configuration
			 */
			while (xsdPath == null || xsdPath.length() == 0) {
				String home = System.getProperty("XDISTHOME");
				StringBuffer xsd = new StringBuffer();
				xsd.append(home);
				xsd.append(File.separator);
				xsd.append("config");
				xsd.append(File.separator);
				xsd.append("melsania");
				xsd.append(File.separator);
				xsd.append("messageSchemas");
				xsd.append(File.separator);
				String root = xsd.toString();
				String path = root + "OTA";
				File dir = new File(path);
				// A directory that exists but is empty does not count.
				if (dir.exists() && dir.isDirectory() && dir.list().length > 0) {
					xsdPath = path + File.separator;
					cat.debug("Set XML schema path to: " + xsdPath);
				} else {
					// Fall back to the messageSchemas root directory
					xsdPath = xsd.toString();
					cat.debug("Set XML schema path to: " + xsdPath);
				}

				break;
			}
		}
		catch (Throwable e) {
			cat.error("Unable to determine path to XML schema files: " + e.getMessage());
			if (debug) cat.debug(e.getMessage(), e);
		}
	}

	public xmlWrapper() {
		valueHash = new Hashtable();
		forceLogging = null;
		persistent = Collections.synchronizedMap(new HashMap());
		logIndex = 0;
		// A new wrapper starts with a log index of 0, a follow-on count of 1 and a burst count of
		// 0.
		clientFollowOnCount = 1;
		clientBurstCount = 0;
		logId = null;
		schemaname = null;
	}

	public xmlWrapper(Node node) throws Exception {
		this();
		setNode(node);
	}

	public xmlWrapper(String xml) throws Exception {
		this();
		setNode(DOMUtilities.parse(xml));
	}

	public xmlWrapper(Reader xml) throws Exception {
		this();
		// Reader input goes through init, so a subclass overriding init(InputSource) changes how
		// it is parsed. The String constructor parses directly and does not.
		init(new org.xml.sax.InputSource(xml));
	}

	/**
	 * Parse the given input into a DOM-tree (prepared to be overloaded!)
	 * 
	 * @param input
	 * @throws Exception
	 */
	protected void init(org.xml.sax.InputSource input) throws Exception {
		setNode(DOMUtilities.parse(input));
	}

	protected void init(Node node) {
		setNode(node);
	}

	public void setNode(Node node) {
		this.doc = node;
		// The tag name is the local name of the root element, or of the node itself when it is an
		// element. Any other node type is reported as "unknown". A null node fails here, after doc
		// has been assigned.
		short type = node.getNodeType();
		if (type == Node.DOCUMENT_NODE) {
			Document doc = (Document) node;
			Element root = doc.getDocumentElement();
			this.tagName = DOMUtilities.getLocalName(root);
		} else if (type == Node.ELEMENT_NODE) {
			Element root = (Element) node;
			this.tagName = DOMUtilities.getLocalName(root);
		} else {
			this.tagName = "unknown";
		}
	}

	public Node getNode() {
		return this.doc;
	}

	/**
	 * Return the DOM-{@link Document} this message is working on, or the document-node for the current node (if a
	 * sub-tree)
	 */
	public Document getDocument() {
		// A Document has no owner document, so it is returned itself rather than through
		// getOwnerDocument.
		if (doc.getNodeType() == Node.DOCUMENT_NODE) {
			return (Document) doc;
		}

		return doc.getOwnerDocument();
	}

	public Node getClonedNode() {
		try {
			return MelsaNiaXPathAPI.getClonedNode(doc);
		}
		catch (Throwable e) {
			cat.error("Error cloning document node: " + e.getMessage());
			// A failed clone is logged and returns null instead of throwing.
			return null;
		}
	}

	public String getTagName() {
		return this.tagName;
	}

	public void setForceLogging(String force) {
		this.forceLogging = force;
	}

	public String getForceLogging() {
		// An empty string is treated the same as not set.
		if (this.forceLogging == null || this.forceLogging.length() == 0) return null;
		return this.forceLogging;
	}

	/**
	 * Stores the provided property in this message's VM-context.
	 * 
	 * @param name
	 * @param value
	 */
	public void setConnectorProperty(String name, String value) {
		properties.setProperty(name, value);
	}

	private Properties	properties	= new Properties();

	/** Return the Properties instance for this wrapper's VM-context */
	public Properties getConnectorProperties() {
		return this.properties;
	}

	/**
	 * Returns the named connector property's value.<br>
	 * If no such property exists, or no value was assigned - an empty string will be returned.
	 * 
	 * @param name
	 * @return the property value, or an empty string
	 */
	public String getConnectorProperty(String name) {
		String value = properties.getProperty(name);
		// A missing property reads as an empty string, never null.
		if (value == null) return "";
		return value;
	}

	public void clearConnectorProperties() {
		properties.clear();
	}

	/**
	 * Returns the exchange rate between two currencies. Rates are cached in a persistent map, so each rate is only
	 * looked up once.
	 * 
	 * @param org
	 *             Original currency to convert from
	 * @param dest
	 *             Destination currency to convert to
	 * @return the exchange rate or -1.0 if the rate is unavailable
	 */
	public double getCurrencyRate(String org, String dest) throws Exception {
		// The cache key is the two codes joined without a separator, for example "USD" and "EUR"
		// give "USDEUR".
		String key = org + dest;
		/*
		 * Fist, fetch the map of currencies we have already requested.
		 */
		Map currencies = getPersistentMap("#OJ_Currencies#");
		if (debug) {
			cat.debug("Existing currency map: " + currencies.toString());
		}
		/*
		 * Check if we already got this rate.
		 */
		Double rate = (Double) currencies.get(key);
		if (rate != null) {
			if (debug) cat.debug("Found cached exchange rate from " + org + " to " + dest + ": " + rate.doubleValue());
			return rate.doubleValue();
		}
		/*
		 * If the rate could not be found, check again using a synchronized block
		 */
		synchronized (currencies) {
			rate = (Double) currencies.get(key);
			if (rate != null) {
				if (debug) cat.debug("Found cached exchange rate from " + org + " to " + dest + ": " + rate.doubleValue());
				return rate.doubleValue();
			}
			/*
			 * If the rate was not in the map, we still haven't got it and need to get it from the source
			 */
			double value = com.melsania.utils.CurrencyUtilities.getCurrencyRate(org, dest);
			/* Store the new rate in the map for later reference */
			if (value != -1.0) {
				if (debug) cat.debug("Storing exchange rate from " + org + " to " + dest + ": " + value);
				currencies.put(key, new Double(value));
			} else {
				if (debug) cat.debug("Unable to find exchange rate from " + org + " to " + dest);
				currencies.put(key, new Double(value));
			}
			/*
			 * Now return the original value (-1.0 will represent 'not found')
			 */
			if (debug) cat.debug("Result currency map: " + currencies.toString());
			return value;
		}
	}

	/**
	 * Converts the given price from one currency to another, using the (cached) exchange rate between the two
	 * currencies.
	 * 
	 * @param org
	 * @param dest
	 * @param price
	 * @return the converted price
	 * @throws Exception
	 */
	public double convertCurrency(String org, String dest, double price) throws Exception {
		// Upper-casing makes "usd" and "USD" the same currency, both for the shortcut and for the
		// cache key. A null code skips the shortcut and is looked up as it is.
		if (org != null) org = org.toUpperCase();
		if (dest != null) dest = dest.toUpperCase();
		if (org != null && dest != null && dest.equals(org)) return price;
		double rate = getCurrencyRate(org, dest);
		if (cat.isDebugEnabled()) {
			StringBuffer buf = new StringBuffer();
			buf.append("Exchanging ");
			buf.append(org);
			buf.append(' ');
			buf.append(RuleUtilities.toString(price));
			buf.append(" to ");
			buf.append(dest);
			buf.append(' ');
			buf.append(RuleUtilities.toString(rate * price));
			cat.debug(buf.toString());
		}
		// The rate is a multiplier, for example 100 at a rate of 0.9 gives 90. An unavailable rate
		// of -1.0 comes out here as the negated price.
		return rate * price;
	}

	/**
	 * Returns a synchronized map for the personal-map-store identified by the given name
	 * 
	 * @param table
	 * @return
	 */
	protected Map getPersistentMap(String table) {
		if (debug) cat.debug("Persistent maps before " + persistent);
		Map map = (Map) persistent.get(table);
		if (map == null) {
			// Double-checked creation keeps one table per name when several threads ask at once.
			// The lock is the map itself, which the default synchronizedMap also uses internally.
			synchronized (persistent) {
				map = (Map) persistent.get(table);
				if (map == null) {
					map = Collections.synchronizedMap(new HashMap());
					persistent.put(table, map);
				}
			}
		}
		if (debug) cat.debug("Persistent maps after " + persistent);
		return map;
	}

	/**
	 * Return the Map used to store hash-tables beyond the scope of this (POS) transaction
	 */
	public Map getPersistentMaps() {
		return this.persistent;
	}

	/**
	 * Assign the internal Map to a new one. This is used to share maps between message contexts.
	 * 
	 * @param persistent
	 */
	public void setPersistentMaps(Map persistent) {
		cat.debug("Message wrapper got persistent maps: " + persistent);
		this.persistent = persistent;
	}

	/**
	 * Assign a String value to the named table.
	 * 
	 * @param table
	 * @param name
	 * @param value
	 */
	public void setPersistentValue(String table, String name, String value) {
		getPersistentMap(table).put(name, value);
	}

	/**
	 * Store a DOM-{@link Node} in the named table.
	 * 
	 * @param table
	 * @param name
	 * @param node
	 */
	public void setPersistentNode(String table, String name, Node node) {
		getPersistentMap(table).put(name, node);
	}

	/**
	 * Returns a String value stored in the named table.
	 * 
	 * @param table
	 * @param name
	 * @return
	 */
	public String getPersistentValue(String table, String name) {
		Map map = (Map) persistent.get(table);
		if (map == null) {
			if (debug) cat.debug("Persistent table " + table + " does not exist!");
			return "";
		}
		java.lang.Object value = map.get(name);
		if (value == null) {
			if (debug) cat.debug("Persistent table " + table + " does not contain the string value '" + name + "'");
			return "";
		}
		// Values that are not Strings are returned through toString(). A missing table or name
		// gives an empty string, never null.
		if (value instanceof String) return (String) value;
		return value.toString();
	}

	public double getPersistentNumber(String table, String name) {
		Map map = (Map) persistent.get(table);
		if (map == null) {
			if (debug) cat.debug("Persistent table " + table + " does not exist!");
			return -1.0;
		}
		java.lang.Object value = map.get(name);
		// Only String values are parsed. A missing table or name, a non-String value, or text that
		// is not a number all give -1.0.
		if (value != null && value instanceof String) {
			try {
				return Double.parseDouble((String) value);
			}
			catch (NumberFormatException e) {
				if (debug) {
					cat.debug("Persistent table " + table + "'s value '" + name + "' does not contain a number (value is '"
							+ value + "'");
				}
				return -1.0;
			}
		}
		if (debug) cat.debug("Persistent table " + table + " does not contain the numeric value '" + name + "'");
		return -1.0;

	}

	/**
	 * Returns a DOM-{@link Node} stored in the named table.
	 * 
	 * @param table
	 * @param name
	 * @return
	 */
	public Node getPersistentNode(String table, String name) {
		Map map = (Map) persistent.get(table);
		if (map == null) {
			if (debug) cat.debug("Persistent table " + table + " does not exist!");
			return null;
		}
		java.lang.Object value = map.get(name);
		if (value == null) {
			if (debug) cat.debug("Persistent table " + table + " does not contain the node '" + name + "'");
			return null;
		}
		// A stored value of any other type gives null, the same as a missing entry.
		if (value instanceof Node) return (Node) value;
		if (debug) cat.debug("Persistent table " + table + "'s value '" + name
				+ "' does not contain a node (stored value's data-type is '" + value.getClass().getName() + "'");
		return null;
	}

	/**
	 * Wipe the cache contents
	 */
	public static void clearTemplatesCache() {
		// Swapping in a new table makes every later call recompile its stylesheet.
		xslTemplates = new java.util.Hashtable();
	}

	/**
	 * Extract the value stored in the element or attribute identified by the XPath String
	 * 
	 * @param xpath
	 * @return the node (text) value at the given XPath
	 */
	public String getNodeValue(String xpath) throws Exception {
		String value = MelsaNiaXPathAPI.selectSingleNodeAsString(doc, xpath);
		if (this.ruleDebug) {
			if (debugRule != null) debugRule.addItem(source + " getNodeValue", xpath, value);
		}
		return value;
	}

	/**
	 * Extract the value stored in the element or attribute identified by the XPath String from the given start node
	 * 
	 * @param xpath
	 * @return the node (text) value at the given XPath
	 */
	public String getNodeValue(Node node, String xpath) throws Exception {
		String value = MelsaNiaXPathAPI.selectSingleNodeAsString(node, xpath);
		if (this.ruleDebug) {
			if (debugRule != null) debugRule.addItem(source + " getNodeValue", node.getNodeName(), xpath, value);
		}
		return value;
	}

	/**
	 * Delete a list of nodes from the message<br>This is obviously an internal Open Jaw method, so no parsing of the
	 * XPath-String is intended : you'd better know what you're doing.
	 * 
	 * @param xpath
	 *            The XPath refering to all nodes to delete
	 * @return true when successful, else false
	 */
	public boolean deleteNodeList(String xpath) {
		return deleteNodeList(doc, xpath);
	}

	/**
	 * Replace a list of nodes with new ones <br>The new nodes are added to the first found node's parent<br>This is
	 * obviously an internal Open Jaw method, so no parsing of the XPath-String is intended : you'd better know what
	 * you're doing.
	 * 
	 * @param xpath
	 *            The XPath refering to all nodes to be replaced
	 * @param newList
	 *            An ArrayList of xmlWrapper instances wrapping the new elements to insert
	 * @return true when successful, else false
	 */
	public boolean replaceNodeList(String xpath, ArrayList newList) {
		return replaceNodeList(doc, xpath, newList);
	}

	public boolean replaceNodeList(String xpath, NodeList newList) {
		return replaceNodeList(doc, xpath, newList);
	}

	/**
	 * Delete all nodes identified by xpath
	 * 
	 * @param node
	 *            Start node for the XPath expression
	 * @param xpath
	 *            The XPath to select nodes to delete.
	 * @return true when successful, else false
	 */
	public boolean deleteNodeList(Node node, String xpath) {
		try {
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " DeleteNode", node.getNodeName(), xpath, "");
			}
			NodeList nodes = MelsaNiaXPathAPI.selectNodeList(node, xpath);
			// Nodes are removed from the last one back to the first. This keeps the indices of the
			// remaining items valid if the list reflects removals.
			for (int i = nodes.getLength() - 1; i >= 0; i--) {
				Node child = nodes.item(i);
				Node parent = child.getParentNode();
				parent.removeChild(child);
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * Replace a list of nodes in the message with the nodes wrapped by the given xmlWrapper instances<br>This is
	 * obviously an internal Open Jaw method, so no parsing of the XPath-String is intended : you'd better know what
	 * you're doing.
	 * 
	 * @param node
	 *            Start node for the XPath expression
	 * @param xpath
	 *            The XPath refering to all nodes to replace
	 * @param newList
	 *            An ArrayList of xmlWrapper instances wrapping the new elements to insert
	 * @return true when successful, else false
	 */
	public boolean replaceNodeList(Node node, String xpath, java.util.ArrayList newList) {
		try {
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " ReplaceNodeList", node.getNodeName(), xpath, ""
						+ newList.size());
			}
			Node parent = null;
			NodeList nl = MelsaNiaXPathAPI.selectNodeList(node, xpath);
			int numberOfElems = nl.getLength();
			// The parent is taken before any removal, since a removed node no longer has a parent.
			// Replacements are appended at the end of that parent, not at the positions of the
			// removed nodes. When nothing matches, nothing is added and the result is still true.
			if (numberOfElems > 0) parent = nl.item(0).getParentNode();
			for (int i = numberOfElems - 1; i >= 0; i--) {
				Node n = nl.item(i);
				n.getParentNode().removeChild(n);
			}
			if (parent != null) {
				// now add in the replacement elements
				for (int j = 0; j < newList.size(); j++) {
					xmlWrapper wrapper = (xmlWrapper) newList.get(j);
					addNode(parent, wrapper.getNode());
				}
			}
			return true;
		}
		catch (Exception e) {
			cat.error("Exception " + e.toString() + " in replaceNodeList() for " + xpath);
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addText("Exception " + e.toString() + " in replaceNodeList() for " + xpath);
			}
			return false;
		}
	}

	/**
	 * Replace a list of nodes in the message with the nodes of the given NodeList<br>This is obviously an internal
	 * Open Jaw method, so no parsing of the XPath-String is intended : you'd better know what you're doing.
	 * 
	 * @param node
	 *            Start node for the XPath expression
	 * @param xpath
	 *            The XPath refering to all nodes to replace
	 * @param newList
	 *            The new nodes to insert
	 * @return true when successful, else false
	 */
	public boolean replaceNodeList(Node node, String xpath, NodeList newList) {
		try {
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " ReplaceNodeList", node.getNodeName(), xpath, ""
						+ newList.getLength());
			}

			Node parent = null;
			NodeList nl = MelsaNiaXPathAPI.selectNodeList(node, xpath);
			int numberOfElems = nl.getLength();
			if (numberOfElems > 0) parent = nl.item(0).getParentNode();
			for (int i = numberOfElems - 1; i >= 0; i--) {
				Node n = nl.item(i);
				n.getParentNode().removeChild(n);
			}
			if (parent != null) {
				// now add in the replacement elements
				for (int j = 0; j < newList.getLength(); j++) {
					addNode(parent, newList.item(j));
				}
			}
			return true;
		}
		catch (Exception e) {
			cat.error("Exception " + e.toString() + " in replaceNodeList() for " + xpath);
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addText("Exception " + e.toString() + " in replaceNodeList() for " + xpath);
			}
			return false;
		}

	}

	/**
	 * Return the NodeList corresponding to an XPath-Expression<br>This is used a lot in the open jaw connector's rules.
	 * 
	 * @param xpath
	 * @return the NodeList corresponding to this XPath expression, or NULL
	 */
	public NodeList getNodeList(String xpath) {
		try {
			return MelsaNiaXPathAPI.selectNodeList(doc, xpath);
		}
		catch (Exception e) {
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addText("Exception " + e.toString() + " in getNodeList() for " + xpath);
			}

			return null;
		}
	}

	/**
	 * Return the NodeList corresponding to an XPath-Expression<br>accessing the given start-point.<br>This is used a
	 * lot in the open jaw connector's rules.
	 * 
	 * @param node
	 *            The start-point to access (the message's node if null)
	 * @param xpath
	 * @return a NodeList corresponding to this XPath expression, or NULL if the expression could not be evaluated
	 */
	public NodeList getNodeList(Node node, String xpath) {
		try {
			// A null start node means the message's own node.
			if (node == null) node = this.doc;
			NodeList nl = MelsaNiaXPathAPI.selectNodeList(node, xpath);
			if (this.ruleDebug) {
				if (debugRule != null) {
					debugRule.addItem(source + " getNodeList", node.getNodeName(), xpath, "" + nl.getLength());
				}
			}
			return nl;
		}
		catch (Exception e) {
			if (this.ruleDebug) {
				String nodeName = "null";
				if (node != null) nodeName = node.getNodeName();
				if (debugRule != null) {
					debugRule.addText("Exception " + e.toString() + " in getNodeList() for node:" + nodeName + " xpath:"
							+ xpath);
				}
			}

			cat.debug("Exception getting NodeList node:" + node + " xpath:" + xpath, e);
			return null;
		}
	}

	/**
	 * Delete the entire Node
	 * 
	 * @param node
	 *            The node to delete
	 * @return true when successful, else false
	 */
	public boolean deleteNode(Node node) {
		if (this.ruleDebug) {
			if (debugRule != null) debugRule.addItem(source + " deleteNode", node.getNodeName(), "", "");
		}
		return MelsaNiaXPathAPI.deleteNode(node);
	}

	/**
	 * Delete the entire Node identified by xpath
	 * 
	 * @param xpath
	 *            The XPath to select node to delete.
	 * @return the result of the deletion, or true if xpath is null or the deletion failed with an exception
	 */
	public boolean deleteNode(String xpath) {
		try {
			if (xpath == null) {
				// A null XPath removes nothing and still returns true.
				return true;
			}

			return MelsaNiaXPathAPI.deleteNode(doc, xpath);
		}
		catch (Exception e) {
			cat.error("Exception" + e.toString() + " deleting Node at position" + xpath);
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addText("Exception " + e.toString() + " deleting Node at position" + xpath);
			}

			return true;
		}
	}

	/**
	 * Delete the entire Node identified by xpath
	 * 
	 * @param xpath
	 *            The XPath to select node to delete.
	 * @return true when successful, else false
	 */
	public boolean deleteNode(Node node, String xpath) {
		if (this.ruleDebug) {
			if (debugRule != null) debugRule.addItem(source + " deleteNode", node.getNodeName(), xpath, "");
		}
		return MelsaNiaXPathAPI.deleteNode(node, xpath);
	}

	private Node getIndexedNode(String xpath) throws Exception {
		return getIndexedNode(doc, xpath);
	}

	private Node getIndexedNode(Node node, String xpath) throws Exception {
		Node found = MelsaNiaXPathAPI.selectSingleNode(node, xpath);
		String nodeName = "null";
		if (node != null) nodeName = node.getNodeName();
		String foundName = "null";
		if (found != null) foundName = found.getNodeName();
		if (this.ruleDebug) {
			if (debugRule != null) debugRule.addItem(source + " getIndexedNode", nodeName, xpath, foundName);
		}
		return found;
	}

	/**
	 * Return a (clean) String representing the message's DOM-{@link Node} content.<br>i.e. : use a simple indent-writter
	 * to serialise the tree
	 * 
	 * @return the String representing the node
	 */
	public String convertToString() {
		return convertToString(doc);
	}

	/**
	 * Returns a (clean) String converted from the provided DOM-{@link Node} contents.
	 * 
	 * @param node
	 * @return
	 */
	public static String convertToString(Node node) {
		try {
			// Adjacent text and CDATA siblings are joined into one string, for example a text "a"
			// followed by a CDATA "b" gives "ab". Other nodes go through the indenting serialiser.
			// Any failure yields an empty string.
			if (isTextNode(node)) {
				StringBuffer buf = new StringBuffer(node.getNodeValue());
				Node child = node.getNextSibling();
				while (isTextNode(child)) {
					buf.append(child.getNodeValue());
					child = child.getNextSibling();
				}
				return buf.toString();
			}
			return new com.melsania.utils.serialisers.IndentSerialiser().serialise(node);
		}
		catch (Exception e) {
			cat.error("Exception: " + e.getMessage() + " converting Node " + node.getLocalName() + " to String");
			return "";
		}
	}

	/**
	 * Apply the provided XSL to the message's node and return the new corresponding document.
	 * 
	 * @param stylesheet
	 * @return a new DOM-{@link Document} resulting from applying the XSL stylesheet to this message's node
	 * @throws Exception
	 */
	public Document applyTransformDoc2Doc(String stylesheet) throws Exception {
		return xmlWrapper.applyXSLDocToDoc(this.doc, stylesheet, null, null, null);
	}

	/**
	 * Apply an XSL-Stylesheet to the given String document and return the transformed document as a new String
	 * instance.<br>The entries of the params Hashtable are passed to the transformer as stylesheet parameters.
	 * 
	 * @param doc
	 *            The source document to be transformed via the provided stylesheet
	 * @param xsl
	 *            The path of the stylesheet file to open
	 * @param params
	 *            The parameters as a Hashtable
	 * @param code
	 *            Not used by the transformation
	 * @return the result of the transformation as a new String instance, or null on error
	 */
	public static String applyXSLString(String doc, String xsl, java.util.Hashtable params, String code) {
		java.io.StringReader reader = null;
		java.io.StringWriter writer = null;
		try {
			writer = new java.io.StringWriter();
			StreamResult result = new StreamResult(writer);
			reader = new java.io.StringReader(doc);
			StreamSource source = new StreamSource(reader);
			applyXSL(source, xsl, params, result, code, null);
			String response = writer.toString();
			writer.close();
			reader.close();
			return response;
		}
		catch (Exception e) {
			try {
				if (reader != null) reader.close();
				if (writer != null) writer.close();
			}
			catch (Exception ee) {
			}
			StringBuffer buf = new StringBuffer();
			buf.append("xmlWrapper.applyXSLString(): Error translating document using stylesheet '");
			buf.append(xsl);
			buf.append("': ");
			buf.append(e.getMessage());
			cat.error(buf.toString());
			return null;
		}
	}

	/**
	 * Apply an XSL-Stylesheet to the given String and store the result in a DOM-Document<br>The entries of the params
	 * Hashtable are passed to the transformer as stylesheet parameters.
	 * 
	 * @param doc
	 *            The source document to be transformed via the provided stylesheet
	 * @param xsl
	 *            The path of the stylesheet file to open
	 * @param params
	 *            The parameters as a Hashtable
	 * @param code
	 *            Not used by the transformation
	 * @return the result of the transformation as a new DOM-Document, or null on error
	 */
	public static Document applyXSLStringToDoc(String doc, String xsl, java.util.Hashtable params, String code) {
		java.io.StringReader reader = null;
		try {
			DOMResult result = new DOMResult();
			reader = new java.io.StringReader(doc);
			StreamSource source = new StreamSource(reader);
			applyXSL(source, xsl, params, result, code, null);
			reader.close();
			return (Document) result.getNode();
		}
		catch (Exception e) {
			try {
				if (reader != null) reader.close();
			}
			catch (Exception ee) {
			}
			StringBuffer buf = new StringBuffer();
			buf.append("xmlWrapper.applyXSLStringToDoc(): Error translating document using stylesheet '");
			buf.append(xsl);
			buf.append("': ");
			buf.append(e.getMessage());
			cat.error(buf.toString());
			return null;
		}
	}

	/**
	 * Apply an XSL-Stylesheet to the given document and return the transformed document as a new String instance.<br>
	 * The entries of the params Hashtable are passed to the transformer as stylesheet parameters.
	 * 
	 * @param doc
	 *            The source document to be transformed via the provided stylesheet
	 * @param xsl
	 *            The path of the stylesheet file to open
	 * @param params
	 *            The parameters as a Hashtable
	 * @param code
	 *            Not used by the transformation
	 * @return the result of the transformation as a new (trimmed) String instance, or null on error
	 */
	public static String applyXSLDocToString(Node doc, String xsl, java.util.Hashtable params, String code) {
		try {
			java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
			StreamResult result = new StreamResult(output);
			javax.xml.transform.dom.DOMSource source = new javax.xml.transform.dom.DOMSource(doc);
			applyXSL(source, xsl, params, result, code, null);
			output.flush();
			// The bytes are decoded with the platform's default charset, and surrounding
			// whitespace is trimmed.
			return output.toString().trim();
		}
		catch (Exception e) {
			StringBuffer buf = new StringBuffer();
			buf.append("xmlWrapper.applyXSLDocToString(): Error translating document using stylesheet '");
			buf.append(xsl);
			buf.append("': ");
			buf.append(e.getMessage());
			cat.error(buf.toString());
			return null;
		}
	}

	/**
	 * Apply an XSL-Stylesheet to the given document and return the transformed document as a DOM-Document<br>
	 * The entries of the params Hashtable are passed to the transformer as stylesheet parameters.
	 * 
	 * @param doc
	 *            The source document to be transformed via the provided stylesheet
	 * @param xsl
	 *            The path of the stylesheet file to open
	 * @param params
	 *            The parameters as a Hashtable
	 * @param code
	 *            Not used by the transformation
	 * @param props
	 *            Optional Properties to receive the transformer's output-properties
	 * @return the result of the transformation as a new DOM-Document, or null on error
	 */
	public static Document applyXSLDocToDoc(Node doc, String xsl, java.util.Hashtable params, String code, Properties props) {
		try {
			DOMResult result = new DOMResult();
			javax.xml.transform.dom.DOMSource source = new javax.xml.transform.dom.DOMSource(doc);
			applyXSL(source, xsl, params, result, code, props);
			return (Document) result.getNode();
		}
		catch (Exception e) {
			StringBuffer buf = new StringBuffer();
			buf.append("xmlWrapper.applyXSLDocToDoc(): Error translating document using stylesheet '");
			buf.append(xsl);
			buf.append("': ");
			buf.append(e.getMessage());
			cat.error(buf.toString());
			return null;
		}
	}

	public static void applyXSL(Source source, String xsl, java.util.Hashtable params, Result result, String code,
			Properties props) throws Exception {
		// Compiled stylesheets are cached by their path string, so each file is parsed only once
		// until clearTemplatesCache is called. A stylesheet changed on disk is not re-read while
		// it is cached.
		Templates templates = (Templates) xslTemplates.get(xsl);
		if (templates == null) {
			java.io.FileInputStream istr = null;
			try {
				// Cut off path and only use file-name as system-id
				int lastIndex = xsl.lastIndexOf(java.io.File.separator);
				String filename = xsl.substring(lastIndex + 1);
				istr = new java.io.FileInputStream(xsl);
				StreamSource xslsrc = new StreamSource(istr);
				// Only the file name is used as the system id. Relative includes and imports are
				// left to the StylesheetResolver, which is given the full path.
				xslsrc.setSystemId(filename);
				TransformerFactory factory = TransformerFactory.newInstance();
				factory.setURIResolver(new StylesheetResolver(xsl));
				templates = factory.newTemplates(xslsrc);
				xslTemplates.put(xsl, templates);
			}
			catch (javax.xml.transform.TransformerException e) {
				if (debug) cat.debug(e.getMessage(), e);
				cat.error("Error running XSLT translation: " + e.getMessage());
				throw e;
			}
			finally {
				if (istr != null) {
					try {
						istr.close();
					}
					catch (java.io.IOException ioe) {
					}
				}
			}
		}
		// A new Transformer is made on every call. In JAXP a compiled Templates object may be
		// shared between threads, but a Transformer may not.
		Transformer transformer = templates.newTransformer();
		transformer.setURIResolver(new StylesheetResolver(xsl));
		if (params != null) {
			Object key;
			// The key is read in the loop body, and setParameter runs in the update clause. So
			// each key is read first and passed on right after. Keys must be Strings or the cast
			// fails.
			for (Enumeration keys = params.keys(); keys.hasMoreElements(); transformer.setParameter((String) key, params
					.get(key)))
				key = keys.nextElement();
		}
		transformer.transform(source, result);
		// Output properties are read only after the transform, once the stylesheet's output
		// settings are known to the transformer.
		if (props != null) props.putAll(transformer.getOutputProperties());
	}

	public boolean ifExists(String xpath) throws Exception {
		String value = getNodeValue(xpath);
		// Any non-null value counts as existing, including an empty one.
		if (value == null) return false;
		return true;
	}

	public String getMessage() {
		return convertToString(doc);
	}

	public void setMessage(String xml) {
		try { //catch xml parsing errors
			// A parse failure leaves the wrapper with no node, and at most the first 100
			// characters are logged.
			setNode(DOMUtilities.parse(xml));
		}
		catch (Exception e) {
			if (xml != null && xml.length() > 100) {
				xml = xml.substring(0, 100);
			}
			cat.error("Error in xmlWrapper parsing String [ " + xml + " ... ]: " + e.getMessage());
			doc = null;
		}
	}

	/**
	 * Return true is the given Node is a text one.
	 */
	static boolean isTextNode(Node node) {
		if (node == null) return false;
		short type = node.getNodeType();
		return type == Node.CDATA_SECTION_NODE || type == Node.TEXT_NODE;
	}

	/**
	 * Compute the number of nodes corresponding to an XPath
	 * 
	 * @param xpath
	 * @return the number of nodes corresponding to this XPath, or 0 if no such nodes have been found
	 */
	public int getNodeCount(String xpath) throws Exception {
		int count = 0;
		if (xpath != null) {
			NodeList nl = MelsaNiaXPathAPI.selectNodeList(doc, xpath);
			if (nl != null) count = nl.getLength();
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " getNodeCount", doc.getNodeName(), xpath, "" + count);
			}
		} else {
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addText("Error: in getNodeCount for xpath:" + xpath);
			}
			// A null XPath is rejected with an explicit exception, not a count of 0.
			throw new NullPointerException("Error in getNodeCount for xpath:" + xpath);
		}
		return count;
	}

	/**
	 * Return the number of nodes corresponding to an XPath
	 * 
	 * @param node
	 *            The starting node to retrieve elements from
	 * @param xpath
	 * @return the number of nodes corresponding to this XPath, or 0 if no such nodes have been found
	 */
	public int getNodeCount(Node node, String xpath) throws Exception {
		int count = 0;
		if (xpath != null) {
			NodeList nl = MelsaNiaXPathAPI.selectNodeList(node, xpath);
			if (nl != null) count = nl.getLength();
			if (this.ruleDebug) {
				if (debugRule != null) {
					debugRule.addItem(source + " getNodeCount", node.getNodeName(), xpath, "" + count);
				}
			}
		} else {
			if (this.ruleDebug) {
				String nodeName = "null";
				if (node != null) nodeName = node.getNodeName();
				if (debugRule != null) {
					debugRule.addText("Error: in getNodeCount for node:" + nodeName + " xpath:" + xpath);
				}
			}

			throw new NullPointerException("xpath is NULL");
		}
		return count;
	}

	/**
	 * Set's the value for the node identified by xpath, creating a pure text-node (i.e. without inner XML name-spaces
	 * definition)
	 * 
	 * @param setNode
	 *            The node where the search for xpath is begining
	 * @param xpath
	 *            The XPath expression used to locate the node
	 * @param replace
	 *            Indicate whether the value should be directly set or added as a new node between xpath brackets
	 * @param nodeValue
	 *            The value to set into the node
	 * @return true when successful, else false
	 */
	public boolean setNodeValue(Node setNode, String xpath, boolean replace, String nodeValue) {
		String firstPart;
		Node parentNode = null;
		String secondPart = "";

		if (this.ruleDebug) {
			if (debugRule != null) debugRule.addItem(source + " setNodeValue", setNode.getNodeName(), xpath, nodeValue);
		}

		Node node = null;
		try {
			if ((xpath != null) && replace) {
				try {
					node = MelsaNiaXPathAPI.selectSingleNode(setNode, xpath);
				}
				catch (Exception e) {
					node = null;
				}
			}

			if (node == null) {
				parentNode = setNode;
				// No node exists yet, so the path is built step by step. Each segment up to and
				// including a ']' is resolved with getIndexedNode, starting from the node reached
				// so far. For "A[2]/B[1]/C", "A[2]" is looked up under setNode, then "B[1]" under
				// that result, and "C" is left for the tokenizer. An indexed segment that matches
				// nothing ends the call with false, and nothing is created.
				if (xpath.indexOf(']') != -1) { // check for indexed nodes
					secondPart = xpath;
					while (secondPart.indexOf(']') != -1) {
						firstPart = secondPart.substring(0, secondPart.indexOf(']') + 1); // up to end of first Indexed node
						parentNode = getIndexedNode(parentNode, firstPart);
						if (parentNode == null) {
							return false;
						}
						secondPart = secondPart.substring(secondPart.indexOf(']') + 1, secondPart.length());
						if (secondPart.length() > 0 && secondPart.startsWith("/")) {
							secondPart = secondPart.substring(1, secondPart.length());
						}
					}
				} else {
					secondPart = xpath;
					parentNode = setNode;
				}
				StringTokenizer st = new StringTokenizer(secondPart, "/");
				while (st.hasMoreTokens()) {
					Node n = null;
					String nodeName = st.nextToken();
					try {
						// Intermediate tokens are always looked up first, so existing parents are
						// reused. The last token is looked up only when replace is true. Otherwise
						// a new node is always created for it, even if one already exists.
						if (st.hasMoreTokens() || replace) {
							n = MelsaNiaXPathAPI.selectSingleNode(parentNode, nodeName);
						} else {
							n = null;
						} // don't replace last token

					}
					catch (Exception e) {
						n = null;
					}
					if (n == null) {
						if (st.hasMoreTokens()) { // not the end of xpath so create intermiate nodes
							n = createNode(parentNode, nodeName, "");
						} else {
							// Only the last token receives nodeValue. Missing intermediate nodes
							// are created empty.
							n = createNode(parentNode, nodeName, nodeValue); // end of xpath so set value
						}
						if (n == null) {
							return false;
						}
					}
					parentNode = n;
				}
				return true; // value set for new node for tail
			} else { // node for xpath value found
				if (debug) cat.debug("setNodeValue found node at " + xpath);
				// For an element found at the path, its text children are removed and the new
				// value is appended as a single text node. A null or empty value leaves the
				// element without text. Attributes and text nodes get their value set directly.
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					NodeList nl = node.getChildNodes();
					for (int i = nl.getLength() - 1; i >= 0; i--) {
						Node n = nl.item(i);
						if (n.getNodeType() == Node.TEXT_NODE) {
							node.removeChild(n);
						}
					}
					if (nodeValue != null && !nodeValue.equals("")) {
						Text text = node.getOwnerDocument().createTextNode(nodeValue);
						node.appendChild(text);
					}
					return true;
				}
				node.setNodeValue(nodeValue);
			}
		}
		catch (Exception e) {
			if (this.ruleDebug) {
				String nodeName = "null";
				if (node != null) nodeName = setNode.getNodeName();
				if (debugRule != null) {
					debugRule.addText("Exception: " + e.getMessage() + " in setNodeValue for node: " + nodeName
							+ ", xpath: " + xpath + ", value: " + nodeValue);
				}
			}
			e.printStackTrace(System.err);
			cat.error("Exception " + e.toString() + " setting node " + setNode.getNodeName() + " to " + nodeValue);
			return false;
		}
		return true;
	}

	/**
	 * Set's the value for the node identified by xpath, creating a pure text-node (i.e. without inner XML definition)
	 * 
	 * @param xpath
	 *            The XPath expression used to locate the node
	 * @param replace
	 *            Indicate whether the value should be directly set or added as a new node between xpath brackets
	 * @param nodeValue
	 *            The value to set into the node
	 * @return true when successful, else false
	 */
	public boolean setNodeValue(String xpath, boolean replace, String nodeValue) {
		return setNodeValue(doc, xpath, replace, nodeValue);
	}

	/**
	 * Retrieves a single node in a Node
	 * 
	 * @param xpath
	 *            an XPath expression
	 * @return the node found or NULL if none
	 */
	public Node selectSingleNode(String xpath) {
		return MelsaNiaXPathAPI.selectSingleNode(doc, xpath);
	}

	/**
	 * Retrieves a single node in a the given basis-element.<br>The XPath expression is either absolute (starting with
	 * '/' -in this case the reference node is ignored) or relative
	 * 
	 * @param node
	 * @param xpath
	 * @return the node found or NULL if none
	 */
	public Node selectSingleNode(Node node, String xpath) {
		// An absolute XPath ignores the given start node.
		Node found = MelsaNiaXPathAPI.selectSingleNode(node, xpath);
		if (this.ruleDebug) {
			if (debugRule != null) {
				debugRule.addItem(source + " selectSingleNode", doc.getNodeName(), xpath, node.getNodeName());
			}
		}
		return found;
	}

	/**
	 * Create a new node containing the string value's text at the position specified by the parent node and return this
	 * new node
	 * 
	 * @param parent
	 *            The node where to create we want to create the node
	 * @param name
	 *            The new node's name (can be an attribute's name starting with a '@')
	 * @param value
	 *            The node's content value (or the attribute's value)
	 * @return the created element, or null for an attribute or on error
	 */
	private Node createNode(Node parent, String name, String value) {
		try {
			if (parent == null || parent.getNodeType() != Node.ELEMENT_NODE) {
				return null;
			}

			Element parentElement = (Element) parent;
			// A name starting with '@' sets an attribute on the parent and returns null, as no
			// element was created. A non-element parent also yields null.
			if (name.startsWith("@")) { // Set value attribute
				name = name.substring(1, name.length());
				if (parentElement.hasAttribute(name)) {
					parentElement.removeAttribute(name);
				}
				parentElement.setAttribute(name, value);
				return null;
			}

			Document ownerDoc = parent.getOwnerDocument();
			String namespace = parent.getNamespaceURI();
			// The new element takes the namespace URI of its parent, so created paths stay in the
			// message's namespace.
			Element node = ownerDoc.createElementNS(namespace, name);
			if (value != null && value.length() > 0) {
				node.appendChild(ownerDoc.createTextNode(value));
			}

			parentElement.appendChild(node);
			return node;
		}
		catch (Exception e) {
			StringBuffer buf = new StringBuffer();
			buf.append("Error: ");
			buf.append(e.getMessage());
			buf.append(" creating node ");
			buf.append(name);
			buf.append('/');
			buf.append(value);
			buf.append(" at ");
			if (parent != null)
				buf.append(parent.getLocalName());
			else
				buf.append("'null'");
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addText("Exception: " + e.getMessage() + " " + buf.toString());
			}

			cat.error(buf.toString());
			return null;
		}
	}

	/**
	 * Adds a deep copy of a node, imported into this message's document, to the given parent
	 * 
	 * @param parent
	 *            the node the child should be added to
	 * @param node
	 *            the node to be added
	 * @return true
	 */
	public boolean addNode(Node parent, Node node) {
		try {
			if (this.ruleDebug) {
				if (debugRule != null) {
					debugRule.addItem(source + " addNode", parent.getNodeName(), "", node.getNodeName());
				}
			}
			if (parent != null) {
				Document parentDoc;
				if (doc.getNodeType() == Node.DOCUMENT_NODE) {
					parentDoc = (Document) doc;
				} else {
					parentDoc = doc.getOwnerDocument();
				}
				// A deep copy is imported into this wrapper's document, because DOM does not allow
				// appending a node owned by another document. The parent must therefore belong to
				// this wrapper's document.
				parent.appendChild(parentDoc.importNode(node, true));
			} else {
				if (this.ruleDebug) {
					String nodeName = "null";
					if (parent != null) nodeName = parent.getNodeName();
					String childNodeName = "null";
					if (node != null) childNodeName = node.getNodeName();
					if (debugRule != null) {
						debugRule.addText("Error in addNode for parent:" + nodeName + " child:" + childNodeName);
					}
				}
				cat.error("addNode: no parent node found");
			}
		}
		catch (Exception e) {
			if (this.ruleDebug) {
				String nodeName = "null";
				if (parent != null) nodeName = parent.getNodeName();
				String childNodeName = "null";
				if (node != null) childNodeName = node.getNodeName();
				if (debugRule != null) {
					debugRule.addText("Exception: " + e.getMessage() + " in addNode for parent:" + nodeName + " child:"
							+ childNodeName);
				}
			}

			StringBuffer buf = new StringBuffer();
			buf.append("Error: ");
			buf.append(e.getMessage());
			buf.append(" adding node ");
			if (node != null)
				buf.append(node.getLocalName());
			else
				buf.append("'null'");

			buf.append(" to parent ");
			if (parent != null)
				buf.append(parent.getLocalName());
			else
				buf.append("'null'");
			cat.error(buf.toString());
		}
		// The result is true whether or not the node was added, including when the parent is null
		// or an exception was logged.
		return true;
	}

	/**
	 * Adds a node (with a deep-copy of it's contents) to a parent on a given position and with a given name if the
	 * parent exists, else this operation is lost (no exception raised)
	 * 
	 * @param xpath
	 *            the XPath-path to the parent node to add the given to-be-copied node to
	 * @param node
	 *            the node to be copied
	 * @return true
	 */
	public boolean addNode(String xpath, Node node) {
		try {
			if (xpath == null) {
				if (debug) cat.debug("No XPath supplied to add node.");
				// A null XPath, or one that matches no parent, leaves the message unchanged and
				// still returns true.
				return true;
			}

			Node parent = MelsaNiaXPathAPI.selectSingleNode(doc, xpath);
			if (parent == null) {
				if (this.ruleDebug) {
					String childNodeName = "null";
					if (node != null) childNodeName = node.getNodeName();
					if (debugRule != null) {
						debugRule
								.addText("Parent is null in addNode for xpath:" + xpath + " child:" + childNodeName);
					}
				}
				return true;
			}

			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " addNode", doc.getNodeName(), xpath, node.getNodeName());
			}

			Document parentDoc;
			if (doc.getNodeType() == Node.DOCUMENT_NODE) {
				parentDoc = (Document) doc;
			} else {
				parentDoc = doc.getOwnerDocument();
			}

			parent.appendChild(parentDoc.importNode(node, true));
		}
		catch (Exception e) {
			if (this.ruleDebug) {
				String childNodeName = "null";
				if (node != null) childNodeName = node.getNodeName();
				if (debugRule != null) {
					debugRule.addText("Exception: " + e.getMessage() + " in addNode for xpath:" + xpath + " child:"
							+ childNodeName);
				}
			}
			StringBuffer buf = new StringBuffer();
			buf.append("Error: ");
			buf.append(e.getMessage());
			buf.append(" adding node ");
			if (node != null)
				buf.append(node.getLocalName());
			else
				buf.append("'null'");
			buf.append(" using XPath expression ");
			buf.append(xpath);
			cat.error(buf.toString(), e);
		}
		return true;
	}

	/**
	 * copies and adds a node to a parent on a given position if the parent exists
	 * 
	 * @param to
	 *            the node where the child should be copied to
	 * @param xpath
	 *            the position where the child should be copied on
	 * @param from
	 *            the node to be copied
	 * @return true when successful, else false
	 */
	public boolean copyNode(Node to, String xpath, Node from) {
		try {
			// The source is cloned and then imported again by addNode, so the original tree is
			// never moved.
			Node clone = MelsaNiaXPathAPI.getClonedNode(from);
			if (clone == null) {
				if (this.ruleDebug) {
					if (debugRule != null) debugRule.addItem(source + " copyNode", "from node", xpath, null);
				}
				return false;
			}

			Node dest = selectSingleNode(to, xpath);
			if (dest == null) {
				if (this.ruleDebug) {
					if (debugRule != null) debugRule.addItem(source + " copyNode", "to node", xpath, null);
				}
				return false;
			}

			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " copyNode", to.getNodeName(), xpath, from.getNodeName());
			}
			return addNode(dest, clone);
		}
		catch (Throwable e) {
			if (this.ruleDebug) {
				String nodeName = "null";
				if (from != null) nodeName = from.getNodeName();
				String toNodeName = "null";
				if (to != null) toNodeName = to.getNodeName();
				if (debugRule != null) {
					debugRule.addText("Exception: " + e.getMessage() + " in copyNode for from:" + nodeName + " to:"
							+ toNodeName + " xpath:" + xpath);
				}
			}

			StringBuffer buf = new StringBuffer();
			buf.append("Error: ");
			buf.append(e.getMessage());
			buf.append(" copying node ");
			if (from != null)
				buf.append(from.getLocalName());
			else
				buf.append("'null'");
			buf.append(" to ");
			if (to != null)
				buf.append(to.getLocalName());
			else
				buf.append("'null'");
			buf.append(" using XPath expression ");
			buf.append(xpath);
			cat.error(buf.toString());
			return false;
		}
	}

	/**
	 * copies the child elements of a node to a parent on a given position if the parent exists
	 * 
	 * @param to
	 *            the node where the children should be copied
	 * @param xpath
	 *            the position where the children should be copied on (null is ok and indicates copy to 'to' node)
	 * @param from
	 *            the node whose children are copied
	 * @return true when successful, else false
	 */
	public boolean copyChildNodes(Node to, String xpath, Node from) {
		try {
			Node clone = MelsaNiaXPathAPI.getClonedNode(from);
			if (clone == null) {
				if (this.ruleDebug) {
					if (debugRule != null) debugRule.addItem(source + " copyChildNodes", "from node", xpath, null);
				}
				return false;
			}

			Node dest = to;
			// A null or empty XPath copies directly into 'to'.
			if (xpath != null && xpath.length() > 0) {
				dest = selectSingleNode(to, xpath);
			}

			if (dest == null) {
				if (this.ruleDebug) {
					if (debugRule != null) debugRule.addItem(source + " copyChildNodes", "to node", xpath, null);
				}

				return false;
			}

			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " copyChildNodes", to.getNodeName(), xpath, from
						.getNodeName());
			}
			return copyChildNodes(dest, clone);
		}
		catch (Throwable e) {
			if (this.ruleDebug) {
				String nodeName = "null";
				if (from != null) nodeName = from.getNodeName();
				String toNodeName = "null";
				if (to != null) toNodeName = to.getNodeName();
				if (debugRule != null) {
					debugRule.addText("Exception: " + e.getMessage() + " in copyChildNodes for from:" + nodeName + " to:"
							+ toNodeName + " xpath:" + xpath);
				}
			}

			StringBuffer buf = new StringBuffer();
			buf.append("Error: ");
			buf.append(e.getMessage());
			buf.append(" copying nodes ");
			if (from != null)
				buf.append(from.getLocalName());
			else
				buf.append("'null'");
			buf.append(" to ");
			if (to != null)
				buf.append(to.getLocalName());
			else
				buf.append("'null'");
			buf.append(" using XPath expression ");
			buf.append(xpath);
			cat.error(buf.toString());
			return false;
		}
	}

	/**
	 * Copy the given node's children (and sub-trees) to the node identified in ourself's document by the given XPath
	 * 
	 * @param xpath
	 *            The path to the child's parent node
	 * @param fromNode
	 *            The node to copy children from
	 */
	public boolean copyChildNodes(String xpath, Node fromNode) {
		return copyChildNodes(this.doc, xpath, fromNode);
	}

	/**
	 * adds copies of the child elements of a node to the given parent
	 * 
	 * @param to
	 *            the node where the children should be copied to
	 * @param from
	 *            the node whose child elements are copied
	 * @return true if at least one child element was added, else false
	 */
	public boolean copyChildNodes(Node to, Node from) {
		try {
			NodeList nl = from.getChildNodes();
			if (nl == null) {
				if (this.ruleDebug) {
					if (debugRule != null) debugRule.addItem(source + " copyChildNodes (0)", to.getNodeName(), "", from
							.getNodeName());
				}
				return false;
			}

			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " copyChildNodes " + nl.getLength(), to.getNodeName(),
						"", from.getNodeName());
			}

			boolean result = false;
			// Only element children are copied; text, comments and other node types are skipped.
			// Since addNode always reports true, the result is true exactly when 'from' has at
			// least one element child.
			for (int i = 0; i < nl.getLength(); i++) {
				Node n = nl.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					if (addNode(to, n)) {
						result = true;
					}
				}
			}
			return result;
		}
		catch (Throwable e) {
			if (this.ruleDebug) {
				String nodeName = "null";
				if (from != null) nodeName = from.getNodeName();
				String toNodeName = "null";
				if (to != null) toNodeName = to.getNodeName();
				if (debugRule != null) {
					debugRule.addText("Exception: " + e.getMessage() + " in copyChildNodes for from:" + nodeName + " to:"
							+ toNodeName);
				}
			}
			StringBuffer buf = new StringBuffer();
			buf.append("Error: ");
			buf.append(e.getMessage());
			buf.append(" copying nodes ");
			if (from != null)
				buf.append(from.getLocalName());
			else
				buf.append("'null'");
			buf.append(" to ");
			if (to != null)
				buf.append(to.getLocalName());
			else
				buf.append("'null'");
			cat.error(buf.toString());
			return false;
		}
	}

	/**
	 * Copy this message's child nodes and sub-trees to the node identified by the given XPath
	 * 
	 * @param toNode
	 * @param xpath
	 */
	public boolean copyChildNodes(Node toNode, String xpath) {
		// This message's own element children are the source here, and 'xpath' is evaluated under
		// toNode.
		return copyChildNodes(toNode, xpath, this.doc);
	}

	public boolean copyNode(String xpath, Node node) {
		// The arguments are swapped. 'node' is the one copied, and the XPath selects its new
		// parent in this message.
		return copyNode(node, xpath);
	}

	public boolean copyNode(Node to, Node from) {
		try {
			Node clone = MelsaNiaXPathAPI.getClonedNode(from);
			if (clone == null) {
				if (this.ruleDebug) {
					if (debugRule != null) debugRule.addItem(source + " copyNode", to.getNodeName(), "", "null");
				}
				return false;
			}
			if (to == null) {
				if (this.ruleDebug) {
					if (debugRule != null) debugRule.addItem(source + " copyNode", "null", "", clone.getNodeName());
				}
				return false;
			}

			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " copyNode", to.getNodeName(), "", clone.getNodeName());
			}
			return addNode(to, clone);
		}
		catch (Throwable e) {
			if (this.ruleDebug) {
				String nodeName = "null";
				if (from != null) nodeName = from.getNodeName();
				String toNodeName = "null";
				if (to != null) toNodeName = to.getNodeName();
				if (debugRule != null) {
					debugRule.addText("Exception: " + e.getMessage() + " in copyNode for from:" + nodeName + " to:"
							+ toNodeName);
				}
			}
			StringBuffer buf = new StringBuffer();
			buf.append("Error: ");
			buf.append(e.getMessage());
			buf.append(" copying node ");
			if (from != null)
				buf.append(from.getLocalName());
			else
				buf.append("'null'");
			buf.append(" to ");
			if (to != null)
				buf.append(to.getLocalName());
			else
				buf.append("'null'");
			cat.error(buf.toString());
			return false;
		}
	}

	/**
	 * copies a node and adds it to a parent on a given position if the parent exists
	 * 
	 * @param node
	 *            the node to be copied and added
	 * @param xpath
	 *            the position where the child should be copied on
	 * @return true when successful, else false
	 */
	public boolean copyNode(Node node, String xpath) {
		try {
			Node copyNode = MelsaNiaXPathAPI.getClonedNode(node);
			if (copyNode == null) {
				if (this.ruleDebug) {
					if (debugRule != null) debugRule.addItem(source + " copyNode", "", xpath, "null");
				}
				return false;
			}
			return addNode(xpath, copyNode);
		}
		catch (Throwable t) {
			if (this.ruleDebug) {
				String nodeName = "null";
				if (node != null) nodeName = node.getNodeName();
				if (debugRule != null) {
					debugRule.addText("Exception: " + t.getMessage() + " in copyNode for node:" + nodeName + " xpath:"
							+ xpath);
				}
			}
			StringBuffer buf = new StringBuffer();
			buf.append("Error cloning node ");
			if (node != null)
				buf.append(node.getLocalName());
			else
				buf.append("'null'");
			buf.append(" using XPath expression '");
			buf.append(xpath);
			buf.append("': ");
			buf.append(t.getMessage());
			cat.error(buf.toString());
			return false;
		}
	}

	/**
	 * Sets the node to associated label name with this message.
	 * 
	 * @param name
	 *            the name of the specified node.
	 * @param node
	 *            The node to set
	 */
	public void setNode(String name, Node node) {
		// A null node is ignored and does not clear an existing label.
		if (node == null) {
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " setNode", "null", "", name);
			}
			return;
		}
		if (this.ruleDebug) {
			if (debugRule != null) debugRule.addItem(source + " setNode", node.getNodeName(), "", name);
		}

		if (valueHash == null) valueHash = new java.util.Hashtable();
		// Labels share valueHash with string values, so a node overwrites a string of the same
		// name and the reverse.
		valueHash.put(name, node);
	}

	/** Retrieve a Node identified by a given label (previously set) */
	public Node getNode(String name) {
		java.lang.Object value = valueHash.get(name);
		if (value == null) {
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " getNode", name, "", "null");
			}
			return null;
		}

		if (this.ruleDebug) {
			if (debugRule != null) debugRule.addItem(source + " getNode", name, "", (value instanceof Node) ? ((Node) value).getNodeName() : "null");
		}

		if (value != null && value instanceof Node) return (Node) value;
		return null;
	}

	public void clearNode(String name) {
		valueHash.remove(name);
	}

	/**
	 * Stores a String value under the given name.
	 * 
	 * @param valueName
	 * @param value
	 */
	public void setValue(String valueName, String value) {
		try {
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " setValue", valueName, "", value);
			}

			if (valueHash == null) valueHash = new java.util.Hashtable();
			valueHash.put(valueName, value);
		}
		catch (Exception e) {
			if (this.ruleDebug) {
				if (debugRule != null) {
					debugRule.addText("Exception: " + e.getMessage() + " in setValue for name:" + valueName + " value:"
							+ value);
				}
			}
		}

	}

	/**
	 * Appends the string value to this value's stored string value.
	 * 
	 * @param name
	 * @param value
	 */
	public void appendToStringValue(String name, String value) {
		try {
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " appendToStringValue", name, "", value);
			}

			if (valueHash == null) valueHash = new java.util.Hashtable();
			// A missing name starts from an empty string, so appending works on a first call.
			String current = getStringValue(name);
			valueHash.put(name, current + value);
		}
		catch (Exception e) {
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addText("Exception: " + e.getMessage() + " in appendToStringValue for name:"
						+ name + " value:" + value);
			}
		}
	}

	public void setValue(String valueName, double value) {
		try {
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " setValue", valueName, "", "" + value);
			}

			if (valueHash == null) valueHash = new java.util.Hashtable();
			// Numbers are stored as strings, for example 2.5 is stored as "2.5" and 3 as "3.0".
			valueHash.put(valueName, "" + value);
		}
		catch (Exception e) {
			if (this.ruleDebug) {
				if (debugRule != null) {
					debugRule.addText("Exception: " + e.getMessage() + " in setValue for name:" + valueName + " value:"
							+ value);
				}
			}
		}
	}

	public String getStringValue(String valueName) {
		try {
			// Strings and nodes share valueHash. A name holding a Node fails the cast here, and
			// the caught exception yields an empty string, as a missing name does.
			String returnVal = (String) valueHash.get(valueName);
			if (returnVal == null) returnVal = "";
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " getStringValue", valueName, "", returnVal);
			}
			return returnVal;
		}
		catch (Exception e) {
			if (this.ruleDebug) {
				if (debugRule != null) {
					debugRule.addText("Exception: " + e.getMessage() + " in getStringValue for name:" + valueName);
				}
			}
		}
		return "";
	}

	public double getNumericValue(String valueName) {
		try {
			String value = (String) valueHash.get(valueName);
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " getNumericValue", valueName, "", value);
			}

			// A missing name makes parseDouble fail on null. That failure, or a non-numeric value,
			// returns -1.0, which cannot be told apart from a stored -1.
			return Double.parseDouble(value);
		}
		catch (Exception e) {
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addText("Exception: " + e.getMessage() + " in getNumericValue for name:"
						+ valueName);
			}
		}
		return -1.0;
	}

	public void addToValue(String valueName, double value) {
		try {
			if (valueHash == null) valueHash = new java.util.Hashtable();
			double total = 0;
			String currValue = (String) valueHash.get(valueName);
			// A missing value counts as 0, so adding 2 to a stored "1.5" stores "3.5". A stored
			// value that does not parse throws before the put and is left unchanged.
			if (currValue != null) {
				total += Double.parseDouble(currValue);
			}

			total += value;
			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " addToValue", valueName, "", " " + value + " new total:"
						+ total);
			}

			valueHash.put(valueName, "" + total);
		}
		catch (Exception e) {
			if (this.ruleDebug) {
				if (debugRule != null) {
					debugRule.addText("Exception: " + e.getMessage() + " in addToValue for name:" + valueName + " value:"
							+ value);
				}
			}
		}
	}

	public void addToValue(String valueName, String value) {
		try {
			if (valueHash == null) valueHash = new java.util.Hashtable();
			double total = 0;
			String currValue = (String) valueHash.get(valueName);
			if (currValue != null) {
				total += Double.parseDouble(currValue);
			}

			if (this.ruleDebug) {
				if (debugRule != null) debugRule.addItem(source + " addToValue", valueName, "", " " + value + " new total:"
						+ total);
			}
			// Here the value is parsed after the debug entry is written, so the logged total is
			// the one before this addition. An unparsable value leaves the stored total unchanged.
			total += Double.parseDouble(value);
			valueHash.put(valueName, "" + total);
		}

		catch (Exception e) {
			if (this.ruleDebug) {
				if (debugRule != null) {
					debugRule.addText("Exception: " + e.getMessage() + " in addToValue for name:" + valueName + " value:"
							+ value);
				}
			}

		}
	}

	public String toString() {
		return convertToString(doc);
	}

	public void setLogIndex(String id, int index) {
		logId = id;
		logIndex = index;
	}

	public void setLogId(String id) {
		this.logId = id;
	}

	public void setClientFollowOnCount(int clientFollowOnCount) {
		this.clientFollowOnCount = clientFollowOnCount;
	}

	public void setClientBurstCount(int clientBurstCount) {
		this.clientBurstCount = clientBurstCount;
	}

	public int getLogIndex() {
		return logIndex;
	}

	public String getLogID() {
		return logId;
	}

	public int getClientFollowOnCount() {
		return clientFollowOnCount;
	}

	public int getClientBurstCount() {
		return clientBurstCount;
	}

	public void log(String type) {
		// Logging is skipped when no log id is set or the index is negative.
		if (logId == null || logIndex < 0) return;

		MessageLogger logger = MessageLogger.getInstance();
		Document document;
		if (this.doc instanceof Document) {
			document = (Document) doc;
		} else {
			document = this.doc.getOwnerDocument();
		}
		Element root = document.getDocumentElement();
		String tag = root.getLocalName();
		// The type is passed with the index and an underscore appended, for example "RQ" with
		// index 3 becomes "RQ3_".
		logger.log(logId, tag, type + logIndex + "_", clientFollowOnCount, "XML", document);
	}

	public void orderElements() {
		/* If there is no XML schema directory defined, don't do anything */
		if (xsdPath == null) {
			if (debug) cat.debug("Unable to order elements in message as no XML-Schemas are available (please update system properties).");
			return;
		}
		if (schemaname == null) {
			if (debug) cat.debug("Unable to order elements in message as no schema is defined.");
			return;
		}
		String element = tagName;
		if (element == null) {
			Document doc = getDocument();
			if (doc != null) {
				Element root = doc.getDocumentElement();
				if (root != null) {
					element = DOMUtilities.getLocalName(root);
				}
			}
		}
		if (element == null) {
			if (debug) cat.debug("Unable to order elements in message as no tag-name is available.");
			return;
		}
		// Even when every input is present, a global disable leaves the document untouched.
		if (XML_ORDERING_DISABLED) return;

		XMLOrderer xmlorder = new XMLOrderer(schemaname, xsdPath, element);
		// The whole document is reordered in place, even when this wrapper holds only a sub-tree.
		xmlorder.reorderDocument(getDocument());
		return;
	}

	public void setSchemaName(String schemaname) {
		this.schemaname = schemaname;
	}
}
