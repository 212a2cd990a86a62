/*
 * Runs the remote deployment service. A single shared instance receives DOM request documents in
 * the deploy namespace and looks up the root element's local name in a static table. It then
 * calls, by reflection, the public handler method of the same name. The table also says whether
 * the request must carry a certificate that verifies against the trusted certificates before its
 * handler runs. Each handler returns a Response whose document holds a Success element; anything
 * thrown on the way out of process becomes an Errors element instead. The upload, deploy, commit
 * and rollback handlers are synchronized on the one instance, so they never overlap each other.
 */
package com.melsania.deployment.runtime;

import com.melsania.audit.AuditTrail;
import com.melsania.audit.Event;
import com.melsania.businessrules.BusinessRules;
import com.melsania.businessrules.deployment.Deployment;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.configurator.SecurityBean;
import com.melsania.configurator.SecurityBeanRuntime;
import com.melsania.deployment.Deploy;
import com.melsania.messaging.xmlWrapper;
import com.melsania.security.Certificate;
import com.melsania.serviceProvider.ServiceProviderManager;
import com.melsania.serviceProvider.xDistributorVersion;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.tables.TableCache;
import com.melsania.utils.Base64;
import com.melsania.utils.DOMUtilities;
import com.melsania.utils.DateUtilities;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Handler methods must stay public, take exactly one Request and be named exactly like a key in
 * the methods table, because process finds them with Class.getMethod using that name.
 */
public class Server extends Deploy {

	/**
	 * Volatile so that the unsynchronized null check in getInstance sees a fully constructed
	 * Server once another thread has published it.
	 */
	private static volatile Server singleton = null;
	// request name -> whether the request requires certificate authentication
	private static Map methods = Collections.synchronizedMap(
		new HashMap() );

    static {
		// TRUE forces Request.allow before dispatch. Status, ping, version, certificate import and
		// audit-event requests are the FALSE entries and run without any certificate check.
		methods.put("OJ_DeployInitRQ", Boolean.TRUE);
		methods.put("OJ_DeployUploadRQ", Boolean.TRUE);
		methods.put("OJ_DeployCommitRQ", Boolean.TRUE);
		methods.put("OJ_DeployRollbackRQ", Boolean.TRUE);
		methods.put("OJ_DeployRefreshRQ", Boolean.TRUE);
		methods.put("OJ_DeployStatusRQ", Boolean.FALSE);
		methods.put("OJ_DeployBusinessRuleRQ", Boolean.TRUE);
		methods.put("OJ_CommitBusinessRuleRQ", Boolean.TRUE);
		methods.put("OJ_RollbackBusinessRuleRQ", Boolean.TRUE);
		methods.put("OJ_CleanupBusinessRuleRQ", Boolean.TRUE);
		methods.put("OJ_UndeployBusinessRuleRQ", Boolean.TRUE);
		methods.put("OJ_BusinessRuleStatusRQ", Boolean.FALSE);
		methods.put("OJ_ConfigurationRQ", Boolean.TRUE);
		methods.put("OJ_StatisticsRQ", Boolean.TRUE);
		methods.put("OJ_PingRQ", Boolean.FALSE);
		methods.put("OJ_VersionRQ", Boolean.FALSE);
		methods.put("OJ_CertificateImportRQ", Boolean.FALSE);
		methods.put("OJ_AuditEventRQ", Boolean.FALSE);
		methods.put("OJ_DeployTablesRQ", Boolean.TRUE);
		methods.put("OJ_CommitTablesRQ", Boolean.TRUE);
		methods.put("OJ_RollbackTablesRQ", Boolean.TRUE);
		methods.put("OJ_CleanupTablesRQ", Boolean.TRUE);
		methods.put("OJ_StatusTablesRQ", Boolean.FALSE);
	}

	private Server() {
		super();
	}

	/**
	 * Second half of double-checked creation: the lock makes sure only one Server is ever built,
	 * even if several threads saw null in getInstance at the same moment.
	 */
	private static synchronized Server getInstanceSync() {
		if (singleton != null) {
			return singleton;
		}

		singleton = new Server();

		return singleton;
	}

	/**
	 * The fast path reads the volatile field without locking and falls back to the synchronized
	 * creator only while no instance exists yet.
	 */
	public static Server getInstance() {
		if ( singleton != null ) {
			return singleton;
		}
		return getInstanceSync();
	}

    /**
     * Accepts a document only when its root is in the deploy namespace exactly and its local name
     * is a key in the methods table. A root without a namespace is rejected before any string
     * comparison.
     */
    public static boolean understands(Document request) {
		Element root = request.getDocumentElement();
		String uri = root.getNamespaceURI();
		if (uri == null) {
			return false;
		}
		// Exact string match, so a trailing slash or different letter case in the namespace makes
		// the document not understood.
		if (!uri.equals(
			"http://www.openjawtech.com/xDistributor/deploy")) {
			return false;
		}

		String method = DOMUtilities.getLocalName(root);
		return methods.containsKey(method);
    }

	public Document process(Document request) {
		Response rs = null;
		try {
			Request rq = new Request(request);
			String methodname = rq.getMethod();
			// A name missing from the table yields null here and is reported as an unknown
			// request. That outcome is an error response, not a reflection failure.
			Boolean auth = (Boolean) methods.get(methodname);
			if (auth == null) {
				throw new Exception("Unknown request: " +
					methodname);
			}
			// Unboxing the Boolean is safe because the null case has already thrown. allow throws
			// when the certificate is absent or untrusted, so the handler is never invoked in that
			// case.
			if (auth) {
				// authenticate the request certificate
				rq.allow();
			}
			// Lookup is by exact name and by the single Request parameter type; if the table names
			// a request with no such public method, NoSuchMethodException lands in the Throwable
			// catch below.
			Method method = Server.class.getMethod(methodname,
								 new Class [] { Request.class });
			// invoke the handler named after the request
			rs = (Response) method.invoke(this, new Object [] { rq });
		} catch (InvocationTargetException e) {
			// Reflection wraps whatever the handler threw, so the cause is unwrapped to put the
			// handler's own message into the Error element rather than the wrapper's.
			rs = new Response(request, e.getCause());
		} catch (Throwable e) {
			// Covers request parsing, unknown names, failed authentication and reflection errors;
			// the response tag is derived from the original document, not from the Request.
			rs = new Response(request, e);
		}

		return rs.toDocument();
	}

	//
	// MelsaNia Request Handlers
	//

	public Response OJ_DeployInitRQ(Request request) {
		// Does no work; it only confirms, with a Success response, that the server is reachable
		// and that the certificate passed authentication.
		return new Response(request);
	}

	/**
	 * The Base64 text content of the payload is decoded and written to the packed file name
	 * supplied by Deploy. The file is then unpacked, verified against the currently trusted
	 * certificates. Each later commit or rollback acts on what this call left behind.
	 */
	public synchronized Response OJ_DeployUploadRQ(Request request)
		throws Exception {

		OutputStream ostr = null;

		try {
			// get the base64 coded ZIP file from the payload
			Element payload = request.getPayload();
			String encoded = DOMUtilities.getTextContent(payload);

			// decode the package
			byte[] binary = Base64.decode(encoded);

			// write the file to the deployment folder
			String path = super.getPackedFileName();
			// Overwrites any earlier upload at the same path; the close inside the try happens
			// before unpacking so the file is complete on disk, and the finally block closes the
			// stream if decoding-to-disk failed midway.
			ostr = new FileOutputStream(path);
			ostr.write(binary);
			ostr.flush();
			ostr.close();

			// unpack the bundle against the trusted certificates
			SecurityBean security = new SecurityBean();
			security.initialise(null);
			X509Certificate [] trusted =
				security.getTrustedCertificates();
			// Trusted certificates are reloaded from a fresh SecurityBean on every upload, so
			// certificates reset since the last call are taken into account.
			BundleUnpacker unpacker = new BundleUnpacker(path, trusted);
			unpacker.unpack();

			return new Response(request);
		}
		finally {
			try {
				if (ostr != null) {
					ostr.close();
				}
			}
			catch (Throwable e) {}
		}
	}

	/**
	 * Commits the previously unpacked bundle, then drops the service-provider state, table cache
	 * and stylesheet template cache so the runtime reloads from the committed files.
	 */
	public synchronized Response OJ_DeployCommitRQ(Request request)
		throws Exception {

		// Null arguments mean no package path and no certificates. These are only needed for
		// unpacking, not for commit or rollback.
		BundleUnpacker unpacker = new BundleUnpacker(null, null);
		unpacker.commit();

		// reset the SPM
		ServiceProviderManager.resetSPM();
		// Cleared after the SPM reset so that no table or template cached from the old bundle
		// survives the switch.
		TableCache.getCache().clear();
		xmlWrapper.clearTemplatesCache();

		return new Response(request);
	}

	/**
	 * Mirror of commit: restores the previous bundle and clears the same three caches so the
	 * runtime drops anything loaded from the rolled-back files.
	 */
	public synchronized Response OJ_DeployRollbackRQ(Request request)
		throws Exception {

		BundleUnpacker unpacker = new BundleUnpacker(null, null);
		unpacker.rollback();

		// reset the SPM
		ServiceProviderManager.resetSPM();
		TableCache.getCache().clear();
		xmlWrapper.clearTemplatesCache();

		return new Response(request);
	}

	/**
	 * Refreshes one part of the runtime chosen by the Type attribute. Client and Supplier also
	 * need a non-empty Code. Any other Type value is rejected with an error naming it.
	 */
	public synchronized Response OJ_DeployRefreshRQ(Request request)
		throws Exception {

		// get the request values
		Element payload = request.getPayload();
		String type = payload.getAttribute("Type");
		// DOM returns an empty string for a missing attribute, so a request without Type does the
		// full SPM refresh. For example, Type="" resets the SPM, clears tables and templates and
		// reinitialises business rules.
		if ((type == null) || (type.length() == 0) || type.equals("SPM")) {
			// refresh the SPM
			ServiceProviderManager.resetSPM();
			TableCache.getCache().clear();
			xmlWrapper.clearTemplatesCache();
			BusinessRules.getInstance().initialise();
		} else if (type.equals("Client")) {
			// reset the client configuration
			String code = payload.getAttribute("Code");
			// An empty Code would make the reset target no client at all, so it is rejected before
			// calling the manager.
			if ((code == null) || (code.length() == 0)) {
				throw new Exception("No client code in request.");
			}
			ServiceProviderManager.resetClient(code);
		} else if (type.equals("Supplier")) {
			// reset the supplier configuration
			String code = payload.getAttribute("Code");
			if ((code == null) || (code.length() == 0)) {
				throw new Exception("No supplier code in request.");
			}
			ServiceProviderManager.resetSupplier(code);
		} else if (type.equals("Tables")) {
			TableCache.getCache().clear();
		} else if (type.equals("Stylesheets")) {
			xmlWrapper.clearTemplatesCache();
		} else if (type.equals("BusinessRules")) {
			BusinessRules.getInstance().initialise();
		} else if (type.equals("Certificates")) {
			// Only the runtime security bean is reset; per-request SecurityBean instances
			// elsewhere in this class are built fresh each time anyway.
			SecurityBeanRuntime.getInstance().reset();
		} else {
			throw new Exception(
				"Unknown value in @Type attribute: " + type);
		}

		return new Response(request);
	}

	/**
	 * Fills attributes on the response root describing the deployed bundle, the JVM and the host.
	 * These are the Created, Deployed and Configuration timestamps and name, then processors,
	 * memory, version, start time, host name and operating system.
	 */
	public Response OJ_DeployStatusRQ(Request request)
		throws Exception {

		// initialise the response
		Response response = new Response(request);
		// The document is built here and cached, so attributes set on its root below appear in the
		// document that process returns.
		Document doc = response.toDocument();
		Element root = doc.getDocumentElement();

		// get the deployment information
		BundleStatus bundleStatus = new BundleStatus();
		// Reads the configuration document of the deployed bundle. Its root attributes Timestamp,
		// DeploymentTimestamp and Name are copied under new attribute names.
		Document config = bundleStatus.getMelsaNiaConfig();
		Element croot = config.getDocumentElement();
		root.setAttribute("Created",
			croot.getAttribute("Timestamp"));
		root.setAttribute("Deployed",
			croot.getAttribute("DeploymentTimestamp"));
		root.setAttribute("Configuration",
			croot.getAttribute("Name"));

		// get the runtime server information
		Runtime rt = Runtime.getRuntime();
		root.setAttribute("Processors",
			Integer.toString(rt.availableProcessors()) );
		root.setAttribute("FreeMemory",
			Long.toString(rt.freeMemory()) );
		root.setAttribute("Memory",
			Long.toString(rt.maxMemory()) );
		// The version attribute reads like "Major.Minor.MinorMinor (BuildDate)", for example 3.2.1
		// built on some date gives "3.2.1 (thatdate)".
		StringBuffer ver = new StringBuffer();
		ver.append(xDistributorVersion.MajorVersion);
		ver.append('.');
		ver.append(xDistributorVersion.MinorVersion);
		ver.append('.');
		ver.append(xDistributorVersion.MinorMinorVersion);
		ver.append(" (");
		ver.append(xDistributorVersion.BuildDate);
		ver.append(')');
			root.setAttribute("Version", ver.toString());
		long startTime = ServiceProviderManager.getStartTime();
		root.setAttribute("StartTime",
			DateUtilities.serializeDate(startTime));
		// Host lookup can throw UnknownHostException; process turns that into an error response,
		// and the partially filled document is discarded.
		InetAddress ip = InetAddress.getLocalHost();
		root.setAttribute("Name", ip.getHostName());
		StringBuffer os = new StringBuffer();
		os.append(System.getProperty("os.name"));
		os.append(' ');
		os.append(System.getProperty("os.version"));
		os.append(" (");
		os.append(System.getProperty("os.arch"));
		os.append(')');
		root.setAttribute("OperatingSystem", os.toString());

		return response;
	}

	/**
	 * Reached through process only after allow succeeded, since this request is flagged TRUE. The
	 * certificate passed to the deployment is therefore never null on that path.
	 */
	public synchronized Response OJ_DeployBusinessRuleRQ(Request request)
		throws Exception {

		Deployment deployment = Deployment.getInstance();
		deployment.deploy( request.getCerticate(),
			request.getPayload() );
		return new Response(request);
	}

	public synchronized Response OJ_CommitBusinessRuleRQ(Request request)
		throws Exception {

		Deployment deployment = Deployment.getInstance();
		Element payload = request.getPayload();
		String ruleset = payload.getAttribute("RuleSet");
		String rule = payload.getAttribute("Rule");
		deployment.commit(ruleset, rule);
		return new Response(request);
	}

	public synchronized Response OJ_RollbackBusinessRuleRQ(Request request)
		throws Exception {

		Deployment deployment = Deployment.getInstance();
		Element payload = request.getPayload();
		String ruleset = payload.getAttribute("RuleSet");
		String rule = payload.getAttribute("Rule");
		deployment.rollback(ruleset, rule);
		return new Response(request);
	}

	/**
	 * Unlike the other business-rule deploy, commit, rollback and undeploy handlers, this one is
	 * not synchronized, so it can run while another handler holds the Server lock.
	 */
	public Response OJ_CleanupBusinessRuleRQ(Request request)
		throws Exception {

		Deployment deployment = Deployment.getInstance();
		Element payload = request.getPayload();
		String ruleset = payload.getAttribute("RuleSet");
		String rule = payload.getAttribute("Rule");
		deployment.cleanup(ruleset, rule);
		return new Response(request);
	}

	public synchronized Response OJ_UndeployBusinessRuleRQ(Request request)
		throws Exception {

		Deployment deployment = Deployment.getInstance();
		Element payload = request.getPayload();
		String ruleset = payload.getAttribute("RuleSet");
		String rule = payload.getAttribute("Rule");
		deployment.undeploy(ruleset, rule);
		return new Response(request);
	}

	/**
	 * The status element is created by the deployment against the response document itself so it
	 * can be appended directly; it lands after the Success element.
	 */
	public Response OJ_BusinessRuleStatusRQ(Request request)
		throws Exception {

		Deployment deployment = Deployment.getInstance();
		Element payload = request.getPayload();
		String ruleset = payload.getAttribute("RuleSet");
		String rule = payload.getAttribute("Rule");
		Response response = new Response(request);
		Element status = deployment.getStatus(response.toDocument(),
			ruleset, rule);

		// append the status to the response
		Element root = response.toDocument().getDocumentElement();
		root.appendChild(status);

		return response;
	}

	/**
	 * Returns the version and build on the root, then appends deep copies of configuration
	 * documents chosen by Type. An empty Type means the system config followed by every client and
	 * every supplier. Otherwise it is System, Client or Supplier with Code.
	 */
	public Response OJ_ConfigurationRQ(Request request)
		throws Exception {

		// initialise the response
		Response response = new Response(request);
		Document rs = response.toDocument();
		Element root = rs.getDocumentElement();
		StringBuffer buf = new StringBuffer();
		buf.append(xDistributorVersion.MajorVersion);
		buf.append('.');
		buf.append(xDistributorVersion.MinorVersion);
		buf.append('.');
		buf.append(xDistributorVersion.MinorMinorVersion);
		buf.toString();
		root.setAttribute("Version", buf.toString());
		root.setAttribute("Build",
			xDistributorVersion.BuildDate);

		// get the configuration for the deployment type
		Element payload = request.getPayload();
		String type = payload.getAttribute("Type");
		String code = payload.getAttribute("Code");

		// get the config bean
		ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();

		// get the configuration of the system and append
		if ((type == null) || (type.length() == 0)) {
			// get the entire system
			Document doc = config.getConfig();
			// importNode with deep=true copies the whole subtree into the response document;
			// appending a node owned by another Document would fail with a DOM wrong-document
			// error.
			Element clone = (Element) rs.importNode(
				doc.getDocumentElement(), true);
			root.appendChild(clone);
			// get each of the clients
			String [] clients = config.getClients();
			// The null check in the loop condition makes a null client list behave like an empty
			// one instead of throwing.
			for (int i = 0; clients != null && i < clients.length; ++i) {
				doc = config.getClient( clients[i] );
				clone = (Element) rs.importNode(
					doc.getDocumentElement(), true);
				root.appendChild(clone);
			}
			// get each of the suppliers
			String [] suppliers = config.getSuppliers();
			for (int i = 0; suppliers != null && i < suppliers.length; ++i) {
				doc = config.getSupplier( suppliers[i] );
				clone = (Element) rs.importNode(
					doc.getDocumentElement(), true);
				root.appendChild(clone);
			}
		} else if (type.equals("System")) {
			Document doc = config.getConfig();
			Element clone = (Element) rs.importNode(
				doc.getDocumentElement(), true);
			root.appendChild(clone);
		} else if (type.equals("Client")) {
			// Code is passed as read; when absent it is the empty string and the lookup result
			// decides what happens.
			Document doc = config.getClient(code);
			Element clone = (Element) rs.importNode(
				doc.getDocumentElement(), true);
			root.appendChild(clone);
		} else if (type.equals("Supplier")) {
			Document doc = config.getSupplier(code);
			Element clone = (Element) rs.importNode(
				doc.getDocumentElement(), true);
			root.appendChild(clone);
		} else {
			throw new Exception(
				"Cannot return configuration for "
				+ "resource type '" + type + "'.");
		}

		return response;
	}

	/**
	 * Appends statistics for this server: the whole system when Type is empty, or one client or
	 * supplier component named by Code. Any other Type value appends nothing and still answers
	 * with Success.
	 */
	public Response OJ_StatisticsRQ(Request request)
		throws Exception {

		// get the statistics for the given type and code
		Element payload = request.getPayload();
		String type = payload.getAttribute("Type");
		String code = payload.getAttribute("Code");

		// initialise the response
		Response response = new Response(request);
		Document rs = response.toDocument();
		Element root = rs.getDocumentElement();

		// get the statistics for this server
		ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
		String server = config.getServerName();
		StatisticsCentral stats = StatisticsCentral.getInstance(
			"xDistributor", server);

		// Empty Type, which includes a missing attribute, serializes every statistic of the server
		// as a copied document; the Client and Supplier branches serialize a single component
		// instead.
		if ((type == null) || (type.length() == 0)) {
			// get the statistics for the entire system
			Document doc = stats.getAsDocument();
			Element clone = (Element) rs.importNode(
				doc.getDocumentElement(), true);
			root.appendChild(clone);
		} else if (type.equals("Client")) {
			// get the statistics for the client
			StatisticsComponent component = 
				stats.newComponent(
					StatisticsComponent.CLIENT_COMPONENT,
					StatisticsComponent.CONFIG_COMPONENT,
					code);
			root.appendChild(component.toElement(rs));
		} else if (type.equals("Supplier")) {
			// get the statistics for the supplier
			StatisticsComponent component = 
				stats.newComponent(
					StatisticsComponent.SUPPLIER_COMPONENT,
					StatisticsComponent.CONFIG_COMPONENT,
					code);
			root.appendChild(component.toElement(rs));
		}

		return response;
    }

    public Response OJ_PingRQ(Request request) throws Exception {
		// return the Ping response
		return new Response(request);
    }

    /**
     * Sets the Version attribute as Major.Minor.MinorMinor without the build date, which goes
     * separately into Build.
     */
    public Response OJ_VersionRQ(Request request) throws Exception {
		// create the version string
		Response response = new Response(request);
		StringBuffer buf = new StringBuffer();
		buf.append(xDistributorVersion.MajorVersion);
		buf.append('.');
		buf.append(xDistributorVersion.MinorVersion);
		buf.append('.');
		buf.append(xDistributorVersion.MinorMinorVersion);
		buf.toString();

		// add the response attributes
		Document rs = response.toDocument();
		Element root = rs.getDocumentElement();
		root.setAttribute("Version", buf.toString());
		root.setAttribute("Build", xDistributorVersion.BuildDate);

		return response;
    }

	/**
	 * Unauthenticated by design of the methods table: the certificate is only handed to
	 * addPendingCertificate with its Alias, Username and Address attributes. It is not placed
	 * among the trusted certificates here.
	 */
	public Response OJ_CertificateImportRQ(Request request)
		throws Exception {

		// get the certificate from the request
		Element payload = request.getPayload();

		// get the attribute values
		String alias = payload.getAttribute("Alias");
		String username = payload.getAttribute("Username");
		String address = payload.getAttribute("Address");

		// decode the certificate
		String encoded = DOMUtilities.getTextContent(payload);
		byte [] der = Base64.decode(encoded);

		ByteArrayInputStream istr = new
			ByteArrayInputStream(der);
		// Base64 text is decoded to DER bytes and parsed as X.509; bytes that do not form a
		// certificate raise CertificateException, which process reports as an error.
		CertificateFactory factory = CertificateFactory.getInstance(
			"X.509");
		X509Certificate cert = (X509Certificate)
			factory.generateCertificate(istr);

		SecurityBean security = new SecurityBean();
		security.addPendingCertificate(cert, alias, username, address);

		return new Response(request);
	}

	/**
	 * Each element child of the payload is turned into an audit Event and recorded in order; text
	 * nodes such as whitespace between elements are skipped.
	 */
	public Response OJ_AuditEventRQ(Request request) {
		// get the individual Audit Event elements
		Element payload = request.getPayload();
		NodeList events = payload.getChildNodes();
		for (int i = 0; i < events.getLength(); ++i) {
			Node node = events.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// process the Event element
				Element e = (Element) node;
				Event event = new Event(e);
				AuditTrail.event(event);
			}
		}

		// return a response
		return new Response(request);
	}

	/**
	 * Like bundle upload, but TableUnpacker, keyed by Type and Code, decides where the ZIP is
	 * written. The file is unpacked against the trusted certificates once fully written and
	 * closed.
	 */
	public synchronized Response OJ_DeployTablesRQ(Request request)
		throws Exception {

		OutputStream ostr = null;

		try {
			Element payload = request.getPayload();
			String type = payload.getAttribute("Type");
			String code = payload.getAttribute("Code");

			// get the base64 coded ZIP file from the payload
			String encoded = DOMUtilities.getTextContent(payload);

			// decode the package
			byte [] binary = Base64.decode(encoded);

			// get the file path and write the file to it
			SecurityBean security = new SecurityBean();
			security.initialise(null);
			X509Certificate [] trusted =
				security.getTrustedCertificates();
			TableUnpacker unpacker = new TableUnpacker(
				type, code, trusted);
			// The unpacker must exist before the write because it chooses the file name; the
			// finally block closes the stream if writing fails.
			ostr = new FileOutputStream(
				unpacker.getZIPFileName() );
			ostr.write(binary);
			ostr.flush();
			ostr.close();

			// unpack the tables
			unpacker.unpack();

			return new Response(request);
		}
		finally {
			try {
				if (ostr != null) {
					ostr.close();
				}
			}
			catch (Throwable e) {}
		}
	}

	/**
	 * After commit the shared TableCache is emptied; the SPM and stylesheet caches are left alone,
	 * unlike a bundle commit.
	 */
	public synchronized Response OJ_CommitTablesRQ(Request request)
		throws Exception {

		Element payload = request.getPayload();
		String type = payload.getAttribute("Type");
		String code = payload.getAttribute("Code");

		SecurityBean security = new SecurityBean();
		security.initialise(null);
		X509Certificate [] trusted = security.getTrustedCertificates();
		TableUnpacker unpacker = new TableUnpacker(type, code, trusted);
		unpacker.commit();

		// clear the TableCache to ensure the changes are seen
		// by the run-time
		TableCache.getCache().clear();

		return new Response(request);
	}

	/**
	 * Rollback clears the same cache as commit for the same reason: otherwise lookups would keep
	 * returning rows from the discarded version.
	 */
	public synchronized Response OJ_RollbackTablesRQ(Request request)
		throws Exception {

		Element payload = request.getPayload();
		String type = payload.getAttribute("Type");
		String code = payload.getAttribute("Code");

		SecurityBean security = new SecurityBean();
		security.initialise(null);
		X509Certificate [] trusted = security.getTrustedCertificates();
		TableUnpacker unpacker = new TableUnpacker(type, code, trusted);
		unpacker.rollback();

		// the restored tables are older than the cached ones, so the cache must go
		TableCache.getCache().clear();

		return new Response(request);
	}

	/**
	 * Cleanup leaves TableCache untouched, so anything cached stays in use until a later commit,
	 * rollback or refresh clears it.
	 */
	public synchronized Response OJ_CleanupTablesRQ(Request request)
		throws Exception {

		Element payload = request.getPayload();
		String type = payload.getAttribute("Type");
		String code = payload.getAttribute("Code");

		SecurityBean security = new SecurityBean();
		security.initialise(null);
		X509Certificate [] trusted = security.getTrustedCertificates();
		TableUnpacker unpacker = new TableUnpacker(type, code, trusted);
		unpacker.cleanup();

		return new Response(request);
	}

	/**
	 * Builds a Tables element in the deploy namespace under the response root, after Success, and
	 * lets the unpacker for Type and Code fill it in.
	 */
	public synchronized Response OJ_StatusTablesRQ(Request request)
		throws Exception {

		Element payload = request.getPayload();
		String type = payload.getAttribute("Type");
		String code = payload.getAttribute("Code");

		SecurityBean security = new SecurityBean();
		security.initialise(null);
		X509Certificate [] trusted = security.getTrustedCertificates();
		TableUnpacker unpacker = new TableUnpacker(type, code, trusted);

		// initialise the response
		Response response = new Response(request);
		Document rs = response.toDocument();
		Element root = rs.getDocumentElement();

		Element tables = rs.createElementNS(
			"http://www.openjawtech.com/xDistributor/deploy",
			"Tables");
		root.appendChild(tables);

		unpacker.status(tables);

		return response;
	}

	/**
	 * Wraps one incoming document: the root element is both the payload and the source of the
	 * method name, and an optional Certificate child supplies the caller's identity for allow.
	 */
	private class Request {
		private String method = null;
		private String namespace = null;
		private Element payload = null;
		private Certificate cert = null;

		/**
		 * A document without a root element is rejected here, and process reports it as an error
		 * response.
		 */
		public Request(Document request) throws Exception {
			payload = request.getDocumentElement();
			if (payload == null) {
				throw new Exception(
					"SOAP request has no payload.");
			}
			// Only a Certificate child element is read; when there is none, cert stays null and
			// only requests flagged FALSE in the methods table can succeed.
			Element cert = (Element) DOMUtilities.getChildNode(
				payload, "Certificate");
			if (cert != null) {
				this.cert = new Certificate(cert);
			}
			method = DOMUtilities.getLocalName(payload);
			namespace = request.getNamespaceURI();
		}

		public String getMethod() {
			return method;
		}

		public Certificate getCerticate() {
			return cert;
		}

		public String getNamespace() {
			return namespace;
		}

		public Element getPayload() {
			return payload;
		}

		/**
		 * Throws unless the request carries a certificate that verifies against the trusted
		 * certificates. Each call builds a fresh SecurityBean, so trust changes apply to the very
		 * next request.
		 */
		public void allow() throws Exception {
			if (cert == null) {
				throw new Exception(
					"Authentication failed! (No certificate " +
					 "included in request.)");
			}

			// load the security bean
			SecurityBean security;
			// Initialisation errors of any kind are rethrown as a plain Exception whose message
			// says the security framework could not start.
			try {
				security = new SecurityBean();
				security.initialise(null);
			} catch (Throwable e) {
				throw new Exception(
					"Runtime server unable to initialise "+
					"security framework: " + e.getMessage());
			}

			// check the certificate
			X509Certificate [] trusted =
				security.getTrustedCertificates();
			// The failure message names the certificate's user name and subject DN so the rejected
			// caller can be identified in the Error element.
			if (!cert.verify(trusted)) {
				throw new Exception("Certificate authentication "+
					"failed for: " +
					cert.getUsername() + " / " +
					cert.getSubjectDN());
			}
		}
	}

	/**
	 * Holds the response tag and optional error, and builds the response document lazily. That
	 * document is then cached so handlers and process share a single Document.
	 */
	private class Response {
		private Document doc = null;
		private String tag = null;
		private Throwable error = null;

		/**
		 * Tag comes from getResponseTag, so a request named OJ_PingRQ answers as OJ_PingRS.
		 */
		public Response(Document request) {
			Element payload = request.getDocumentElement();
			tag = getResponseTag(payload);
		}

		public Response(Document request, Throwable e) {
			this(request);
			error = e;
		}

		/**
		 * Tag is the request's method name as received, with no RQ-to-RS rewrite.
		 */
		public Response(Request request) {
			tag = request.getMethod();
		}

		/**
		 * Builds a root element in the deploy namespace named by tag, holding either Errors/Error
		 * with the message or an empty Success. Later calls return the same cached document.
		 */
		public Document toDocument() {
			if (doc != null) {
				return doc;
			}

			try {
				doc = DOMUtilities.newDocument();
				Element root = doc.createElementNS(
					"http://www.openjawtech.com/xDistributor/deploy",
					tag);
				doc.appendChild(root);

				// The local Element named error below shadows this field, which is why the message
				// is read through this.error.
				if (error != null) {
					Element errors =
						doc.createElementNS(
						"http://www.openjawtech.com/xDistributor/deploy",
						"Errors");
					root.appendChild(errors);
					Element error =
						doc.createElementNS(
						"http://www.openjawtech.com/xDistributor/deploy",
						"Error");
					errors.appendChild(error);
					// A Throwable with no message, such as a bare NullPointerException, is
					// reported as "unknown error" rather than leaving the element empty.
					String message =
						this.error.getMessage();
					if (message == null) {
						message = "unknown error";
					}
					// Trimming and replacing newline characters with spaces keeps multi-line
					// exception messages on one line inside the Error text.
					message = message.trim();
					message = message.replace('\n', ' ');
					Text text = doc.createTextNode(message);
					error.appendChild(text);
				} else {
					Element success =
						doc.createElementNS(
						"http://www.openjawtech.com/xDistributor/deploy",
						"Success");
					root.appendChild(success);
				}

			} catch (ParserConfigurationException e) {
				// should never get here
				return null;
			}

			return doc;
		}

		/**
		 * Derives the response name by dropping the last two characters and appending RS. For
		 * example, "OJ_DeployInitRQ" of 15 characters keeps the first 13 and gives
		 * "OJ_DeployInitRS".
		 */
		private String getResponseTag(Element payload) {
			if (payload == null) {
				return "OJ_DeployRS";
			}
			String rqtag = DOMUtilities.getLocalName(payload);
			// A missing root or a name shorter than three characters falls back to OJ_DeployRS,
			// which also avoids a negative substring end.
			if ((rqtag == null) || (rqtag.length() < 3)) {
				return "OJ_DeployRS";
			}
			return rqtag.substring(0, rqtag.length()-2) + "RS";
		}
	}
}
