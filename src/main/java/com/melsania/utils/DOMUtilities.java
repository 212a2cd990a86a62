package com.melsania.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Static helpers for building, reading and writing namespace-aware DOM documents. Child
 * elements are looked up by local name, whatever their namespace.
 */
public class DOMUtilities
{
    static final Logger cat = Logger.getLogger(DOMUtilities.class);

    private static DocumentBuilderFactory builders = null;
    private static TransformerFactory transformers = null;

    private DOMUtilities()
    {
        // Static
    }

    /**
     * A new namespace-aware document builder.
     */
    public static synchronized DocumentBuilder getBuilder() throws ParserConfigurationException
    {
        if (builders == null) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            builders = factory;
        }
        return builders.newDocumentBuilder();
    }

    /**
     * A new empty document.
     */
    public static Document newDocument() throws ParserConfigurationException
    {
        return getBuilder().newDocument();
    }

    /**
     * Parses the XML held in the string (the text itself, not a file name).
     */
    public static Document parse(String xml) throws ParserConfigurationException, SAXException, IOException
    {
        return parse(new InputSource(new StringReader(xml)));
    }

    public static Document parse(File file) throws ParserConfigurationException, SAXException, IOException
    {
        return getBuilder().parse(file);
    }

    /**
     * Parses the stream; the stream is left open.
     */
    public static Document parse(InputStream istr) throws ParserConfigurationException, SAXException, IOException
    {
        return parse(new InputSource(istr));
    }

    /**
     * Parses the characters of the reader. The system id, which may be null, resolves relative
     * references in the document.
     */
    public static Document parse(Reader reader, String systemId) throws ParserConfigurationException, SAXException, IOException
    {
        InputSource source = new InputSource(reader);
        source.setSystemId(systemId);
        return parse(source);
    }

    public static Document parse(InputSource source) throws ParserConfigurationException, SAXException, IOException
    {
        return getBuilder().parse(source);
    }

    /**
     * A deep copy of the document (its doctype is not copied).
     */
    public static Document clone(Document document) throws ParserConfigurationException
    {
        Document copy = newDocument();
        for (Node child = document.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() != Node.DOCUMENT_TYPE_NODE)
                copy.appendChild(copy.importNode(child, true));
        }
        return copy;
    }

    /**
     * A new document whose root is a deep copy of the element.
     */
    public static Document toDocument(Node element) throws ParserConfigurationException
    {
        Document doc = newDocument();
        doc.appendChild(doc.importNode(element, true));
        return doc;
    }

    /**
     * The local name of an element or attribute, also for nodes created without namespaces
     * (the prefix is then cut from the node name). Null for other nodes.
     */
    public static String getLocalName(Node node)
    {
        if (node == null)
            return null;
        String local = node.getLocalName();
        if (local != null)
            return local;
        short type = node.getNodeType();
        if (type != Node.ELEMENT_NODE && type != Node.ATTRIBUTE_NODE)
            return null;
        String name = node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    /**
     * The first child element with the local name, in any namespace; with a null name the first
     * child element. Null when there is none.
     */
    public static Node getChildNode(Node parent, String name)
    {
        if (parent == null)
            return null;
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(getLocalName(child))))
                return child;
        }
        return null;
    }

    /**
     * The child elements (not deeper descendants) with the local name, in document order.
     */
    public static Element[] getChildElements(Node parent, String name)
    {
        ArrayList list = new ArrayList();
        if (parent != null) {
            for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(getLocalName(child))))
                    list.add(child);
            }
        }
        return (Element[]) list.toArray(new Element[list.size()]);
    }

    /**
     * As getChildElements, as a NodeList.
     */
    public static NodeList getChildElementsByTagName(Node parent, String name)
    {
        Element[] elements = getChildElements(parent, name);
        DOMNodeList list = new DOMNodeList();
        for (int i = 0; i < elements.length; i++)
            list.addNode(elements[i]);
        return list;
    }

    /**
     * The node's own text: its text and CDATA children joined, without the text of child
     * elements. For an attribute, text or comment its value. "" for null or no text.
     */
    public static String getTextContent(Node node)
    {
        if (node == null)
            return "";
        short type = node.getNodeType();
        if (type != Node.ELEMENT_NODE && type != Node.DOCUMENT_NODE && type != Node.DOCUMENT_FRAGMENT_NODE) {
            String value = node.getNodeValue();
            return (value == null) ? "" : value;
        }
        StringBuffer buf = new StringBuffer();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
                buf.append(child.getNodeValue());
        }
        return buf.toString();
    }

    /**
     * Replaces the node's own text (text and CDATA children) with one text node; child elements
     * stay. Attributes, text and comments get the value set.
     */
    public static void setTextContent(Node node, String text)
    {
        short type = node.getNodeType();
        if (type != Node.ELEMENT_NODE && type != Node.DOCUMENT_FRAGMENT_NODE) {
            node.setNodeValue(text);
            return;
        }
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
                node.removeChild(child);
            child = next;
        }
        if (text != null)
            node.appendChild(node.getOwnerDocument().createTextNode(text));
    }

    /**
     * Appends a text node to the element.
     */
    public static void addTextNode(Element element, String text)
    {
        element.appendChild(element.getOwnerDocument().createTextNode(text));
    }

    /**
     * Appends a new child element in the parent's namespace, with the parent's prefix.
     */
    public static Element addElement(Element parent, String name)
    {
        String prefix = parent.getPrefix();
        String qname = (prefix == null || prefix.length() == 0) ? name : prefix + ':' + name;
        Element child = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), qname);
        parent.appendChild(child);
        return child;
    }

    /**
     * Appends a new child element in the given namespace.
     */
    public static Element addElement(Element parent, String name, String namespace)
    {
        Element child = parent.getOwnerDocument().createElementNS(namespace, name);
        parent.appendChild(child);
        return child;
    }

    /**
     * The node as XML text, without an XML declaration and without indenting, so that it can be
     * sent as it is or placed inside other XML.
     */
    public static String serialise(Node node) throws IOException, TransformerException
    {
        return serialise(node, (Properties) null);
    }

    /**
     * As serialise(Node), with the xsl:output properties (OutputKeys names) applied on top;
     * these may turn the declaration on, set the encoding, or choose the html or text method.
     */
    public static String serialise(Node node, Properties outputProperties) throws IOException, TransformerException
    {
        StringWriter writer = new StringWriter();
        transform(node, outputProperties, new StreamResult(writer));
        return writer.toString();
    }

    /**
     * Writes the node as UTF-8 XML text, without an XML declaration, to the stream; the stream
     * is left open.
     */
    public static void serialise(Node node, OutputStream ostr) throws IOException, TransformerException
    {
        transform(node, null, new StreamResult(ostr));
        ostr.flush();
    }

    private static void transform(Node node, Properties outputProperties, Result result) throws IOException, TransformerException
    {
        Transformer transformer;
        synchronized (DOMUtilities.class) {
            if (transformers == null)
                transformers = TransformerFactory.newInstance();
            transformer = transformers.newTransformer();
        }
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        if (outputProperties != null) {
            Enumeration names = outputProperties.propertyNames();
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();
                transformer.setOutputProperty(name, outputProperties.getProperty(name));
            }
        }
        try {
            transformer.transform(new DOMSource(node), result);
        }
        catch (TransformerException e) {
            // A failed write reaches here wrapped; it is passed on as the IOException it is.
            if (e.getException() instanceof IOException)
                throw (IOException) e.getException();
            throw e;
        }
    }
}
