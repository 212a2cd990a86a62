/*
 * Checks that MelsaNiaXPathAPI paths written without prefixes match elements in a default
 * namespace. It also checks that a path matching nothing gives an empty, non-null list and a null
 * single node.
 */
package com.melsania.xpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.melsania.utils.DOMUtilities;

public class MelsaNiaXPathAPITest
{
    private static final String POLICY = "<SecurityPolicy xmlns='urn:policy'><Keystores>"
        + "<Keystore Name='a' File='a.jks'/><Keystore Name='b' File='b.jks'/></Keystores></SecurityPolicy>";

    @Test
    public void unprefixedPathMatchesNamespacedDocument() throws Exception
    {
        Document doc = DOMUtilities.parse(POLICY);
        // This proves the parse kept the default namespace, so the later matches really test
        // unprefixed steps against namespaced elements.
        assertEquals("urn:policy", doc.getDocumentElement().getNamespaceURI());

        assertEquals(2, MelsaNiaXPathAPI.selectNodeList(doc, "/SecurityPolicy/Keystores/Keystore").getLength());
        assertEquals("b.jks", MelsaNiaXPathAPI.selectSingleNodeAsString(doc,
            "/SecurityPolicy/Keystores/Keystore[@Name = 'b']/@File"));
    }

    @Test
    public void noMatchGivesEmptyList() throws Exception
    {
        Document doc = DOMUtilities.parse(POLICY);
        NodeList errors = MelsaNiaXPathAPI.selectNodeList(doc, "/*/Errors/Error");
        assertNotNull(errors);
        assertEquals(0, errors.getLength());
        assertNull(MelsaNiaXPathAPI.selectSingleNode(doc, "/*/Errors/Error"));
    }
}
