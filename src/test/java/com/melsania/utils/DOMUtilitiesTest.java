/*
 * Checks three DOMUtilities behaviours and one of BeanBase. Text content counts only an element's
 * own text, and null gives an empty string. A path whose predicate has "and" inside a quoted value
 * builds an element carrying both attributes. serialise leaves out the XML declaration by default,
 * while the properties given change the declaration, encoding or output method.
 */
package com.melsania.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import javax.xml.transform.OutputKeys;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DOMUtilitiesTest
{
    @Test
    public void textContentIsOwnTextOnly() throws Exception
    {
        Document doc = DOMUtilities.parse("<Payload>QUJD<Certificate>REVG</Certificate></Payload>");
        // REVG belongs to the child Certificate, so only QUJD counts.
        assertEquals("QUJD", DOMUtilities.getTextContent(doc.getDocumentElement()));
        assertEquals("", DOMUtilities.getTextContent(null));
    }

    @Test
    public void elementMadeFromPathWithAndInQuotedValue() throws Exception
    {
        Document doc = DOMUtilities.parse("<Config/>");
        // The "and" inside the quotes is part of the value, not a second condition. Only the
        // unquoted "and" splits the two attributes.
        Element made = new BeanBase().getElement(doc, "Config/Customers/Initiate[@name = 'Smith and Sons' and @type = 'X']");
        assertEquals("Smith and Sons", made.getAttribute("name"));
        assertEquals("X", made.getAttribute("type"));
    }

    @Test
    public void serialiseAppliesOutputProperties() throws Exception
    {
        Document doc = DOMUtilities.parse("<OTA_PingRQ xmlns='urn:ota'><EchoData>hi</EchoData></OTA_PingRQ>");
        // With no properties the output has no XML declaration, but the namespace is kept.
        assertEquals("<OTA_PingRQ xmlns=\"urn:ota\"><EchoData>hi</EchoData></OTA_PingRQ>", DOMUtilities.serialise(doc));

        Properties props = new Properties();
        props.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
        props.setProperty(OutputKeys.ENCODING, "ISO-8859-1");
        assertTrue(DOMUtilities.serialise(doc, props).startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\""));

        props = new Properties();
        props.setProperty(OutputKeys.METHOD, "text");
        // The text method writes only the character data.
        assertEquals("hi", DOMUtilities.serialise(doc, props));
    }
}
