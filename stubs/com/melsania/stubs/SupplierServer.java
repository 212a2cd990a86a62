package com.melsania.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.x500.X500Principal;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for the suppliers that the HTTP, HTTPS and SOAP connectors call (other programs, which
 * no registry serves): a small server on loopback that answers each request from its content.
 * <ul>
 * <li>An XML request whose root (or SOAP body element) is named ...RQ is answered with ...RS in the
 * same namespace: Success, a copy of the request's child elements and a Transport element telling
 * what arrived (method, path, user of the basic authentication, cookies, content encoding, SOAP
 * action, and every X-... header).</li>
 * <li>A form (POST body or GET query of name=value pairs) is answered with FormRS: a Param per
 * pair, and Transport.</li>
 * <li>In a SOAP envelope the answer comes back in an envelope; a body element that is not a ...RQ
 * or that holds nothing to answer gets a SOAP fault (HTTP 500).</li>
 * <li>A Delay attribute of the request root or a Delay form value holds the answer back that many
 * milliseconds.</li>
 * <li>With a user configured, a request that carries other credentials, or none on a path under
 * /secure, is refused with 401.</li>
 * <li>Sessions (what the session connectors keep with a supplier): CreateSessionRQ opens one and
 * answers CreateSessionRS with Session Token and Transport; a request carrying a Session element with that Token
 * uses it (KeepAliveRQ keeps it alive, CloseSessionRQ closes it), and Transport tells its Session,
 * Requests and KeepAlives. A session idle longer than the Idle attribute of its CreateSessionRQ (ms,
 * default 60000), closed or unknown is answered with Errors/Error "Session ... expired"; a request
 * with Busy="n" is answered "Supplier busy, try again" until the session gave n such answers.</li>
 * </ul>
 * Gzip request bodies are unpacked; answers are packed when the request accepts gzip. Every answer
 * sets a cookie Visit with a running number. HTTPS runs with a key pair and self-signed certificate
 * (CN=localhost) made at start; the certificate can be written to a file for the caller's trust.
 *
 * <pre>java com.melsania.stubs.SupplierServer [-http port] [-https port] [-cert file.cer] [-user name:password]</pre>
 */
public class SupplierServer implements HttpHandler {

	private HttpServer http;
	private HttpsServer https;
	private X509Certificate certificate;
	private String credentials;
	private int visits = 0;
	/** Open sessions: token -> { last use, idle limit, requests, keep-alives, busy answers } */
	private Hashtable sessions = new Hashtable();

	/**
	 * Starts the server on 127.0.0.1.
	 *
	 * @param httpPort port of plain HTTP, 0 for any free port, -1 for none
	 * @param httpsPort port of HTTPS, 0 for any free port, -1 for none
	 * @param user "name:password" asked of requests, null for none
	 */
	public SupplierServer(int httpPort, int httpsPort, String user) throws Exception {
		credentials = user;
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		if (httpPort >= 0) {
			http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
			http.createContext("/", this);
			http.start();
		}
		if (httpsPort >= 0) {
			https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(newSSLContext()));
			https.createContext("/", this);
			https.start();
		}
	}

	/** A key pair and a self-signed certificate for localhost, in a TLS context */
	private SSLContext newSSLContext() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
		gen.initialize(256);
		KeyPair pair = gen.generateKeyPair();
		X509V3CertificateGenerator certgen = new X509V3CertificateGenerator();
		certgen.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
		certgen.setIssuerDN(new X500Principal("CN=localhost"));
		certgen.setSubjectDN(new X500Principal("CN=localhost"));
		certgen.setNotBefore(new Date(System.currentTimeMillis() - 60000L));
		certgen.setNotAfter(new Date(System.currentTimeMillis() + 365L * 86400000L));
		certgen.setPublicKey(pair.getPublic());
		certgen.setSignatureAlgorithm("SHA256withECDSA");
		certificate = certgen.generate(pair.getPrivate());

		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(null, null);
		store.setKeyEntry("supplier", pair.getPrivate(), "supplier".toCharArray(), new X509Certificate[] { certificate });
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "supplier".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public int getHttpsPort() {
		return https.getAddress().getPort();
	}

	/** Writes the HTTPS certificate (DER) to a file */
	public void saveCertificate(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(certificate.getEncoded());
		out.close();
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		if (https != null)
			https.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			answer(exchange);
		} catch (Throwable e) {
			byte[] text = String.valueOf(e).getBytes("UTF-8");
			exchange.sendResponseHeaders(400, text.length);
			exchange.getResponseBody().write(text);
		}
		exchange.close();
	}

	private void answer(HttpExchange exchange) throws Exception {
		String user = null;
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("Basic ")) {
			user = new String(Base64.getDecoder().decode(auth.substring(6).trim()), "UTF-8");
		}
		if (credentials != null && (user != null ? !credentials.equals(user) : exchange.getRequestURI().getPath().startsWith("/secure"))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"supplier\"");
			exchange.sendResponseHeaders(401, -1);
			return;
		}
		if (user != null && user.indexOf(':') >= 0)
			user = user.substring(0, user.indexOf(':'));

		String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
		InputStream in = exchange.getRequestBody();
		if ("gzip".equalsIgnoreCase(encoding))
			in = new GZIPInputStream(in);
		String content = new String(in.readAllBytes(), "UTF-8");
		if (!"POST".equals(exchange.getRequestMethod())) {
			content = exchange.getRequestURI().getRawQuery();
			if (content == null)
				content = "";
		}

		Document answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		String soapns = null;
		Element rs;
		int status = 200;
		long delay = 0;
		if (content.trim().startsWith("<")) {
			Element rq = factory.newDocumentBuilder().parse(new ByteArrayInputStream(content.trim().getBytes("UTF-8"))).getDocumentElement();
			if ("Envelope".equals(rq.getLocalName())) {
				soapns = rq.getNamespaceURI();
				rq = firstChild(firstChild(rq, "Body"), null);
			}
			String name = rq == null ? "" : rq.getLocalName();
			if (rq != null && rq.getAttribute("Delay").length() > 0)
				delay = Long.parseLong(rq.getAttribute("Delay"));
			String[] session = rq == null ? null : session(rq, name);
			if (session != null && session.length == 1 || "CreateSessionRQ".equals(name)) {
				String ns = rq.getNamespaceURI();
				rs = answer.createElementNS(ns, name.substring(0, name.length() - 2) + "RS");
				if (session == null) {
					rs.appendChild(answer.createElementNS(ns, "Success"));
					((Element) rs.appendChild(answer.createElementNS(ns, "Session"))).setAttribute("Token", open(rq.getAttribute("Idle")));
					rs.appendChild(transport(answer, ns, exchange, user, encoding));
				} else {
					add((Element) rs.appendChild(answer.createElementNS(ns, "Errors")), "Error", session[0]);
				}
			} else if (!name.endsWith("RQ") || firstChild(rq, null) == null) {
				if (soapns == null)
					throw new Exception(name + " is not a request this supplier answers");
				rs = answer.createElementNS(soapns, "soap:Fault");
				rs.appendChild(answer.createElement("faultcode")).setTextContent("soap:Client");
				rs.appendChild(answer.createElement("faultstring")).setTextContent(name.endsWith("RQ") ? name + " asks for nothing" : "No operation " + name);
				status = 500;
			} else {
				String ns = rq.getNamespaceURI();
				rs = answer.createElementNS(ns, name.substring(0, name.length() - 2) + "RS");
				rs.appendChild(answer.createElementNS(ns, "Success"));
				for (Node n = rq.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n.getNodeType() == Node.ELEMENT_NODE)
						rs.appendChild(answer.importNode(n, true));
				}
				Element t = (Element) rs.appendChild(transport(answer, ns, exchange, user, encoding));
				for (int i = 0; session != null && i < 3; i++)
					t.setAttribute(new String[] { "Session", "Requests", "KeepAlives" }[i], session[i]);
			}
		} else {
			rs = answer.createElement("FormRS");
			StringTokenizer pairs = new StringTokenizer(content, "&");
			while (pairs.hasMoreTokens()) {
				String pair = pairs.nextToken();
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				if (name.equals("Delay"))
					delay = Long.parseLong(value);
				Element param = add(rs, "Param", value);
				param.setAttribute("Name", name);
			}
			rs.appendChild(transport(answer, null, exchange, user, encoding));
		}
		if (soapns != null) {
			Element envelope = answer.createElementNS(soapns, "soap:Envelope");
			envelope.appendChild(answer.createElementNS(soapns, "soap:Body")).appendChild(rs);
			answer.appendChild(envelope);
		} else {
			answer.appendChild(rs);
		}
		if (delay > 0)
			Thread.sleep(delay);

		StringWriter text = new StringWriter();
		Transformer out = TransformerFactory.newInstance().newTransformer();
		out.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		out.transform(new DOMSource(answer), new StreamResult(text));
		byte[] body = text.toString().getBytes("UTF-8");

		synchronized (this) {
			visits++;
			exchange.getResponseHeaders().add("Set-Cookie", "Visit=" + visits + "; Path=/");
		}
		exchange.getResponseHeaders().set("Content-Type", (soapns != null && soapns.endsWith("2003/05/soap-envelope") ? "application/soap+xml" : "text/xml") + "; charset=UTF-8");
		String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		if (accept != null && accept.indexOf("gzip") >= 0) {
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			OutputStream gzip = new GZIPOutputStream(packed);
			gzip.write(body);
			gzip.close();
			body = packed.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}

	/** Opens a session idle for at most the given ms (default 60000) and returns its token */
	private synchronized String open(String idle) {
		String token = Long.toString(System.nanoTime(), 36) + sessions.size();
		sessions.put(token, new long[] { System.currentTimeMillis(), idle.length() > 0 ? Long.parseLong(idle) : 60000L, 0, 0, 0 });
		return token;
	}

	/**
	 * The session a request uses: null when it carries no Session, { error } when the session is
	 * expired or busy, else { token, requests, keep-alives } after counting the use.
	 */
	private synchronized String[] session(Element rq, String name) {
		Element e = firstChild(rq, "Session");
		if (e == null || name.equals("CreateSessionRQ"))
			return null;
		String token = e.getAttribute("Token");
		long[] s = (long[]) sessions.get(token);
		long now = System.currentTimeMillis();
		if (s == null || now - s[0] > s[1]) {
			sessions.remove(token);
			return new String[] { "Session " + token + " expired" };
		}
		s[0] = now;
		String busy = rq.getAttribute("Busy");
		if (busy.length() > 0 && s[4] < Long.parseLong(busy)) {
			s[4]++;
			return new String[] { "Supplier busy, try again" };
		}
		s[name.equals("KeepAliveRQ") ? 3 : 2]++;
		if (name.equals("CloseSessionRQ"))
			sessions.remove(token);
		return new String[] { token, Long.toString(s[2]), Long.toString(s[3]) };
	}

	/** What arrived: method, path, user, cookies, content encoding, SOAP action and X- headers */
	private Element transport(Document doc, String ns, HttpExchange exchange, String user, String encoding) {
		Element t = doc.createElementNS(ns, "Transport");
		t.setAttribute("Method", exchange.getRequestMethod());
		t.setAttribute("Path", exchange.getRequestURI().getPath());
		if (user != null)
			t.setAttribute("User", user);
		if (encoding != null)
			t.setAttribute("ContentEncoding", encoding);
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie != null)
			t.setAttribute("Cookie", cookie);
		String action = exchange.getRequestHeaders().getFirst("SOAPAction");
		if (action != null)
			t.setAttribute("SOAPAction", action);
		Iterator names = exchange.getRequestHeaders().entrySet().iterator();
		while (names.hasNext()) {
			Map.Entry header = (Map.Entry) names.next();
			String name = (String) header.getKey();
			if (name.toLowerCase().startsWith("x-")) {
				Element h = doc.createElementNS(ns, "Header");
				h.setAttribute("Name", name);
				h.setAttribute("Value", (String) ((List) header.getValue()).get(0));
				t.appendChild(h);
			}
		}
		return t;
	}

	private static Element add(Element parent, String name, String text) {
		Element e = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), name);
		e.appendChild(parent.getOwnerDocument().createTextNode(text));
		parent.appendChild(e);
		return e;
	}

	/** First child element, of the given local name or any */
	private static Element firstChild(Element parent, String name) {
		if (parent == null)
			return null;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(n.getLocalName())))
				return (Element) n;
		}
		return null;
	}

	public static void main(String[] args) throws Exception {
		int httpPort = 8091;
		int httpsPort = 8443;
		String cert = null;
		String user = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("-http"))
				httpPort = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("-https"))
				httpsPort = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("-cert"))
				cert = args[i + 1];
			else if (args[i].equals("-user"))
				user = args[i + 1];
		}
		SupplierServer server = new SupplierServer(httpPort, httpsPort, user);
		if (cert != null)
			server.saveCertificate(new File(cert));
		System.out.println("Supplier stand-in: http://127.0.0.1:" + server.getPort() + "/ https://localhost:" + server.getHttpsPort() + "/");
	}
}
