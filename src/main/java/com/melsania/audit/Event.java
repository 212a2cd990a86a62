package com.melsania.audit;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

import com.melsania.utils.DateUtilities;

/**
 * One audit event: an Event element whose attributes say who (User), from where (Address) and
 * when (Timestamp), and whose text says what was done.
 */
public class Event
{
    private final Element element;

    /** An event as another program sent it (OJ_AuditEventRQ). */
    public Event(Element element)
    {
        this.element = element;
    }

    /** A new event, stamped now. */
    public Event(String user, String address, String text) throws Exception
    {
        element = Central.newDocument().createElement("Event");
        element.setAttribute("User", user == null ? "" : user);
        element.setAttribute("Address", address == null ? "" : address);
        element.setAttribute("Timestamp", DateUtilities.currentDate());
        element.appendChild(element.getOwnerDocument().createTextNode(text));
    }

    public Element getElement()
    {
        return element;
    }

    /** The event as one line of XML. */
    public String toString()
    {
        try
        {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(element), new StreamResult(w));
            return w.toString().replace('\n', ' ').replace('\r', ' ');
        }
        catch (Exception e)
        {
            return element.getTextContent();
        }
    }
}
