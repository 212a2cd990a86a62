/*
 * Manages one service configuration, an XML file stored at root/type/code/services/name.xml,
 * together with the edits made to it. The set, load and clone methods pick the file and read it
 * into the shared config document. The lookup methods then run XPath queries against that
 * document, and the edit methods change it in memory. setConfig writes it back through the base
 * class. Every file path is checked with requireWithin so that it resolves inside its expected
 * directory. Block and value codes such as "B1V2" are turned into relative XPaths to find, add,
 * rename or delete message elements beneath a Message node.
 */
package com.melsania.configurator;

import com.melsania.config.rules.Aggregation;
import com.melsania.rules.CompiledRulesInterface;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.transform.dom.DOMSource;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServicesBean extends BeanBase {
	
	private static final Logger cat = Logger.getLogger(ServicesBean.class);

	/**
	 * Read once when the class loads, so turning on debug logging later does not affect the checks
	 * that use this flag.
	 */
	private static final boolean debug = cat.isDebugEnabled();

	/**
	 * type, code and name together choose the file that getConfigPath resolves to, so changing any
	 * of them retargets the next load or save.
	 */
	private String type;

	private String code;
	
	private String name;
	
	/**
	 * The document the XPath lookups and edits work on; it stays null until a load succeeds and is
	 * cleared again by set and reload.
	 */
	private Document config;

	/**
	 * Both paths are made canonical first, so "..", "." and symbolic links are resolved before the
	 * comparison; base "/data" with path "/data/../etc/x" becomes "/etc/x" and is rejected. The
	 * prefix ends with a separator so that "/data2" does not count as inside "/data". The path is
	 * returned as given, not in its canonical form.
	 */
	private static String requireWithin(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String fullPath = new File(path).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			if (!fullPath.equals(basePath) && !fullPath.startsWith(prefix)) {
				throw new IllegalArgumentException("Path " + path + " is outside " + base);
			}
		}
		catch (IOException e) {
			throw new IllegalArgumentException("Unable to resolve path " + path, e);
		}
		return path;
	}

	private StringBuffer getConfigDir() {
		// The root is taken as a string before anything is appended, so it can serve as the base
		// for the containment check below.
		String root = super.getRootPath().toString();
		StringBuffer buf = super.getRootPath();
		// Builds up a services path
		// <root>\<Type>\<Code>\services
		buf.append(type);
		buf.append(File.separator);
		buf.append(code);
		buf.append(File.separator);
		buf.append("services");
		// A type or code containing ".." that escapes the root raises IllegalArgumentException
		// here.
		requireWithin(root, buf.toString());
		return buf;
	}

	private String getConfigPath() {
		StringBuffer buf = getConfigDir();
		String dir = buf.toString();
		buf.append(File.separator);
		// Builds up a services file path:
		// <root>\<Type>\<Code>\services\<Name>.xml
		buf.append(name);
		buf.append(".xml");
		// The check is against the services directory rather than the root, so a name such as
		// "../x" is rejected even though it would still sit under the root.
		return requireWithin(dir, buf.toString());
	}

	public void set(String type, String code, String name) {
		this.type = type;
		this.code = code;
		this.name = name;
		// Any previously loaded document is dropped, so a lookup made before the next load works
		// against null rather than the old service.
		this.config = null;
	}
	
   	public void load(String type, String code, String name) throws ConfigException {
		set(type, code, name);
		// The directory is created before reading so that getConfigPath and later saves have
		// somewhere to resolve to.
		createConfigDir();
		config = load(getConfigPath());
	}

   	/**
   	 * Renames the loaded document and saves it under the new name; the file under the old name is
   	 * left in place.
   	 */
   	public void clone(String name) throws ConfigException {
   		if (config == null) {
   			throw new ConfigException("Unable to clone as no service has been loaded."); 
   		}
   		this.name = name;
   		config.getDocumentElement().setAttribute("name", name);
   		setConfig(config);
	}
   	
	/**
	 * Reads the named file from the current type and code's services directory without touching
	 * config, then unmarshals it with Castor into an Aggregation object. Both Castor failures are
	 * wrapped in ConfigException.
	 */
	public Aggregation getAggregation(String name) throws ConfigException {
		try {
			StringBuffer buf = getConfigDir();
			String dir = buf.toString();
			buf.append(File.separator);
			buf.append(name);
			buf.append(".xml");
			String path = requireWithin(dir, buf.toString());
			Document dom = load(path);
			Unmarshaller unm = new Unmarshaller(Aggregation.class);
			return (Aggregation)unm.unmarshal(dom);
		}
		catch (ValidationException e) {
			throw new ConfigException("Unable to validate aggregation: " + e.getMessage(), e);
		}
		catch (MarshalException e) {
			throw new ConfigException("Unable to unmarshal aggregation: " + e.getMessage(), e);
		}
	}
   	
	public void load(xDistXMLForm form) throws ConfigException {
		String type = form.getValue("Type");
		String code = form.getValue("Code");
		// The form's Aggregation value serves as the service name.
		String aggregation = form.getValue("Aggregation");
		load(type, code, aggregation);
	}
	
	public void reload() throws ConfigException {
		// Cleared before loading so that if the load throws, config is left null rather than
		// holding the old content.
		config = null;
		config = load(getConfigPath());
	}
	
	public Document getConfig() {
		return config;
	}

	/**
	 * All errors are swallowed here; getServices detects a missing directory itself by checking
	 * isDirectory afterwards.
	 */
	private void createConfigDir() {
		try {
			File file = new File(getConfigDir().toString());
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		catch (Throwable th) {
		}
	}

	public void setConfig(Document config) throws ConfigException {
		createConfigDir();
		// The description text is handed to the base class save together with the path.
		save(getConfigPath(), config, "service " + name + " for " + type + " " + code);
	}
	
	public void setConfig() throws ConfigException {
		setConfig(config);
	}
	
	public void deleteConfig() {
		String path = getConfigPath();
		File file = new File(path);
		file.delete();
	}
	
	public String[] getServices() throws ConfigException {
		createConfigDir();
		String path = getConfigDir().toString();
		if (cat.isDebugEnabled()) {
			cat.debug("Reading services for " + code + " " + type + " from " + path);
		}
		File dir = new File(path);
		if (!dir.isDirectory()) {
			throw new ConfigException("Cannot read service configurations from " + path + " (not a directory)!");
		}
		ArrayList services = new ArrayList();
		try {
			// Only names ending in ".xml" are kept, with the four-character extension removed, so
			// "Order.xml" becomes "Order"; anything thrown while listing is logged at debug and
			// the names gathered so far are returned.
			String[] files = dir.list();
			for (int i = 0; i < files.length; ++i) {
				String file = files[i];
				if (file.endsWith(".xml")) {
					String service = file.substring(0, file.length() - 4);
					services.add(service);
				}
			}
		}
		catch (Throwable th) {
			cat.debug(th.getMessage(), th);
		}
		return (String[])services.toArray(new String[services.size()]);
	}
	
	/**
	 * Any failure, including the ConfigException from getServices, is logged and turns the result
	 * into null rather than being thrown.
	 */
	public Document getServicesDocument() {
		Document doc = null;
		try {		
			doc = DOMUtilities.newDocument();
			Element root = doc.createElement("Services");
			root.setAttribute("Type", type);
			root.setAttribute("Code", code);
			doc.appendChild(root);
			String[] services = getServices();
			for (int i = 0; i < services.length; ++i) {
				Element node = doc.createElement("Service");
				node.setAttribute("Name", services[i]);
				root.appendChild(node);
			}
		}
		catch (Exception ex) {
			cat.debug(ex.getMessage(), ex);
			cat.error(ex.getMessage());
			doc = null;
		}
		return doc;
	}	
	
	public StringBuffer getStageXPath(String stage) {
		StringBuffer buf = new StringBuffer();
		buf.append("/aggregation");
		// A null or empty stage leaves the path at "/aggregation", so the ruleset and rule paths
		// built on it then search directly under the root element.
		if (stage != null && stage.length() > 0) {
			buf.append("/stage[@name = ");
			// Each value is passed through Clipboard.xpathLiteral before being placed inside the
			// predicate.
			buf.append(Clipboard.xpathLiteral(stage));
			buf.append("]");
		}
		return buf;	
	}
	
	public StringBuffer getRulesetXPath(String stage, String ruleset) {
		StringBuffer buf = getStageXPath(stage);
		buf.append("/ruleset[@description = ");
		buf.append(Clipboard.xpathLiteral(ruleset));
		buf.append("]");
		return buf;	
	}
	
	public StringBuffer getRuleXPath(String stage, String ruleset, String rule) {
		StringBuffer buf = getRulesetXPath(stage, ruleset);
		buf.append("/rule[@name = ");
		buf.append(Clipboard.xpathLiteral(rule));
		buf.append("]");
		return buf;	
	}
	
	public String getStageXPath(xDistXMLForm form) {
		String stage = form.getValue("Stage");
		return getStageXPath(stage).toString();
	}
	
	public String getRulesetXPath(xDistXMLForm form) {
		String stage = form.getValue("Stage");
		String ruleset = form.getValue("Ruleset");
		return getRulesetXPath(stage, ruleset).toString();
	}
	
	public String getRuleXPath(xDistXMLForm form) {
		String stage = form.getValue("Stage");
		String ruleset = form.getValue("Ruleset");
		String rule = form.getValue("Rule");
		return getRuleXPath(stage, ruleset, rule).toString();
	}
	
	public Element getStage(String stage) {
		String xpath = getStageXPath(stage).toString();
		return (Element)MelsaNiaXPathAPI.selectSingleNode(config, xpath);
	}
	
	public Element getRuleset(String stage, String ruleset) {
		String xpath = getRulesetXPath(stage, ruleset).toString();
		return (Element)MelsaNiaXPathAPI.selectSingleNode(config, xpath);
	}
	
	public Element getRule(String stage, String ruleset, String rule) {
		String xpath = getRuleXPath(stage, ruleset, rule).toString();
		return (Element)MelsaNiaXPathAPI.selectSingleNode(config, xpath);
	}
	
	public Element getStage(xDistXMLForm form) {
		String xpath = getStageXPath(form);
		return (Element)MelsaNiaXPathAPI.selectSingleNode(config, xpath);
	}
	
	public Element getRuleset(xDistXMLForm form) {
		String xpath = getRulesetXPath(form);
		return (Element)MelsaNiaXPathAPI.selectSingleNode(config, xpath);
	}
	
	public Element getRule(xDistXMLForm form) {
		String xpath = getRuleXPath(form);
		return (Element)MelsaNiaXPathAPI.selectSingleNode(config, xpath);
	}
	
   	/**
   	 * XPath positions start at 1, so message 2 produces "/aggregation/Message[2]".
   	 */
   	public String getMessageXPath(int message) {
		StringBuffer buf = new StringBuffer();
		buf.append("/aggregation/Message[");
		buf.append(message);
		buf.append(']');
		return buf.toString();		
	}

	public Element getMessage(int message) {
		String xpath = getMessageXPath(message);
		return (Element)MelsaNiaXPathAPI.selectSingleNode(config, xpath);
	}
	
	public Element getMessage(xDistXMLForm form) {
		int message = form.getValueAsInt("Message");
		return getMessage(message);
	}
	
	public String compile(ConfigBeanBase bean) {
		try {
			// Returns the status text on success; any exception becomes a "Compilation failure"
			// message instead of being thrown.
			return CompiledRulesInterface.compileRules(bean, type, code, new DOMSource(config), "AggregationRules2Java.xsl", name);
		}
		catch (Exception ex) {
			cat.error("Error compiling rules for message " + name + " for " + type + " " + code, ex);
			return "Compilation failure: " + ex.getMessage();
		}
	}
	
	public void compileService(ConfigBeanBase bean) throws ConfigException {
		try {
			String status = CompiledRulesInterface.compileRules(bean, type, code, new DOMSource(config), "AggregationRules2Java.xsl", name);
			// Any status other than "OK" is treated as a failure and carried as the exception
			// message.
			if (!status.equals("OK")) {
				throw new ConfigException(status);
			}
		}
		catch (ConfigException ex) {
			// Rethrown unchanged so the outer handler below does not wrap it a second time.
			throw ex;
		}
		catch (Exception ex) {
			throw new ConfigException("Error " + ex.getMessage() + " compiling rules.", ex);
		}
	}
	
	// Encodes the type of a block or value
	//     format of code is>> [<type><index>] * 
	//          <type> = B(lock)/V(alue)
	//          <index> of the node in the array of xmlBlock or xmlValue nodes in the parent
	private String xmlBlockCode2XPath(String code) {
		// Worked example: "B0B2V3" gives "xmlBlock/xmlBlock[2]/xmlValue[3]", because an index of 0
		// adds no slash and no position. "B1V2" gives "/xmlBlock[1]/xmlValue[2]". Digits are
		// gathered until the next B or V, or until the string ends, and an empty digit run makes
		// parseInt throw NumberFormatException.
		StringBuffer xpath = new StringBuffer();
		int i = 0;
		int j = 0;
		while (i < code.length()) {
			char kind = code.charAt(i++);		
			StringBuffer digits = new StringBuffer();
			for (j = i; j < code.length(); j++) {
				char indexChar = code.charAt(j);
				if (indexChar == 'B' || indexChar == 'b' || indexChar == 'V' || indexChar == 'v') {
					i = j;
					break; 
				}
				digits.append(indexChar);			
			}
			// End of string...
			if (j == code.length()) {
				i = j;
			}
			int index = Integer.parseInt(digits.toString());
			if (i >= 0 && index > 0) {
				xpath.append("/");		
			}
			switch (kind) {
				case 'B': 
				case 'b':
					xpath.append("xmlBlock");
					if (index > 0) {
						xpath.append('[');
						xpath.append(index);
						xpath.append(']');
					}
					break;				
				case 'V':
				case 'v':
					// A value code with index 0 adds nothing at all.
					if (index > 0) {
						xpath.append("xmlValue");
						xpath.append('[');
						xpath.append(index);
						xpath.append(']');
					}
					break;				
			}
		}
		return xpath.toString();
	}	
	
	public Document getMessageElement(int message, String xpath) {
		try {
			// Find the message...
			Element msg = getMessage(message);
			if (msg == null) {
				// No message at all!
				return null;
			}
			// Now we find the message element...
			Element existing = findMessageElement(msg, xpath, "");			
			if (existing == null) {
				// No matching message element...
				return null;
			}
			// Found the message element, build the xml definition of it...
			Document doc = DOMUtilities.newDocument();
			Element root = doc.createElement("MessageElement");
			doc.appendChild(root);
			Element scan = existing;
			// Put all the parent elements...
			String name = DOMUtilities.getLocalName(scan);
			// Walks upward from the match, adding one Element per ancestor until the nearest
			// Message, so the names come out innermost first.
			while (!name.equals("Message")) {
				Element x = doc.createElement("Element");
				x.setAttribute("Name", scan.getAttribute("name"));
				root.appendChild(x);
				scan = (Element)scan.getParentNode();
				name = DOMUtilities.getLocalName(scan);			
			}
			return doc;
		}
		catch (Throwable th) {
			cat.error("Error searching for existing message element: " + th.getMessage());
			if (debug) cat.debug(th.getMessage(),  th);
			return null;
		}
		
	}
	
	/**
	 * A depth-first search in document order that joins each level's xpathExp attribute with "/";
	 * with a parent "a" and a child "b" the child is matched by "a/b". The first match found is
	 * returned.
	 */
	private Element findMessageElement(Element block, String xpath, String curr) {
		NodeList nodes = block.getChildNodes();
		for (int i = 0; i < nodes.getLength(); ++i) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element)node;
				StringBuffer buf = new StringBuffer();
				buf.append(curr);
				if (curr.length() > 0 && !curr.endsWith("/")) buf.append("/");
				buf.append(element.getAttribute("xpathExp"));
				String newxp = buf.toString();
				if (newxp.equals(xpath)) {
					return element;
				}
				Element recurse = findMessageElement(element, xpath, newxp);
				if (recurse != null) {
					return recurse;
				}
			}
		}
		return null;
	}
	
	public Element getMessageElement(Node message, String id) {
		String xpath = xmlBlockCode2XPath(id);
		// The leading slash is removed so that the query is made relative to the given message
		// node.
		if (xpath.startsWith("/")) {
			xpath = xpath.substring(1);
		}
		return (Element)MelsaNiaXPathAPI.selectSingleNode(message, xpath);
	}

	public void deleteMessageElement(Node message, String id) {
		Element delete = getMessageElement(message, id);
		if (delete != null) {
			MelsaNiaXPathAPI.deleteNode(delete);
		}
	}
	
	public Element renameMessageElement(Node message, String id, String name) {
		Element rename = getMessageElement(message, id);
		if (rename != null) {
			rename.setAttribute("name", name);
		}
		return rename;
	}
	
	public void addXMLBlock(Node message, String name, String tag, String type, String xsdType, String isBlock, String xpath, String id, String use) throws ConfigException {
		// Starting at the element the id points to, the loop climbs through enclosing xmlBlock
		// elements and records each one's xpathExp with any predicate removed, innermost first.
		Node root = getMessageElement(message, id);
		ArrayList blocks = new ArrayList();		
		Node block = root;
		while (DOMUtilities.getLocalName(block).equals("xmlBlock")) {
			Element element = (Element)block;
			String xpathExp = element.getAttribute("xpathExp");
			int square = xpathExp.indexOf('[');
			if (square > -1) {
				blocks.add(xpathExp.substring(0, square));
			}
			else {
				blocks.add(xpathExp);	
			}
			block = block.getParentNode();
		}
		// The blocks array now refer to my parents...
		StringBuffer buf = new StringBuffer();
		String offset = ((Element)message).getAttribute("xsdOffset");
		if (offset != null && offset.length() > 0) {
			buf.append(offset);
			// When the message carries an xsdOffset, that offset takes the place of the outermost
			// block's path, which is the last entry recorded.
			int numBlocks = blocks.size();
			if (numBlocks > 0) { 
				blocks.remove(numBlocks - 1);
			}
		}
		// The list is read backwards so that the base path runs from outermost to innermost;
		// offset "Doc" with blocks "Item[2]" and "Order" gives "Doc/Item".
		for (int i = blocks.size() - 1; i > -1; --i) {
			buf.append('/');
			buf.append((String)blocks.get(i));
		}
		// This is the blocks to where I mount to...
		String xpathBase = buf.toString();
		while (xpathBase.startsWith("/")) {
			xpathBase = xpathBase.substring(1);			
		}
		while (xpath.startsWith("/")) {
			xpath = xpath.substring(1);			
		}
		if ((xpathBase != null)) {
			if (xpathBase.length() > 0) {
				// Check that the XPath generated is starting with the parent block...
				if (!xpath.startsWith(xpathBase)) {
					throw new ConfigException("XPath inconsistency error. Existing block XPath " + xpathBase + " does not match new block/value's XPath " + xpath);
				}
				// Calculate the new relative path...
				xpath = xpath.substring(xpathBase.length());
				while (xpath.startsWith("/")) {
					xpath = xpath.substring(1);
				}		
			}
		}
		if (!isBlock.equals("true")) {		
			// Values go at the end of the element's children, while blocks go through
			// insertXmlBlock.
			Node xmlValue = createXMLValue(name, tag, type, xsdType, xpath, use);
			root.appendChild(xmlValue);
		}
		else {
			Node xmlBlock = createXMLBlock(name, tag, xpath);
			insertXmlBlock(root, xmlBlock);
		}
	}
	
	/**
	 * Blocks are placed in front of the first xmlValue child, so every block comes before any
	 * value; with no values present the block is appended.
	 */
	private void insertXmlBlock(Node parent, Node block) {
		Node child = parent.getFirstChild();
		while (child != null) {
			if (child.getNodeName().equals("xmlValue")) {
				break;
			}
			child = child.getNextSibling();
		}
		if (child == null) {
			parent.appendChild(block);
		}
		else {
			parent.insertBefore(block, child);
		}		
	}
	
	private Node createXMLBlock(String name, String tag, String xpath) {
		// The new node belongs to config, so it can only be attached to nodes in that same
		// document.
		Element block = config.createElement("xmlBlock");
		block.setAttribute("name", name);
		block.setAttribute("tag", tag);
		block.setAttribute("xpathExp", xpath);
		return block;
	}
	
	private Node createXMLValue(String name, String tag, String type, String xsdType, String xpath, String useType) {
		Element value = config.createElement("xmlValue");
		value.setAttribute("tag", tag);
		value.setAttribute("name", name);
		value.setAttribute("repeats", "false");
		value.setAttribute("use",useType);
		// The numeric type code is mapped to one of three names: codes 6 and 7 map to datetime, 3
		// to 5 to numeric, and every other number to string; text that is not a number throws
		// NumberFormatException.
		switch (Integer.parseInt(type)) {
			case 6 :
			case 7 :
				value.setAttribute("type", "datetime");
				break;					
			case 3 :
			case 4 :
			case 5 :
				value.setAttribute("type", "numeric");
				break;
			case 1 :
				value.setAttribute("type", "string");
				break;
			case 2 :
			default :
				value.setAttribute("type", "string");				
		}
		// Only xsdType 15 marks the value as complex content.
		if (Integer.parseInt(xsdType) == 15) {
				value.setAttribute("complexContent", "true");
		}
		else {
				value.setAttribute("complexContent", "false");
		}			
		if (xpath.startsWith("/")) {
			xpath = xpath.substring(1);
		}
		value.setAttribute("xpathExp", xpath);
		return value;
	}
	
	// Copies the preset rule constants to the newly added rule
	public void updateNodeConstants(Element rule, int numConstants, Document form) {
		rule.setAttribute("display", "true");
		String description = MelsaNiaXPathAPI.getNodeValueAsString(MelsaNiaXPathAPI.selectSingleNode(form, "RuleForm/description"));
		rule.setAttribute("description", description);
		// RulePart indexes are tried upward from 1, and count rises only when a constant is
		// actually found and set. The loop ends once numConstants have been set, or once a missing
		// index has no higher-numbered RulePart after it.
		int i = 1;
		int count = 0;
		while (count < numConstants) {
			Element rulePart = (Element)MelsaNiaXPathAPI.selectSingleNode(form, "RuleForm/RulePart[@index='" + i + "']");
			if (rulePart != null) {
				String xpath = rulePart.getAttribute("xpath");
				if (xpath != null && xpath.length() != 0) {
					// The last character of the stored xpath is dropped before it is evaluated
					// relative to the rule.
					xpath = xpath.substring(0, xpath.length() - 1);
					Element constant = (Element)MelsaNiaXPathAPI.selectSingleNode(rule, xpath);
					if (constant != null) {
						String type = rulePart.getAttribute("displayType");
						String value = rulePart.getAttribute("value");
						// For "list" display types the value goes into the options attribute;
						// every other type goes into value.
						if (type.equals("list")) {
							constant.setAttribute("options", value);
						}
						else {
							constant.setAttribute("value", value);						
						}
						++count;
					}
				}
			}
			else if (MelsaNiaXPathAPI.selectSingleNode(form, "RuleForm/RulePart[@index > " + i + "]") == null) {
				break;
			}
			++i;
		}			
	}
	
	public Document checkVariableReferences(Document services) {
		// A new checker is created on each call, so no state is kept between checks.
		return new VariableReferenceCheck().checkVariableReferences(services);
	}
}
