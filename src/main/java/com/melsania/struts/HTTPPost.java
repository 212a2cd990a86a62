package com.melsania.struts;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A named form: the values posted with a request, kept in a DOM so that a page stylesheet can
 * render them. The document looks like
 * <pre>
 * &lt;Form name="..."&gt;
 *   &lt;Errors/&gt;
 *   &lt;Param name="Page"&gt;2&lt;/Param&gt;
 *   ...
 * &lt;/Form&gt;
 * </pre>
 * Subclasses add errors under the first child of the root.
 */
public class HTTPPost implements Cloneable {
    protected Document document;

    /**
     * An empty form.
     */
    public HTTPPost(String name) {
        document = newDocument();
        Element root = document.createElement("Form");
        root.setAttribute("name", name);
        document.appendChild(root);
        root.appendChild(document.createElement("Errors"));
    }

    /**
     * A form holding the parameters of the request (the first value of each).
     */
    public HTTPPost(String name, HttpServletRequest request) {
        this(name);
        Enumeration names = request.getParameterNames();
        while (names.hasMoreElements()) {
            String param = (String)names.nextElement();
            addValue(param, request.getParameter(param));
        }
    }

    /**
     * A copy of another form.
     */
    public HTTPPost(HTTPPost orig) {
        document = newDocument();
        document.appendChild(document.importNode(orig.document.getDocumentElement(), true));
    }

    private static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException("Unable to create form document: " + e.getMessage());
        }
    }

    public Object clone() {
        return new HTTPPost(this);
    }

    /** The Param element of a value, or null. */
    private Element getParam(String name) {
        for (Node node = document.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && "Param".equals(node.getNodeName())
                && name.equals(((Element)node).getAttribute("name"))) {
                return (Element)node;
            }
        }
        return null;
    }

    /**
     * The value of a parameter, or null when the form has none.
     */
    public String getValue(String name) {
        Element param = getParam(name);
        if (param == null) return null;
        StringBuffer buf = new StringBuffer();
        for (Node node = param.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                buf.append(node.getNodeValue());
            }
        }
        return buf.toString();
    }

    /**
     * The value of a parameter as an int; 0 when absent or not a number.
     */
    public int getValueAsInt(String name) {
        String value = getValue(name);
        if (value == null) return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Set a parameter, replacing any value it had.
     */
    public void addValue(String name, String value) {
        Element param = getParam(name);
        if (param == null) {
            param = document.createElement("Param");
            param.setAttribute("name", name);
            document.getDocumentElement().appendChild(param);
        }
        while (param.getFirstChild() != null) {
            param.removeChild(param.getFirstChild());
        }
        if (value != null) param.appendChild(document.createTextNode(value));
    }

    public void addValue(String name, int value) {
        addValue(name, Integer.toString(value));
    }

    /**
     * Remove a parameter from the form.
     */
    public void removeParam(String name) {
        Element param = getParam(name);
        if (param != null) param.getParentNode().removeChild(param);
    }

    /**
     * The form as a DOM document (the form's own document, not a copy).
     */
    public Document getAsDocument() {
        return document;
    }
}
