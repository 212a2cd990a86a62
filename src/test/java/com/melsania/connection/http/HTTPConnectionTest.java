package com.melsania.connection.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.connection.ConnectorHome;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsComponent;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;

/**
 * Requests of client DEMO answered by the HTTP and HTTPS suppliers of the sample home (the
 * supplier stand-in, which tells in Transport what reached it).
 */
public class HTTPConnectionTest {

	private static final String PING = "<HTTP_PingRQ " + ConnectorHome.OTA;

	@Test
	public void postedFormWithGzipHeaderAndCookie() throws Exception {
		String rs = ConnectorHome.process(PING + "><EchoData>hello &amp; more</EchoData></HTTP_PingRQ>");
		assertTrue(rs, rs.matches("(?s).*HTTP_PingRS.*<Success.*>hello &amp; more</.*"));
		assertTrue(rs, rs.contains("Method=\"POST\"") && rs.contains("ContentEncoding=\"gzip\"") && rs.contains("Cookie=\"Agency=DEMO\""));
		assertTrue(rs, rs.matches("(?s).*Header Name=\"X-[Aa]gency\" Value=\"DEMO\".*"));
	}

	@Test
	public void formByGetOverHttpsWithBasicAuthentication() throws Exception {
		String rs = ConnectorHome.process("<HTTPS_PingRQ " + ConnectorHome.OTA + "><EchoData>secure</EchoData></HTTPS_PingRQ>");
		assertTrue(rs, rs.matches("(?s).*HTTPS_PingRS.*<Success.*>secure</.*"));
		assertTrue(rs, rs.contains("Method=\"GET\"") && rs.contains("User=\"demo\""));
	}

	/** The answer is taken as soon as it arrives, never after the message's timeout of 2 s. */
	@Test
	public void answersDoNotWaitOutTheTimeout() throws Exception {
		// the program started by a request to another supplier, so the first of these is timed too
		ConnectorHome.process("<HTTPS_PingRQ " + ConnectorHome.OTA + "><EchoData>start</EchoData></HTTPS_PingRQ>");
		for (int i = 0; i < 5; i++) {
			long start = System.currentTimeMillis();
			String rs = ConnectorHome.process(PING + "><EchoData>" + i + "</EchoData></HTTP_PingRQ>");
			long took = System.currentTimeMillis() - start;
			assertTrue(rs, rs.contains(">" + i + "</"));
			assertTrue(took + " ms", took < 1500);
		}
	}

	@Test
	public void supplierThatDoesNotAnswerInTime() throws Exception {
		long start = System.currentTimeMillis();
		String rs = ConnectorHome.process(PING + " Delay=\"4000\"><EchoData>late</EchoData></HTTP_PingRQ>");
		assertTrue(rs, rs.contains("Type=\"TIMEOUT\"") && rs.contains("Timeout waiting for supplier response"));
		assertTrue(System.currentTimeMillis() - start < 3500);
	}

	/** A UTF-8 answer that starts with a byte order mark loses the mark only. */
	@Test
	public void byteOrderMarkOfUtf8AnswerIsDroppedAlone() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "\uFEFF<PingRS>hello</PingRS>".getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			ConnectorHome.home();
			HTTPConnection http = new HTTPConnection(new HTTPConfiguration(ConfigBeanRuntime.getInstance().reloadSupplierConfig("HTTP")),
				StatisticsCentral.getInstance("test").newComponent(StatisticsComponent.SUPPLIER_COMPONENT, StatisticsComponent.THREAD_COMPONENT, "BOM"));
			URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			HTTPThread thread = new HTTPThread(url, "HTTP");
			thread.setRequest(http, url.openConnection(), null, "HTTP_PingRQ");
			assertEquals("<PingRS>hello</PingRS>\r\n", thread.process(null));
		} finally {
			server.stop(0);
		}
	}
}
