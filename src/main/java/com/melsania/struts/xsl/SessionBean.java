package com.melsania.struts.xsl;

import com.melsania.struts.HTTPPost;

import java.io.File;
import java.io.Writer;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The state of a user session for pages rendered by XSL: a conversation of named forms, put
 * together as one page document and transformed by a stylesheet from
 * {@link #getStylesheetPath()}.
 */
public abstract class SessionBean {
    private Conversation conversation = new Conversation(this);

    public SessionBean() {
    }

    public Conversation getConversation() {
        return conversation;
    }

    /**
     * A new, empty form of the kind this application uses; the conversation makes its forms
     * here.
     */
    public HTTPPost createXMLForm(String name) {
        return new HTTPPost(name);
    }

    public HTTPPost getForm() {
        return getConversation().getForm();
    }

    public HTTPPost getXMLForm(String name) {
        return getConversation().getXMLForm(name);
    }

    /**
     * The folder of the page stylesheets, ending with a separator.
     */
    public abstract String getStylesheetPath();

    /**
     * The page document: a Session element with one child per form of the conversation, named
     * after the form.
     */
    public Document getDocument() throws ParserConfigurationException {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("Session");
        doc.appendChild(root);
        Enumeration names = conversation.getFormNames();
        while (names.hasMoreElements()) {
            String name = (String)names.nextElement();
            addValue(root, name, conversation.lookup(name));
        }
        return doc;
    }

    /**
     * Append a value under root as an element named key: a form or DOM node is copied in, any
     * other value is written as text.
     */
    protected void addValue(Element root, String key, Object value) {
        Document doc = root.getOwnerDocument();
        Element item = doc.createElement(key);
        root.appendChild(item);
        if (value instanceof HTTPPost) value = ((HTTPPost)value).getAsDocument();
        if (value instanceof Document) value = ((Document)value).getDocumentElement();
        if (value instanceof Node) item.appendChild(doc.importNode((Node)value, true));
        else if (value != null) item.appendChild(doc.createTextNode(value.toString()));
    }

    /**
     * Render the page document with the named stylesheet.
     */
    public void render(String stylesheet, Writer out) throws Exception {
        File xsl = new File(getStylesheetPath(), stylesheet);
        Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl));
        transformer.transform(new DOMSource(getDocument()), new StreamResult(out));
    }
}
