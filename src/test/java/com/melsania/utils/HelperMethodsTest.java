package com.melsania.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsania.serviceProvider.RuntimeHome;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The helper methods offered to rule authors, as the answer rules of the sample PARTNER's
 * OTA_HotelResRQ call them (rates asked through the SPM from TEST's CurrencyRateRQ).
 */
public class HelperMethodsTest {

	@BeforeClass
	public static void home() throws Exception {
		RuntimeHome.client();
	}

	@Test
	public void sampleRulesCallTheHelpers() throws Exception {
		String answer = RuntimeHome.process("<OTA_HotelResRQ " + RuntimeHome.OTA + ">" + RuntimeHome.PARTNER
			+ "<HotelRes CityCode=\"LON\"><Total AmountAfterTax=\"123.45\" CurrencyCode=\"GBP\"/><PaymentCard CardNumber=\"4111111111111111\"/>"
			+ "</HotelRes><Errors><Error Type=\"3\">Rate may change</Error></Errors></OTA_HotelResRQ>");
		String[] parts = { "Markup=\"8%\"", "AmountEUR=\"145.24\"", "FormattedEUR=\"145.24\"", "CardNumber=\"************1111\"",
			"Valid=\"true\"", "<Warnings><Warning Type=\"3\">Rate may change</Warning></Warnings>" };
		for (int i = 0; i < parts.length; i++)
			assertTrue(answer, answer.contains(parts[i]));
		assertTrue(answer, !answer.contains("Errors"));
		// a currency the rates lack, and its -1 as formatted; the rates kept for the configured minutes
		assertEquals(-1.0, CurrencyUtilities.getCurrencyRate("GBP", "XXX"), 0);
		assertEquals("-1.00", CurrencyUtilities.formatMoney(-1, "EUR"));
		assertEquals(5, CurrencyUtilities._timeout);
		assertEquals("-5", MathUtilities.roundUp(-7, "5"));
	}

	@Test
	public void inlinesLinkedStyleSheet() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/site.css", x -> {
			byte[] css = "body { margin: 0 }\n.price { color: red }\n.other { color: blue }\n".getBytes("UTF-8");
			x.sendResponseHeaders(200, css.length);
			x.getResponseBody().write(css);
			x.close();
		});
		server.start();
		try {
			String link = "<LINK REL=STYLESHEET HREF=\"http://127.0.0.1:" + server.getAddress().getPort() + "/site.css\" TYPE=\"text/css\">";
			assertEquals(link + "\n<style>\nbody { margin: 0 }\n.price { color: red }\n\n</style>\n<p class=\"price\">1</p>",
				HTMLUtilities.resolveExtCSS(link + "<p class=\"price\">1</p>"));
			// an element of two classes, then a class with no quote after it
			assertEquals(link + "\n<style>\nbody { margin: 0 }\n.price { color: red }\n.other { color: blue }\n\n</style>\n<p class=\"other price\">1</p><br class=x>",
				HTMLUtilities.resolveExtCSS(link + "<p class=\"other price\">1</p><br class=x>"));
		}
		finally {
			server.stop(0);
		}
	}
}
