/*
 * Parses a response that names an external DTD and an external entity, through XMLReaderProxy with
 * external entities turned off. The result is turned into a DOM, and the test checks that nothing
 * from the entity reached the document.
 */
package com.melsania.utils;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.ServerSocket;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * A supplier response naming an external DTD and entity is read the way MessageClientJAXP reads
 * it, without anything being fetched: the loopback port named answers nobody.
 */
public class XMLReaderProxyTest {

	@Test
	public void responseFetchesNothing() throws Exception {
		// A free port is taken and then closed, so nothing listens there and any fetch from the
		// URL would fail.
		ServerSocket server = new ServerSocket(0);
		int port = server.getLocalPort();
		server.close();
		String url = "http://127.0.0.1:" + port + "/x";
		String response = "<!DOCTYPE RS SYSTEM '" + url + ".dtd' [<!ENTITY e SYSTEM '" + url + "'>]>"
				+ "<RS><Success/>&e;</RS>";

		SAXParserFactory pfactory = SAXParserFactory.newInstance();
		pfactory.setNamespaceAware(true);
		// Both external entity features are off, so &e; is not resolved from the URL.
		pfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		pfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXSource source = new SAXSource(new XMLReaderProxy(pfactory.newSAXParser().getXMLReader()),
				new InputSource(new StringReader(response)));
		DOMResult result = new DOMResult();
		TransformerFactory.newInstance().newTransformer().transform(source, result);

		Document doc = (Document) result.getNode();
		// Success is the first child because the unresolved &e; adds nothing after it.
		assertEquals("Success", doc.getDocumentElement().getFirstChild().getNodeName());
	}
}
