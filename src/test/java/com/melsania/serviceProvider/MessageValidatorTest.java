package com.melsania.serviceProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * The TEST supplier answers OTA_HotelSearchRQ in HTML, which HotelSearch.xsl translates together
 * with the request. Every translated answer is checked by HotelSearchCheck.xsl; the canned answer
 * lacks a price, so the errors are written to a log file and mailed to the system address.
 */
public class MessageValidatorTest {

	@Test
	public void translatesHtmlAnswersAndMailsValidationErrors() throws Exception {
		String answer = RuntimeHome.process("<OTA_HotelSearchRQ EchoToken=\"T42\" " + RuntimeHome.OTA + ">" + RuntimeHome.PARTNER
			+ "</OTA_HotelSearchRQ>");
		assertTrue(answer, answer.contains("EchoToken=\"T42\""));
		assertTrue(answer, answer.contains("<Property Amount=\"100.00\" HotelCode=\"TEST1\" HotelName=\"Test Hotel\"/>"));

		assertTrue(RuntimeHome.mail().waitForIncomingEmail(10000, 1));
		MimeMessage mail = RuntimeHome.mail().getReceivedMessages()[0];
		assertEquals("Response validation error", mail.getSubject());
		assertEquals("spm@localhost", mail.getAllRecipients()[0].toString());
		try (Stream<Path> files = Files.walk(new File(RuntimeHome.home(), "logs").toPath())) {
			assertTrue(files.anyMatch(p -> p.toString().contains("TEST/OTA_HotelSearchRQ/validation_errors_")));
		}
	}
}
