package com.melsania.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsania.serviceProvider.RuntimeHome;
import com.melsania.utils.DOMUtilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Base64;

import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The web application (src/main/webapp on the build's classes, in a class loader of its own so
 * that its runtime is not the one the other tests share) started in an embedded Jetty on a copy
 * of the sample home, answering a SOAP request through AxisServlet and ClientInterfaceAxis, and
 * stopped again through ContextListener. Its users for /secure/spm are those of jetty:run's realm.
 */
public class WebApplicationTest {

	private static Server server;
	private static String root;

	@BeforeClass
	public static void start() throws Exception {
		RuntimeHome.home();
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		server.addBean(new HashLoginService("MelsaNia", "src/main/jetty/realm.properties"));
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/services");
		// test-classes too: the copied home's test supplier SLOW is a JavaConnector of the webapp's loader
		webapp.setExtraClasspath("target/classes;target/test-classes");
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
		root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/services/";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void answersSoapRequestsInOrder() throws Exception {
		// TEST answers OTA_HotelSearchRQ in HTML, translated into OTA_HotelSearchRS; LOOP echoes the ping
		String answer = post(new URL(root + "spm/spm"),
			"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
			+ "<OTA_HotelSearchRQ EchoToken=\"W1\" " + RuntimeHome.OTA + ">" + RuntimeHome.PARTNER + "</OTA_HotelSearchRQ>"
			+ "<OTA_PingRQ " + RuntimeHome.OTA + ">" + RuntimeHome.PARTNER + "<EchoData>second</EchoData></OTA_PingRQ>"
			+ "</soapenv:Body></soapenv:Envelope>");
		int search = answer.indexOf("OTA_HotelSearchRS EchoToken=\"W1\"");
		assertTrue(answer, search > 0 && answer.indexOf("HotelCode=\"TEST1\"") > search);
		assertTrue(answer, answer.indexOf("EchoData>second</") > answer.indexOf("</ns1:OTA_HotelSearchRS>"));
	}

	/** ClientInterfaceServlet puts the serialised response into an envelope of its own: it must stay XML. */
	@Test
	public void servletAnswersInAnEnvelope() throws Exception {
		String answer = post(new URL(root + "client/"),
			"<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><OTA_PingRQ " + RuntimeHome.OTA + ">"
			+ RuntimeHome.PARTNER + "<EchoData>plain</EchoData></OTA_PingRQ></soap:Body></soap:Envelope>");
		Document doc = DOMUtilities.parse(answer);
		assertEquals("Envelope", doc.getDocumentElement().getLocalName());
		assertTrue(answer, answer.contains("<EchoData>plain</EchoData>"));
	}

	/** DEMO, known only by its user name, is found through the container's BASIC authentication. */
	@Test
	public void basicAuthenticationIdentifiesTheClient() throws Exception {
		// OTA_HotelAvailRQ is DEMO's alone
		String avail = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
			+ "<OTA_HotelAvailRQ Target=\"Test\" " + RuntimeHome.OTA + "/></soapenv:Body></soapenv:Envelope>";
		String answer = read(send(new URL(root + "secure/spm"), "demo:demo", avail));
		assertTrue(answer, answer.contains("Test Hotel"));
		assertEquals(401, send(new URL(root + "secure/spm"), "demo:wrong", avail).getResponseCode());
	}

	public static String post(URL url, String envelope) throws Exception {
		return read(send(url, null, envelope));
	}

	/** Posts the envelope, with BASIC authentication when user ("name:password") is given. */
	private static HttpURLConnection send(URL url, String user, String envelope) throws Exception {
		HttpURLConnection http = (HttpURLConnection) url.openConnection();
		if (user != null)
			http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes("UTF-8")));
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		http.setRequestProperty("SOAPAction", "\"\"");
		OutputStream out = http.getOutputStream();
		out.write(envelope.getBytes("UTF-8"));
		out.close();
		return http;
	}

	private static String read(HttpURLConnection http) throws Exception {
		InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		in.close();
		return buf.toString("UTF-8");
	}
}
