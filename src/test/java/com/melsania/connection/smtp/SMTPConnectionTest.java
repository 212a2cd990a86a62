package com.melsania.connection.smtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsania.connection.ConnectorHome;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

/** SendEmailRQ of client DEMO sent as a mail by supplier MAIL (GreenMail on loopback). */
public class SMTPConnectionTest {

	/** The Subject is optional: a request without one is sent too. */
	@Test
	public void mailWithoutSubjectIsSent() throws Exception {
		String rs = ConnectorHome.process("<SendEmailRQ><Email><Headers><To>agent@example.com</To><From>spm@example.com</From>"
			+ "<Header><Name>X-Booking</Name><Value>B42</Value></Header></Headers><Text>Booking B42 confirmed</Text></Email></SendEmailRQ>");
		assertTrue(rs, rs.contains("Success"));
		MimeMessage[] mails = ConnectorHome.mail.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("agent@example.com", mails[0].getAllRecipients()[0].toString());
		assertEquals("B42", mails[0].getHeader("X-Booking")[0]);
		assertTrue(String.valueOf(mails[0].getContent()).contains("Booking B42 confirmed"));
	}
}
