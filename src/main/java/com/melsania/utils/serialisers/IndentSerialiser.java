package com.melsania.utils.serialisers;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Writes a document, element or other node as indented UTF-8 XML (two spaces a level); a stream
 * starts with an XML declaration on a line of its own. For files and pages meant to be read by people;
 * messages to suppliers go through DOMUtilities.serialise, which does not indent.
 */
public class IndentSerialiser
{
    static final Logger cat = Logger.getLogger(IndentSerialiser.class);

    private static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    private static TransformerFactory factory = null;

    /**
     * The node as indented XML text, without a declaration (callers put it into other text: a SOAP
     * envelope, a log line).
     */
    public String serialise(Node node) throws IOException
    {
        StringWriter writer = new StringWriter();
        transform(node, new StreamResult(writer));
        return writer.toString();
    }

    /**
     * Writes the node as indented XML to the stream in UTF-8. The stream is flushed, not closed.
     */
    public void serialise(Node node, OutputStream ostr) throws IOException
    {
        ostr.write(DECLARATION.getBytes("UTF-8"));
        transform(node, new StreamResult(ostr));
        ostr.flush();
    }

    private void transform(Node node, StreamResult result) throws IOException
    {
        try {
            Transformer transformer;
            synchronized (IndentSerialiser.class) {
                if (factory == null)
                    factory = TransformerFactory.newInstance();
                transformer = factory.newTransformer();
            }
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(node), result);
        }
        catch (TransformerException e) {
            if (e.getException() instanceof IOException)
                throw (IOException) e.getException();
            IOException ioe = new IOException("Error serialising XML: " + e.getMessage());
            ioe.initCause(e);
            throw ioe;
        }
    }
}
