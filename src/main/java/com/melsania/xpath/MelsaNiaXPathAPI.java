package com.melsania.xpath;

import org.apache.log4j.Logger;
import org.apache.xpath.XPathAPI;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeIterator;

import com.melsania.utils.DOMNodeList;

/**
 * Evaluates XPath 1.0 expressions (with Xalan) relative to a context node. Every unprefixed
 * element name in a path matches by local name, whatever the element's namespace, so that
 * "/SecurityPolicy/Keystores/Keystore" finds the elements of a document written in a default
 * namespace. Unprefixed attribute names keep their XPath meaning (no namespace). A bad
 * expression is logged and gives the empty result.
 */
public class MelsaNiaXPathAPI
{
    static final Logger cat = Logger.getLogger(MelsaNiaXPathAPI.class);

    private MelsaNiaXPathAPI()
    {
        // Static
    }

    /**
     * The first node matched, or null.
     */
    public static Node selectSingleNode(Node context, String xpath)
    {
        XObject result = eval(context, xpath);
        try {
            if (result != null && result.getType() == XObject.CLASS_NODESET)
                return result.nodeset().nextNode();
        }
        catch (Exception e) {
            cat.error("selectSingleNode " + xpath + ": " + e.getMessage());
        }
        return null;
    }

    /**
     * All nodes matched, in document order. The list is empty (never null) when nothing
     * matches, and does not change when the document is changed afterwards.
     */
    public static NodeList selectNodeList(Node context, String xpath)
    {
        DOMNodeList list = new DOMNodeList();
        XObject result = eval(context, xpath);
        try {
            if (result != null && result.getType() == XObject.CLASS_NODESET) {
                NodeIterator nodes = result.nodeset();
                for (Node node = nodes.nextNode(); node != null; node = nodes.nextNode())
                    list.addNode(node);
            }
        }
        catch (Exception e) {
            cat.error("selectNodeList " + xpath + ": " + e.getMessage());
        }
        return list;
    }

    /**
     * An iterator over the nodes matched; null when the expression fails or is not a node set.
     */
    public static NodeIterator selectNodeIterator(Node context, String xpath)
    {
        XObject result = eval(context, xpath);
        try {
            if (result != null && result.getType() == XObject.CLASS_NODESET)
                return result.nodeset();
        }
        catch (Exception e) {
            cat.error("selectNodeIterator " + xpath + ": " + e.getMessage());
        }
        return null;
    }

    /**
     * The string value of the first node matched (see getNodeValueAsString), or null when
     * nothing matches. An expression giving a string, number or boolean gives its string form.
     */
    public static String selectSingleNodeAsString(Node context, String xpath)
    {
        XObject result = eval(context, xpath);
        if (result == null)
            return null;
        try {
            if (result.getType() == XObject.CLASS_NODESET)
                return getNodeValueAsString(result.nodeset().nextNode());
            return result.str();
        }
        catch (Exception e) {
            cat.error("selectSingleNodeAsString " + xpath + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * As selectSingleNodeAsString, as an int; 0 when nothing matches or the value is not a
     * whole number.
     */
    public static int selectSingleNodeAsInt(Node context, String xpath)
    {
        String value = selectSingleNodeAsString(context, xpath);
        if (value == null)
            return 0;
        try {
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The XPath string value of the node: all text of an element or document, the value of an
     * attribute or text node. Null for a null node.
     */
    public static String getNodeValueAsString(Node node)
    {
        if (node == null)
            return null;
        short type = node.getNodeType();
        if (type != Node.ELEMENT_NODE && type != Node.DOCUMENT_NODE && type != Node.DOCUMENT_FRAGMENT_NODE)
            return node.getNodeValue();
        StringBuffer buf = new StringBuffer();
        appendText(node, buf);
        return buf.toString();
    }

    private static void appendText(Node node, StringBuffer buf)
    {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            short type = child.getNodeType();
            if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE)
                buf.append(child.getNodeValue());
            else if (type == Node.ELEMENT_NODE)
                appendText(child, buf);
        }
    }

    /**
     * A deep copy of the node (of a whole document too).
     */
    public static Node getClonedNode(Node node)
    {
        return node.cloneNode(true);
    }

    /**
     * Removes the node from its parent (an attribute from its element). False when it has none.
     */
    public static boolean deleteNode(Node node)
    {
        if (node == null)
            return false;
        if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
            Element owner = ((Attr) node).getOwnerElement();
            if (owner == null)
                return false;
            owner.removeAttributeNode((Attr) node);
            return true;
        }
        Node parent = node.getParentNode();
        if (parent == null)
            return false;
        parent.removeChild(node);
        return true;
    }

    /**
     * Removes every node matched. True when at least one was removed.
     */
    public static boolean deleteNode(Node context, String xpath)
    {
        NodeList nodes = selectNodeList(context, xpath);
        boolean deleted = false;
        for (int i = 0; i < nodes.getLength(); i++) {
            if (deleteNode(nodes.item(i)))
                deleted = true;
        }
        return deleted;
    }

    /**
     * Evaluates the expression with its element names matched by local name. Null for a null
     * context or an empty expression, and (logged) for a bad one.
     */
    private static XObject eval(Node context, String xpath)
    {
        if (context == null || xpath == null || xpath.length() == 0)
            return null;
        try {
            return XPathAPI.eval(context, localNames(xpath));
        }
        catch (Exception e) {
            cat.error("Error evaluating XPath " + xpath + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Rewrites each unprefixed element name test X of the expression to *[local-name()='X'].
     * Names are told apart by the lexical rules of XPath 1.0 (section 3.7): a name right after an
     * operand is an operator (and, or, div, mod), one followed by '(' a function or node type,
     * one followed by '::' an axis. Names after '@', attribute:: or namespace::, prefixed names,
     * literals and variables stay as they are.
     */
    static String localNames(String xpath)
    {
        StringBuffer out = new StringBuffer();
        int n = xpath.length();
        boolean operand = false;   // the last token ends an operand
        boolean attribute = false; // the next name test is on the attribute or namespace axis
        int i = 0;
        while (i < n) {
            char c = xpath.charAt(i);
            if (Character.isWhitespace(c)) {
                out.append(c);
                i++;
            }
            else if (c == '"' || c == '\'') {
                int end = xpath.indexOf(c, i + 1);
                end = (end < 0) ? n : end + 1;
                out.append(xpath.substring(i, end));
                i = end;
                operand = true;
            }
            else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(xpath.charAt(i + 1)))) {
                int start = i;
                while (i < n && (Character.isDigit(xpath.charAt(i)) || xpath.charAt(i) == '.'))
                    i++;
                out.append(xpath.substring(start, i));
                operand = true;
            }
            else if (c == '$') {
                int start = i++;
                while (i < n && (isNameChar(xpath.charAt(i)) || xpath.charAt(i) == ':'))
                    i++;
                out.append(xpath.substring(start, i));
                operand = true;
            }
            else if (Character.isLetter(c) || c == '_') {
                int start = i;
                while (i < n && isNameChar(xpath.charAt(i)))
                    i++;
                String name = xpath.substring(start, i);
                boolean prefixed = false;
                if (i + 1 < n && xpath.charAt(i) == ':' && xpath.charAt(i + 1) != ':') {
                    prefixed = true;
                    i++;
                    if (xpath.charAt(i) == '*')
                        i++;
                    else
                        while (i < n && isNameChar(xpath.charAt(i)))
                            i++;
                }
                String token = xpath.substring(start, i);
                int next = i;
                while (next < n && Character.isWhitespace(xpath.charAt(next)))
                    next++;
                if (operand) {
                    out.append(token);                  // and, or, div, mod
                    operand = false;
                }
                else if (next < n && xpath.charAt(next) == '(') {
                    out.append(token);                  // function or node type
                }
                else if (next + 1 < n && xpath.charAt(next) == ':' && xpath.charAt(next + 1) == ':') {
                    out.append(token);                  // axis
                    attribute = name.equals("attribute") || name.equals("namespace");
                }
                else {
                    if (prefixed || attribute)
                        out.append(token);
                    else
                        out.append("*[local-name()='").append(name).append("']");
                    operand = true;
                    attribute = false;
                }
            }
            else if (c == ':' && i + 1 < n && xpath.charAt(i + 1) == ':') {
                out.append("::");
                i += 2;
                operand = false;
            }
            else if (c == '@') {
                out.append(c);
                i++;
                attribute = true;
                operand = false;
            }
            else if (c == '*') {
                out.append(c);
                i++;
                // After an operand '*' multiplies; otherwise it is a name test.
                operand = !operand;
                attribute = false;
            }
            else if (c == '.') {
                if (i + 1 < n && xpath.charAt(i + 1) == '.') {
                    out.append("..");
                    i += 2;
                }
                else {
                    out.append('.');
                    i++;
                }
                operand = true;
            }
            else if (c == ')' || c == ']') {
                out.append(c);
                i++;
                operand = true;
            }
            else {
                // ( [ , / | + - = ! < >
                out.append(c);
                i++;
                operand = false;
                attribute = false;
            }
        }
        return out.toString();
    }

    private static boolean isNameChar(char c)
    {
        return Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_';
    }
}
