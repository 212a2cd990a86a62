/*
 * Form for HTTP POSTs whose body is an XML document rather than URL-encoded parameters.
 * addPostValues reads and parses the request body and stores each direct child element of the root
 * as a form value, named by its local name. addError appends error elements into the form's
 * inherited document.
 */
package com.melsania.configurator;

import com.melsania.struts.HTTPPost;
import com.melsania.utils.DOMUtilities;

import java.io.BufferedReader;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class xDistXMLForm extends HTTPPost {
    private static final Logger cat = Logger.getLogger(xDistXMLForm.class);
    private static final boolean debug = cat.isDebugEnabled();

    public xDistXMLForm(final String name) {
        super(name);
    }

    public xDistXMLForm(final String name, final HttpServletRequest request) {
        super(name, request);
    }

    public xDistXMLForm(xDistXMLForm orig) {
        super(orig);
    }

    /**
     * Copies through the copy constructor, so a clone keeps this subtype.
     */
    public Object clone() {
        return new xDistXMLForm(this);
    }

    public void addError(String name, String value) {
        // Relies on the inherited document already having a first child that itself has a first
        // child; errors are appended under that node. A null value leaves the element empty.
        Node root = document.getFirstChild().getFirstChild();
        Element item = document.createElement(name);
        root.appendChild(item);
        if (value != null) {
            Text text = document.createTextNode(value);
            item.appendChild(text);
        }
    }

    public void removeValue(String name) {
        super.removeParam(name);
    }

    public Document getPostBody(HttpServletRequest request) throws Exception {
        BufferedReader reader = request.getReader();
        StringBuffer buf = new StringBuffer();
        String line;
        // Reading line by line turns each line ending into a single newline and adds one after the
        // last line.
        while ((line = reader.readLine()) != null) {
            buf.append(line);
            buf.append('\n');
        }
        reader.close();
        String xml = buf.toString();
        // An empty body gives null. Text that is not well-formed XML fails inside
        // DOMUtilities.parse, and that exception propagates to the caller.
        if (xml.length() > 0) return DOMUtilities.parse(xml);
        else return null;
    }

    public void addPostValues(HttpServletRequest request) {
        try {
            Document xml = this.getPostBody(request);
            if (xml == null) {
                cat.error("HTTP POST data is empty or not XML!");
                return;
            }

            Element root = xml.getDocumentElement();
            NodeList nodes = root.getChildNodes();
            // Only the root's direct child elements become values; text and comment nodes between
            // them are skipped.
            for (int i=0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element)node;
                    String name = DOMUtilities.getLocalName(element);
                    String value = DOMUtilities.getTextContent(element);
                    this.addValue(name, value);
                }
            }
        } catch (Throwable e) {
            // Values added before a failure remain in the form, because errors are logged rather
            // than rethrown.
            cat.error("Unable to process HTTP POST data into XML form values: "+e.getMessage(), e);
        }
    }
}
