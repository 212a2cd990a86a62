package com.melsania.messaging.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsania.serviceProvider.RuntimeHome;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A request with ForceLogging is logged to files on the client side and on the supplier side,
 * each with the card number masked as LoggingConfig.xml says.
 */
public class MessageLoggerTest {

	private static void find(File dir, String prefix, List found) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory())
				find(files[i], prefix, found);
			else if (files[i].getName().startsWith(prefix))
				found.add(files[i]);
		}
	}

	@Test
	public void logsForcedRequestsMasked() throws Exception {
		RuntimeHome.process("<OTA_PingRQ " + RuntimeHome.OTA + " ForceLogging=\"MASKED\">" + RuntimeHome.PARTNER
			+ "<CardNumber>4111111111111111</CardNumber></OTA_PingRQ>");
		List files = new ArrayList();
		find(new File(RuntimeHome.home(), "logs"), "MASKED_", files);
		// client request and response, LOOP supplier request and response
		assertEquals(files.toString(), 4, files.size());
		for (int i = 0; i < files.size(); i++) {
			String text = new String(Files.readAllBytes(((File) files.get(i)).toPath()), "UTF-8");
			assertTrue(text, text.contains("<CardNumber>************1111</CardNumber>"));
		}
	}
}
