/*
 * Checks that SerialiserBase masks card numbers when it writes a DOM document. The test parses a
 * hotel request with a card number both as an attribute and as element text. It serialises the
 * request through an anonymous subclass that reads the sample home's logging settings, then
 * searches the logged text. Only configured names are masked, and the parsed document must stay
 * unchanged.
 */
package com.melsania.utils.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A logged message with a card number, written as messaging/logging/Serialiser writes it, with the
 * settings file of the sample home.
 */
public class SerialiserBaseTest {

	private static final String SETTINGS = "src/main/xdisthome/config/melsania/system/LoggingConfig.xml";

	private static final String OTA = "http://www.opentravel.org/OTA/2003/05";

	@Test
	public void cardNumberIsMasked() throws Exception {
		String xml = "<OTA_HotelResRQ xmlns='" + OTA + "'><PaymentCard CardNumber='4111111111111111' "
				+ "CardCode='VI'><CardNumber><PlainText>5500000000000004</PlainText></CardNumber>"
				+ "</PaymentCard><UniqueID ID='123456789012'/></OTA_HotelResRQ>";
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Needed for the getElementsByTagNameNS lookup below, which finds nothing when elements
		// carry no namespace.
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));

		SerialiserBase serialiser = new SerialiserBase() {
			protected String getFileName() {
				return SETTINGS;
			}
		};
		ByteArrayOutputStream bostr = new ByteArrayOutputStream();
		serialiser.serialise(doc, new PrintStream(bostr));
		String logged = bostr.toString("UTF-8");

		// Masking keeps the last four digits, so the 16-digit number becomes twelve asterisks
		// followed by 1111.
		assertTrue(logged, logged.indexOf("CardNumber=\"************1111\"") > 0);
		assertTrue(logged, logged.indexOf(">************0004<") > 0);
		// only the configured names are masked
		assertTrue(logged, logged.indexOf("ID=\"123456789012\"") > 0);
		Element card = (Element) doc.getElementsByTagNameNS(OTA, "PaymentCard").item(0);
		assertEquals("4111111111111111", card.getAttribute("CardNumber"));
	}
}
