package com.melsania.client;

import static org.junit.Assert.assertTrue;

import com.melsania.messaging.MessageWrapper;
import com.melsania.serviceProvider.RuntimeHome;
import com.melsania.serviceProvider.ServiceProviderManager;
import com.melsania.utils.DOMUtilities;

import java.io.FileInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * The SPM finds the client of a request by user name, X.509 subject, fixed IP and message id, in
 * that order. DEMO (user demo) alone has OTA_HotelAvailRQ (answered by TEST for Target Test),
 * PARTNER (subject, 127.0.0.1, message id PARTNER) alone has OTA_ReadRQ, so the answer shows
 * which client was found.
 */
public class ClientIdentificationTest {

	private static final String AVAIL = "<OTA_HotelAvailRQ Target=\"Test\" " + RuntimeHome.OTA + "/>";
	private static final String READ = "<OTA_ReadRQ " + RuntimeHome.OTA + "/>";

	/** A container request with the given authentication type, remote user and address. */
	private static HttpServletRequest http(String authType, String user, String address) {
		return http(authType, user, address, null);
	}

	/** ... and the client certificates that the container's HTTPS connector hands on. */
	private static HttpServletRequest http(final String authType, final String user, final String address, final Object certificates) {
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
			new Class[] { HttpServletRequest.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					String name = method.getName();
					if (name.equals("getScheme")) return "http";
					if (name.equals("getAuthType")) return authType;
					if (name.equals("getRemoteUser")) return user;
					if (name.equals("getRemoteAddr")) return address;
					if (name.equals("getAttribute") && args[0].equals("javax.servlet.request.X509Certificate")) return certificates;
					return null;
				}
			});
	}

	/** The way ClientInterfaceAxis passes a request with its container details to the SPM. */
	private static String send(String request, HttpServletRequest http) throws Exception {
		MessageWrapper rq = RuntimeHome.client().getMessageWrapper(DOMUtilities.parse(request), http);
		return DOMUtilities.serialise(new ServiceProviderManager().process(rq).getNode());
	}

	@Test
	public void findsTheClientByUsernameSubjectAddressAndMessageId() throws Exception {
		assertTrue(send(AVAIL, http("BASIC", "demo", "10.1.1.1")).contains("Test Hotel"));
		// the components of a composite request are found the same way
		assertTrue(send("<OJ_1PhaseRQ>" + AVAIL + "</OJ_1PhaseRQ>", http("BASIC", "demo", "10.1.1.1")).contains("Test Hotel"));
		assertTrue(send(READ, http("CLIENT_CERT", "CN=partner.example, O=Example Partner, C=GB", "10.1.1.1"))
			.contains("DoNotSend"));
		assertTrue(send(READ, http(null, null, "127.0.0.1")).contains("DoNotSend"));
		assertTrue(RuntimeHome.process("<OTA_ReadRQ " + RuntimeHome.OTA + ">" + RuntimeHome.PARTNER + "</OTA_ReadRQ>")
			.contains("DoNotSend"));
		// the client key that the build makes for jetty:run's HTTPS connector carries PARTNER's subject
		FileInputStream in = new FileInputStream("target/jetty/partner.cer");
		Object partner = new X509Certificate[] { (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in) };
		in.close();
		assertTrue(send(READ, http(null, null, "10.1.1.1", partner)).contains("DoNotSend"));
		String unknown = send(READ, http("BASIC", "nobody", "10.1.1.1"));
		assertTrue(unknown, unknown.contains("Code=\"CLIENT\""));
	}

	/** The error answer takes the request's namespace, here none. */
	@Test
	public void errorAnswerToRequestWithoutNamespaceHasNone() throws Exception {
		String unknown = send("<OTA_ReadRQ/>", http("BASIC", "nobody", "10.1.1.1"));
		assertTrue(unknown, unknown.contains("Code=\"CLIENT\"") && !unknown.contains("xmlns=\"null\""));
	}
}
