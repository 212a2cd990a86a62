/*
 * Wraps the XML fragments of one message, held as DOM nodes and grouped by product, so that rule
 * code can read and edit them through paths whose first segment names a fragment element. It also
 * keeps a scratch map of named string and node values. The constructor builds two lookup tables
 * from the fragment type definitions: element name to type, and product type to element name.
 * setFragments then loads one message's nodes into per-element instance lists. The query and edit
 * methods resolve a path's first segment against those lists and pass the remainder to
 * MelsaNiaXPathAPI. copy shares the lookup tables but starts with empty per-message state, so
 * setFragments must run on a copy before it is queried.
 */
package com.melsania.businessrules.messages;

import com.melsania.businessrules.RuleSet;
import com.melsania.businessrules.RulesUtilities;
import com.melsania.debug.RulesDebugCentral;
import com.melsania.debug.RulesDebugContext;
import com.melsania.debug.RulesDebugMessage;
import com.melsania.debug.RulesDebugRule;
import com.melsania.debug.RulesDebugRuleset;
import com.melsania.utils.DOMNodeList;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class MessageFragmentWrapper extends RulesUtilities
{
	// TODO: figure out semantics of hasProduct() - needs package specified or not?

	private static final Logger cat = Logger.getLogger(MessageFragmentWrapper.class);
	/**
	 * Read once when the class loads, so changing the log level later does not change any of the
	 * debug guards below.
	 */
	private static final boolean debug = cat.isDebugEnabled();
	/**
	 * fragments maps element name to MessageFragmentType; elements maps product type to element
	 * name; both are built only by the public constructor and are shared by every copy.
	 */
	private Map fragments = Collections.synchronizedMap(new HashMap());
	private Map elements = Collections.synchronizedMap(new HashMap());

	/**
	 * Collection of MessageFragmentInstances - one for each product/package
	 * included in the message being processed.
	 */
	private HashMap instances = new HashMap();

	/**
	 * Collection of products associated with the data fragments included in the
	 * current message.
	 */
	private HashSet products = new HashSet();

	/**
	 * Product codes of the products associated with the data fragments included
	 * in the current message.
	 */
	private String codes = "";

	/**
	 * Named scratch values, each a String or a Node, replaced by a fresh map on every setFragments
	 * call.
	 */
	private HashMap values = new HashMap();

	public boolean ruleDebug = false;

	public RulesDebugCentral debugCentral = new RulesDebugCentral();

	public RulesDebugMessage debugMessage = null;

	public RulesDebugContext debugContext = null;

	public RulesDebugRuleset debugRuleset = null;

	public RulesDebugRule debugRule = null;

	/**
	 * Only the map's values are used; a later fragment type with the same element name or product
	 * type overwrites an earlier one, in HashMap iteration order.
	 */
	public MessageFragmentWrapper(HashMap fragments)
	{
		Iterator ids = fragments.keySet().iterator();

		while (ids.hasNext())
		{
			String id = (String) (ids.next());
			MessageFragmentType fragment = (MessageFragmentType) (fragments.get(id));
			String element = fragment.getElementName();
			this.fragments.put(element, fragment);
			this.elements.put(fragment.getProductType(), element);
		}
	}

	/**
	 * Assigns the same map objects rather than copies, while instances, products, codes and values
	 * come from the field initializers and start empty.
	 */
	private MessageFragmentWrapper(MessageFragmentWrapper original)
	{
		this.fragments = original.fragments;
		this.elements = original.elements;
	}

	public MessageFragmentWrapper copy()
	{
		return new MessageFragmentWrapper(this);
	}

	/**
	 * The argument maps a product code to an ArrayList of MessageFragmentPair; all per-message
	 * state is rebuilt from it.
	 */
	public void setFragments(HashMap fragments)
	{
		this.values = new HashMap();

		this.instances = new HashMap();
		this.products = new HashSet();

		Iterator products = fragments.keySet().iterator();

		while (products.hasNext())
		{
			String product = (String) (products.next());
			if (debug)
				cat.debug("Got XML fragment for product " + product);

			String element = (String) (this.elements.get(product));
			if (debug)
				cat.debug("Got element <" + element + "/> for product " + product);

			// A product missing from elements gives a null element, which also finds no type, so
			// the product is skipped just like an unknown element.
			MessageFragmentType fragment = (MessageFragmentType) (this.fragments.get(element));

			if (fragment == null)
			{
				if (debug)
				{
					cat.debug("Discarding unknown XML fragment <" + element + "/> passed to business rules.");
				}
				continue;
			}

			this.products.add(product);

			// Products that map to the same element append to one shared instance list, in the
			// order the input map yields them.
			ArrayList entries = (ArrayList) (this.instances.get(element));

			if (entries == null)
			{
				entries = new ArrayList();
				this.instances.put(element, entries);
			}

			ArrayList nodes = (ArrayList) (fragments.get(product));

			for (int i = 0; i < nodes.size(); i++)
			{
				MessageFragmentPair pair = (MessageFragmentPair) (nodes.get(i));
				// Null pairs are skipped, so the list can be shorter than the input list.
				if (pair != null)
					entries.add(new MessageFragmentInstance(fragment, pair.value, pair.pack));

			}

		}

		// Recomputed from the accepted products only, so skipped products never appear in the
		// codes.
		this.codes = getProductsToken(this.products);
	}

	/**
	 * Logs each accepted product's instances numbered from 1, along with their package nodes; it
	 * returns at once unless debug logging was on at class load.
	 */
	private void dump()
	{
		if (!debug)
			return;

		cat.debug("Processing message fragments:");

		Iterator products = this.products.iterator();

		while (products.hasNext())
		{
			String product = (String) (products.next());
			cat.debug("Product: " + product);

			String element = (String) (this.elements.get(product));
			cat.debug("Element: <" + element + "/>");

			ArrayList entries = (ArrayList) (this.instances.get(element));

			for (int i = 0; i < entries.size(); i++)
			{
				MessageFragmentInstance inst = (MessageFragmentInstance) (entries.get(i));

				Element prod = (Element) (inst.getValue());
				if (prod == null)
					cat.debug("Product." + product + "." + (i + 1) + ": null");
				else
					cat.debug("Product." + product + "." + (i + 1) + ": " + shortForm(prod));

				Element pack = (Element) (inst.getPackageNode());
				if (pack == null)
					cat.debug("Package." + product + "." + (i + 1) + ": null");
				else
					cat.debug("Package." + product + "." + (i + 1) + ": " + shortForm(pack));
			}
		}

		cat.debug("");
	}

	/**
	 * Renders only the tag and its attributes as an empty element, for example <Policy id="7"/>;
	 * children are left out.
	 */
	private String shortForm(Element element)
	{
		StringBuffer buf = new StringBuffer();

		buf.append("<");
		buf.append(DOMUtilities.getLocalName(element));

		NamedNodeMap attrs = element.getAttributes();

		for (int i = 0; i < attrs.getLength(); i++)
		{
			buf.append(" ");
			buf.append(attrs.item(i).getNodeName());
			buf.append("=\"");
			buf.append(attrs.item(i).getNodeValue());
			buf.append("\"");
		}

		buf.append("/>");

		return buf.toString();
	}

	public String getRootName(String product)
	{
		return (String) (this.elements.get(product));
	}

	public boolean hasProduct(String product)
	{
		return this.products.contains(product);
	}

	public String getProductCodes()
	{
		return this.codes;
	}

	public Iterator getProductCodeIterator()
	{
		return this.products.iterator();
	}

	/**
	 * Counts every instance under the product's element, including any loaded under another
	 * product that maps to the same element.
	 */
	public int getProductCount(String product)
	{
		String element = (String) (this.elements.get(product));
		if (element == null)
			return 0;

		ArrayList entries = (ArrayList) (this.instances.get(element));
		if (entries == null)
			return 0;

		return entries.size();
	}

	/**
	 * index is 1-based: with two entries, index 2 returns entries.get(1) and index 3 logs an error
	 * and returns null.
	 */
	private MessageFragmentInstance getMessageFragment(String product, int index)
	{
		String element = (String) (this.elements.get(product));

		if (element == null)
		{
			cat
					.error("Attempting to retrieve message fragment for product that does not exist: "
							+ product);
			new Exception().printStackTrace();
			return null;
		}

		ArrayList entries = (ArrayList) (this.instances.get(element));

		if (entries == null)
		{
			cat.error("Attempting to get message fragment for product " + product
					+ ", but no such fragment exists!");
			new Exception().printStackTrace();
			return null;
		}

		if (entries.size() < index)
		{
			cat.error("Attempting to get message fragment " + index + " for product " + product
					+ ", but only " + entries.size() + " fragments exist!");
			if (debug)
				cat.debug("Source", new Exception("Source"));
			new Exception().printStackTrace();
			return null;
		}

		return (MessageFragmentInstance) (entries.get(index - 1));
	}

	public Node getProductNode(String product, int index)
	{
		MessageFragmentInstance fragment = getMessageFragment(product, index);
		if (fragment == null)
			return null;

		return fragment.getValue();
	}

	public Node getProductPackageNode(String product, int index)
	{
		MessageFragmentInstance fragment = getMessageFragment(product, index);
		if (fragment == null)
			return null;

		return fragment.getPackageNode();
	}

	/**
	 * The segment of the xpath expression up to the first slash is an
	 * identifier for a message fragment. The expression starting after the
	 * first slash is used to locate a node within that MessageFragment. If
	 * there are multiple fragments with the same identifier, the business rules
	 * will take the first value that exists. For example, if there are three
	 * fragments, <A>,<A>, and <B> the following situations might occur:
	 * 
	 * 1) the business rules call getValue("A/a") - the business rules will
	 * search all instances of <A> for a non-null value for "A/a" in each
	 * instance. The first non-null value will be returned, if any exists. If
	 * none of the <A> instances contain the A/a node, no result will be
	 * returned.
	 * 
	 * 2) the business rules call getValue("B/@type") - the business rules will
	 * check to determine if an instance for element <B> exists. If so, the
	 * "type" attribute will be returned. If not, the business rules won't
	 * attempt to apply the xpath to other fragments, and no result will be
	 * returned.
	 */
	public Node selectSingleNode(String xpath)
	{
		if (xpath == null)
			return null;

		if (debug)
			cat.debug("Step 1: Applying XPath expression " + xpath + " to message fragments.");

		/* Extract the identifier field from the XPATH statement. */
		int slash = xpath.indexOf('/');
		// For "A/../b" this gives element "A" and remainder "../b"; for a bare "A" the remainder
		// is null and the first instance's node is returned.
		String element = (slash < 0) ? xpath : xpath.substring(0, slash);
		xpath = (slash < 0) ? null : xpath.substring(slash + 1);

		ArrayList entries = (ArrayList) (this.instances.get(element));

		if (entries == null)
		{
			if (debug)
				cat.debug("No fragment identified to match XPath expression " + xpath);
			return null;
		}

		/* Find the first valid value, if any, for the provided expression. */
		for (int i = 0; i < entries.size(); i++)
		{
			MessageFragmentInstance instance = (MessageFragmentInstance) (entries.get(i));

			Node node = instance.getValue();

			if (debug)
				cat.debug("Step 2: Applying XPath expression " + xpath
						+ " to message fragment <" + DOMUtilities.getLocalName(node) + "/> (index "
						+ i + ")");

			if ((xpath == null) || (xpath.length() == 0))
			{
				if (debug)
					cat.debug("Step 2: XPath expression is blank, returning node <"
							+ DOMUtilities.getLocalName(node) + "/> as result.");
				return node;
			}

			String xp = xpath;

			// Leading "../" steps are resolved here by walking parent nodes, for example "../../x"
			// climbs two levels and then evaluates "x"; this happens separately for each instance.
			while (xp.startsWith("../"))
			{
				node = node.getParentNode();
				xp = xp.substring(3);
			}

			if (debug)
				cat.debug("Step 3: Applying XPath expression " + xp + " to message fragment <"
						+ DOMUtilities.getLocalName(node) + "/>");

			// Instances are tried in the order setFragments loaded them, and the first non-null
			// match wins.
			Node result = MelsaNiaXPathAPI.selectSingleNode(node, xp);

			/* If we found a value, take it. */
			if (result != null)
			{
				if (debug)
					cat.debug("Step 3: Found result node <" + DOMUtilities.getLocalName(result)
							+ "/>");
				return result;
			}
		}

		/* If no valid result was found, just return null. */
		return null;
	}

	/**
	 * Find the node of a given xpath, relative to the specified node.
	 */
	public Node selectSingleNode(Node node, String xpath)
	{
		/* Without a node, search the message fragments; without an xpath, return null. */
		if (node == null)
			return selectSingleNode(xpath);
		if (xpath == null)
			return null;

		/* Use xpath to retrieve the requested node value. */
		return MelsaNiaXPathAPI.selectSingleNode(node, xpath);
	}

	/**
	 * Return a NodeList containing all of the values matching the xpath
	 * expression.
	 */
	public NodeList selectNodeList(String xpath)
	{
		// An empty list is returned in place of null for a null path, an unknown element, or no
		// matches.
		DOMNodeList result = new DOMNodeList();

		if (xpath == null)
			return result;

		/* Extract the first field, identifying the message fragment. */
		int slash = xpath.indexOf('/');
		String element = (slash < 0) ? xpath : xpath.substring(0, slash);
		xpath = (slash < 0) ? null : xpath.substring(slash + 1);

		ArrayList entries = (ArrayList) (this.instances.get(element));

		if (entries == null)
			return result;

		// Unlike selectSingleNode, this gathers matches from every instance, and a leading "../"
		// is passed to the XPath API unchanged.
		for (int i = 0; i < entries.size(); i++)
		{
			MessageFragmentInstance instance = (MessageFragmentInstance) (entries.get(i));

			if (xpath == null)
			{
				result.addNode(instance.getValue());
				continue;
			}

			NodeList nodes = MelsaNiaXPathAPI.selectNodeList(instance.getValue(), xpath);

			if (nodes != null)
			{
				for (int j = 0; j < nodes.getLength(); j++)
					result.addNode(nodes.item(j));
			}
		}

		return result;
	}

	/**
	 * A null context falls back to the fragment-name form, where the first path segment selects
	 * the fragment.
	 */
	public NodeList selectNodeList(Node node, String xpath)
	{
		if (node == null)
			return selectNodeList(xpath);
		if (xpath == null)
			return new DOMNodeList();
		return MelsaNiaXPathAPI.selectNodeList(node, xpath);
	}

	/**
	 * Same result as selectNodeList(node, xpath).
	 */
	public NodeList getNodeList(Node node, String xpath)
	{
		return selectNodeList(node, xpath);
	}

	public String getNodeValue(String xpath)
	{
		Node node = selectSingleNode(xpath);
		return MelsaNiaXPathAPI.getNodeValueAsString(node);
	}

	public String getNodeValue(Node node, String xpath)
	{
		if (node == null)
			return getNodeValue(xpath);
		if (xpath == null)
			return "";
		return MelsaNiaXPathAPI.selectSingleNodeAsString(node, xpath);
	}

	/**
	 * Both a missing value and an unparseable one return -1, for example "12.5" gives 12.5 and
	 * "abc" gives -1, so a stored -1 cannot be told apart from a failure.
	 */
	public double getNodeValueDouble(String xpath)
	{
		String value = getNodeValue(xpath);

		if ((value == null) || (value.length() == 0))
		{
			if (debug)
				cat.debug("Unable to find numeric node value " + xpath);
			return -1.0;
		}

		try
		{
			return Double.parseDouble(value);
		}
		catch (NumberFormatException e)
		{
			if (debug)
				cat.debug("Unable to parse double value '" + value + "' found at " + xpath);
			return -1;
		}
	}

	/**
	 * Only the first match, in instance order, is removed.
	 */
	public void deleteNode(String xpath)
	{
		if (xpath == null)
			return;
		deleteNode(selectSingleNode(xpath));
	}

	/**
	 * A node without a parent is left as it is.
	 */
	public void deleteNode(Node node)
	{
		if (node == null)
			return;
		Node parent = node.getParentNode();
		if (parent != null)
			parent.removeChild(node);
	}

	public void deleteNode(Node node, String xpath)
	{
		deleteNode(selectSingleNode(node, xpath));
	}

	public void deleteNodeList(String xpath)
	{
		deleteNodeList(selectNodeList(xpath));
	}

	/**
	 * With a context node, the path is evaluated against that node directly and is not split on
	 * its first segment.
	 */
	public void deleteNodeList(Node node, String xpath)
	{
		if (node == null)
			deleteNodeList(xpath);
		else
			deleteNodeList(MelsaNiaXPathAPI.selectNodeList(node, xpath));
	}

	/**
	 * Removing from the last index down means that, if the list is live and shrinks as nodes go,
	 * each remaining index still points at an unvisited node.
	 */
	private void deleteNodeList(NodeList nodes)
	{
		if (nodes == null)
			return;
		int count = nodes.getLength();
		if (count == 0)
			return;

		// Delete the nodes in reverse document order:
		for (int i = count - 1; i >= 0; i--)
		{
			Node child = nodes.item(i);
			Node parent = child.getParentNode();
			if (parent != null)
				parent.removeChild(child);
		}
	}

	public void replaceNodeList(String xpath, ArrayList replace)
	{
		replaceNodeList(selectNodeList(xpath), replace);
	}

	public void replaceNodeList(String xpath, NodeList replace)
	{
		replaceNodeList(selectNodeList(xpath), replace);
	}

	/**
	 * The parent is read before deletion because a removed node no longer has one. Replacements
	 * are appended at the end of that first node's parent, not in the removed position. If the
	 * matches had different parents, only the first parent receives them.
	 */
	private void replaceNodeList(NodeList remove, ArrayList replace)
	{
		if (remove == null)
			return;

		int count = remove.getLength();

		if (count == 0)
			return;

		Node parent = remove.item(0).getParentNode();
		deleteNodeList(remove);

		if (parent == null)
			return;

		for (int i = 0; i < replace.size(); i++)
		{
			Node node = (Node) (replace.get(i));
			// A node from the same document is moved, and one from another document is
			// deep-imported as a copy.
			if (node.getOwnerDocument() == parent.getOwnerDocument())
				parent.appendChild(node);
			else
				parent.appendChild(parent.getOwnerDocument().importNode(node, true));
		}
	}

	/**
	 * Same flow as the ArrayList form, with each replacement appended through addNode.
	 */
	public void replaceNodeList(NodeList remove, NodeList replace)
	{
		if (remove == null)
			return;

		int count = remove.getLength();

		if (count == 0)
			return;

		Node parent = remove.item(0).getParentNode();
		deleteNodeList(remove);

		if (parent == null)
			return;

		for (int i = 0; i < replace.getLength(); i++)
		{
			Node node = replace.item(i);
			addNode(parent, node);
		}
	}

	/**
	 * True only for text and CDATA nodes, and false for null.
	 */
	private static boolean isTextNode(Node node)
	{
		if (node == null)
			return false;

		short type = node.getNodeType();

		if ((type == Node.CDATA_SECTION_NODE) || (type == Node.TEXT_NODE))
			return true;

		return false;
	}

	/**
	 * Counts matches across all instances of the named fragment.
	 */
	public int getNodeCount(String xpath)
	{
		NodeList nodes = selectNodeList(xpath);
		if (nodes == null)
			return 0;

		return nodes.getLength();
	}

	public int getNodeCount(Node node, String xpath)
	{
		if (node == null)
			return getNodeCount(xpath);

		// A null path with a context node throws, while a null context falls back to the
		// fragment-name form.
		if (xpath == null)
			throw new NullPointerException("Error in getNodeCount for xpath:" + xpath);

		NodeList nl = MelsaNiaXPathAPI.selectNodeList(node, xpath);
		if (nl == null)
			return 0;

		return nl.getLength();
	}

	/**
	 * For an element, every direct text and CDATA child is removed, last index first because the
	 * child list is live. One new text node is then appended, so <a>x<b/>y</a> set to "z" becomes
	 * <a><b/>z</a>. Other node types, such as attributes, take the value directly, and null
	 * becomes "".
	 */
	private void setNodeValue(Node node, String value)
	{
		if (node == null)
			return;

		if (value == null)
			value = "";

		if (node.getNodeType() == Node.ELEMENT_NODE)
		{
			NodeList nodes = node.getChildNodes();
			int count = nodes.getLength();
			for (int i = count - 1; i >= 0; i--)
			{
				Node child = nodes.item(i);
				short type = child.getNodeType();
				if ((type == Node.TEXT_NODE) || (type == Node.CDATA_SECTION_NODE))
					node.removeChild(child);
			}
			Text text = node.getOwnerDocument().createTextNode(value);
			node.appendChild(text);
		}
		else
			node.setNodeValue(value);
	}

	/**
	 * Only the first instance of the named fragment is edited, and nothing happens when that
	 * fragment has no instances.
	 */
	public void setNodeValue(String xpath, boolean replace, String value)
	{
		/*
		 * Identify which product to modify from the first separator in the
		 * node.
		 */
		int slash = xpath.indexOf('/');
		String name = (slash < 0) ? xpath : xpath.substring(0, slash);
		xpath = (slash < 0) ? "" : xpath.substring(slash + 1);

		// TODO: Put logic here for adding new packages if the requested
		// package does not yet exist.
		ArrayList entries = (ArrayList) (this.instances.get(name));
		if ((entries == null) || (entries.size() == 0))
			return;

		MessageFragmentInstance instance = (MessageFragmentInstance) (entries.get(0));

		Node node = instance.getValue();

		setNodeValue(node, xpath, replace, value);
	}

	public void setNodeValue(Node context, String xpath, boolean replace, String value)
	{
		if (xpath == null)
			return;

		Node node = selectSingleNode(context, xpath);
		if (node != null)
		{
			setNodeValue(node, value);
			return;
		}

		/* Break the node down into parts. */
		Node parent = context;
		// The tokenizer drops empty tokens, so "a//b" is walked as "a/b".
		StringTokenizer tokens = new StringTokenizer(xpath, "/");

		while (tokens.hasMoreTokens())
		{
			if (parent == null)
				return;

			String name = tokens.nextToken();

			if (tokens.hasMoreTokens() || replace)
				node = MelsaNiaXPathAPI.selectSingleNode(parent, name);
			else
				node = null;

			if (node == null)
			{
				if (tokens.hasMoreTokens())
					node = createNode(parent, name, "");
				else
					node = createNode(parent, name, value);
			}

			parent = node;
		}
	}

	/**
	 * Returns null for a non-element parent, which ends the walk in setNodeValue on its next step.
	 */
	private Node createNode(Node parent, String name, String value)
	{
		if ((parent == null) || (parent.getNodeType() != Node.ELEMENT_NODE))
			return null;

		/* Chop off index if present. */
		int bracket = name.indexOf('[');
		// "item[2]" becomes "item", so a new node ignores the predicate; a name that starts with
		// "[" is kept whole.
		if (bracket > 0)
			name = name.substring(0, bracket);

		Element element = (Element) parent;

		/* Handle attributes. */
		if (name.startsWith("@"))
		{
			name = name.substring(1, name.length());

			if (value == null)
				value = "";

			element.setAttribute(name, value);
			return element.getAttributeNode(name);
		}

		/* Create the element in the parent's namespace. */
		Document doc = parent.getOwnerDocument();
		String namespace = parent.getNamespaceURI();
		// The new element takes the parent's namespace URI with an unprefixed name, and an empty
		// value adds no text child.
		Element node = doc.createElementNS(namespace, name);
		if ((value != null) && (value.length() > 0))
			node.appendChild(doc.createTextNode(value));
		parent.appendChild(node);
		return node;
	}

	public void addNode(Node parent, Node node)
	{
		if ((parent == null) || (node == null))
			return;
		// Within one document appendChild moves the node from its old place, while a foreign node
		// is deep-imported and its original is left untouched.
		if (node.getOwnerDocument() == parent.getOwnerDocument())
			parent.appendChild(node);
		else
			parent.appendChild(parent.getOwnerDocument().importNode(node, true));
	}

	public void addNode(String xpath, Node node)
	{
		Node parent = selectSingleNode(xpath);
		addNode(parent, node);
	}

	/**
	 * Appends from under the node found at xpath relative to context, or under the fragment path
	 * when context is null.
	 */
	public void copyNode(Node context, String xpath, Node from)
	{
		addNode(selectSingleNode(context, xpath), from);
	}

	/**
	 * The node argument is the destination and the path locates the source.
	 */
	public void copyNode(String xpath, Node node)
	{
		copyNode(node, xpath);
	}

	public void copyNode(Node to, Node from)
	{
		addNode(to, from);
	}

	public void copyNode(Node to, String xpath)
	{
		Node from = selectSingleNode(xpath);
		addNode(to, from);
	}

	public void copyChildNodes(Node context, String xpath, Node from)
	{
		copyChildNodes(selectSingleNode(context, xpath), from);
	}

	public void copyChildNodes(String xpath, Node from)
	{
		copyChildNodes(selectSingleNode(xpath), from);
	}

	public void copyChildNodes(Node to, String xpath)
	{
		Node from = selectSingleNode(xpath);
		if (from == null)
			return;
		copyChildNodes(to, from);
	}

	/**
	 * Only element children are taken, so text and comments are skipped. Within one document the
	 * children are moved out of from.
	 */
	public void copyChildNodes(Node to, Node from)
	{
		NodeList children = from.getChildNodes();

		if (children == null)
			return;

		/* Collect the element children first, as moving a node changes the live list. */
		ArrayList copies = new ArrayList();

		for (int i = 0; i < children.getLength(); i++)
		{
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
				copies.add(node);

		}

		for (int i = 0; i < copies.size(); i++)
			addNode(to, (Node) (copies.get(i)));

	}

	/**
	 * Strings and nodes share one map, so a name holds one or the other; getNode returns null for
	 * a name holding a string.
	 */
	public void setNode(String name, Node node)
	{
		if (node == null)
			return;
		this.values.put(name, node);
	}

	public Node getNode(String name)
	{
		Object value = this.values.get(name);
		if ((value == null) || !(value instanceof Node))
			return null;
		return (Node) value;
	}

	public void setValue(String name, String value)
	{
		if (value == null)
			return;
		this.values.put(name, value);
	}

	/**
	 * Stored as the string that RuleSet.format produces, so numbers are read back by parsing.
	 */
	public void setValue(String name, double value)
	{
		this.values.put(name, RuleSet.format(value));
	}

	public String getStringValue(String name)
	{
		if (name == null)
			return "";

		String value = (String) (this.values.get(name));

		if (value == null)
			return "";

		return value;
	}

	/**
	 * Both a missing value and an unparseable one give -1.
	 */
	public double getNumericValue(String name)
	{
		if (name == null)
			return -1;

		String value = (String) (this.values.get(name));

		if (value == null)
			return -1;

		try
		{
			return Double.parseDouble(value);
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/**
	 * A missing name is simply set; otherwise the stored string is parsed and summed, for example
	 * "10" plus 2.5 stores the formatted 12.5. A non-numeric stored value counts as -1.
	 */
	public void addToValue(String name, double value)
	{
		if (this.values.get(name) == null)
			setValue(name, value);
		else
		{
			double total = getNumericValue(name);
			setValue(name, total + value);
		}
	}

	/**
	 * The first call stores the string exactly as given, unformatted. Later calls parse both sides
	 * with Double.parseDouble, which throws on non-numeric input.
	 */
	public void addToValue(String name, String value)
	{
		if (this.values.get(name) == null)
			setValue(name, value);
		else
		{
			double total = getNumericValue(name);
			setValue(name, total + Double.parseDouble(value));
		}
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append("MessageFragmentWrapper[");
		String address = super.toString();
		buf.append(address.substring(address.indexOf('@')));
		buf.append("][");

		// Every product known from the type definitions is listed, and a product with no instances
		// in this message shows null.
		Iterator products = this.elements.keySet().iterator();

		while (products.hasNext())
		{
			String product = (String) (products.next());
			String element = (String) (this.elements.get(product));
			ArrayList entries = (ArrayList) (this.instances.get(element));
			buf.append(product);
			buf.append("=");
			buf.append(entries);
			if (products.hasNext())
				buf.append(", ");
		}

		buf.append("]");

		return buf.toString();
	}
}
