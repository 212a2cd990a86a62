package com.melsania.serviceProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The message pair /Ping of the sample home: the request is checked against Ping.xsd, turned
 * into an OTA_PingRQ of client PARTNER by PingIn.xsl, answered, and the answer turned into a
 * PingResult by PingOut.xsl.
 */
public class SPMTranslationTest {

	@Test
	public void translatesTheMessagePairAndRefusesAnInvalidRequest() throws Exception {
		assertEquals("<PingResult>hello</PingResult>", RuntimeHome.process("<Ping><Text>hello</Text></Ping>"));
		String invalid = RuntimeHome.process("<Ping><Txt>hello</Txt></Ping>");
		assertTrue(invalid, invalid.startsWith("<XmlFailedValidation>") && invalid.contains("Ping.xsd"));
	}
}
