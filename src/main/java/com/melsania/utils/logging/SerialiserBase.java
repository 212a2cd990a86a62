package com.melsania.utils.logging;

import com.melsania.messaging.logging.Scrambler;

import java.io.File;
import java.io.OutputStream;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Serialises XML for logs with card numbers and the like masked. The subclass names the settings
 * file, read on first use:
 * <pre>
 * &lt;LoggingConfig&gt;
 *     &lt;Element Name="CardNumber"/&gt;
 *     &lt;Attribute Name="CardNumber"/&gt;
 * &lt;/LoggingConfig&gt;
 * </pre>
 * All text below an Element named there, and the value of every attribute named there, go through
 * Scrambler (a run of 11 to 20 digits keeps only its last 4). Names match local names in any
 * namespace. The node given is not changed: a copy is masked and written.
 */
public abstract class SerialiserBase
{
    private static final Logger cat = Logger.getLogger(SerialiserBase.class);

    /** Local names of the masked elements; null until the settings are read. */
    private HashSet elements = null;

    /** Local names of the masked attributes. */
    private HashSet attributes = null;

    protected SerialiserBase()
    {
    }

    /**
     * Path of the settings file.
     */
    protected abstract String getFileName();

    /**
     * Writes the node as UTF-8 XML to the stream, masked, and leaves the stream open.
     */
    public void serialise(Node node, OutputStream ostr) throws TransformerException
    {
        load();
        Node copy = node;
        if (!elements.isEmpty() || !attributes.isEmpty())
        {
            copy = node.cloneNode(true);
            // one text node per run of text, so no number is split between two
            copy.normalize();
            mask(copy, false);
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(new DOMSource(copy), new StreamResult(ostr));
    }

    private void mask(Node node, boolean masked)
    {
        short type = node.getNodeType();
        if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE)
        {
            if (masked)
                node.setNodeValue(Scrambler.scramble(node.getNodeValue()));
            return;
        }
        if (type == Node.ELEMENT_NODE)
        {
            masked = masked || elements.contains(localName(node));
            NamedNodeMap attrs = node.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++)
            {
                Attr attr = (Attr) attrs.item(i);
                if (attributes.contains(localName(attr)))
                    attr.setValue(Scrambler.scramble(attr.getValue()));
            }
        }
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            mask(child, masked);
    }

    private static String localName(Node node)
    {
        String name = node.getLocalName();
        if (name != null)
            return name;
        name = node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    /**
     * Reads the settings file once. Without a readable file nothing is masked, which is logged.
     */
    private synchronized void load()
    {
        if (elements != null)
            return;
        HashSet names = new HashSet();
        attributes = new HashSet();
        String filename = getFileName();
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder().parse(new File(filename)).getDocumentElement();
            for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling())
            {
                if (child.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                String name = ((Element) child).getAttribute("Name");
                if ("Element".equals(localName(child)))
                    names.add(name);
                else if ("Attribute".equals(localName(child)))
                    attributes.add(name);
            }
            cat.info("Masking " + names.size() + " element(s) and " + attributes.size()
                    + " attribute(s) in logged XML, as set in " + filename);
        }
        catch (Exception e)
        {
            attributes.clear();
            cat.warn("Unable to read logging settings " + filename + ", logged XML is not masked: " + e.getMessage());
        }
        elements = names;
    }
}
