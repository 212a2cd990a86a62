package com.melsania.connection;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.melsania.client.ClientInterfaceJava;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.configurator.SampleHome;
import com.melsania.configurator.SecurityBeanRuntime;
import com.melsania.database.TestDatabase;
import com.melsania.messaging.MessageWrapper;
import com.melsania.serviceProvider.RuntimeHome;
import com.melsania.serviceProvider.ServiceProviderManager;
import com.melsania.stubs.SupplierServer;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The started program the connector tests send through: a copy of the sample home, the supplier stand-in on loopback with the sample suppliers
 * pointed at its ports and its certificate trusted, supplier MAIL at a GreenMail SMTP server and
 * supplier DB at an H2 database (MySQL mode) with the shipped tables, the services compiled, and
 * client DEMO asking through ClientInterfaceJava.
 */
public final class ConnectorHome {

	public static final String OTA = "xmlns=\"http://www.opentravel.org/OTA/2003/05\"";

	private static File home;
	private static SupplierServer server;
	public static GreenMail mail;
	public static String database;
	private static Client client;

	private ConnectorHome() {
	}

	/** Client DEMO, as the Java client interface passes its requests on, with the user demo */
	private static class Client extends ClientInterfaceJava {
		String send(String request) throws Exception {
			MessageWrapper rq = getMessageWrapper(DOMUtilities.parse(request), null);
			rq.setClientUsername("demo");
			return DOMUtilities.serialise(new ServiceProviderManager().process(rq).getNode());
		}
	}

	public static synchronized File home() throws Exception {
		if (home != null) {
			// another test of this JVM may have moved the program to its own home
			if (!home.getPath().equals(System.getProperty("XDISTHOME"))) {
				System.setProperty("XDISTHOME", home.getPath());
				ConfigBeanRuntime.getInstance().refresh();
				SecurityBeanRuntime.getInstance().reset();
			}
			return home;
		}
		File to = Files.createTempDirectory("xdisthome").toFile();
		SampleHome.copy(new File("src/main/xdisthome"), to);
		home = to;
		server = new SupplierServer(0, 0, "demo:supplier");
		server.saveCertificate(new File(home, "config/melsania/system/supplier.cer"));
		int smtp;
		try (ServerSocket socket = new ServerSocket(0)) {
			smtp = socket.getLocalPort();
		}
		mail = new GreenMail(new ServerSetup(smtp, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		database = TestDatabase.create("connectors");
		String[] suppliers = { "SOAP", "HTTP", "HTTPS", "MAIL", "DB", "SESSION", "SHARED", "INSTANCE", "POOLED", "CLUSTER" };
		for (int i = 0; i < suppliers.length; i++) {
			Path config = new File(home, "config/melsania/Supplier/" + suppliers[i] + "/Supplier.xml").toPath();
			String text = new String(Files.readAllBytes(config), "UTF-8");
			text = text.replace("localhost:8091", "localhost:" + server.getPort()).replace("localhost:8443", "localhost:" + server.getHttpsPort());
			text = text.replace("Hostname=\"localhost\" Port=\"3025\"", "Hostname=\"127.0.0.1\" Port=\"" + smtp + "\"");
			text = text.replaceAll("jdbc:mariadb:[^\"]*", database.replace("&", "&amp;").replace(";", ";"));
			Files.write(config, text.getBytes("UTF-8"));
		}
		// the rules compiler needs a build library folder
		Path system = new File(home, "config/melsania/system/MelsaNiaConfig.xml").toPath();
		String text = new String(Files.readAllBytes(system), "UTF-8");
		if (text.indexOf("<BuildLibDirectory>") < 0)
			Files.write(system, text.replace("<ClusterName>", "<BuildLibDirectory>lib</BuildLibDirectory>\n    <ClusterName>").getBytes("UTF-8"));
		// test-only: a supplier on the deprecated Java connector interface, a MATIP supplier whose
		// entries time out after 1 s (DEMO's MATIP entry copied to it), and DEMO pings routed to the
		// Java one and to the loopback and test suppliers
		write("Supplier/LEGACY/Supplier.xml", "<Supplier Code=\"LEGACY\" Name=\"Legacy Java supplier\">"
			+ "<SPIConnector ConnectionType=\"JAVA\" ConnectionCount=\"1\" Timeout=\"30\">"
			+ "<JavaConnector JavaClassName=\"" + LegacyConnector.class.getName() + "\">"
			+ "<JavaParameter Name=\"Greeting\" Value=\"hello\"/></JavaConnector></SPIConnector></Supplier>");
		write("Supplier/MATIPSLOW/Supplier.xml", "<Supplier Code=\"MATIPSLOW\" Name=\"MATIP host by its address\">"
			+ "<SPIConnector ConnectionType=\"MATIP\" ConnectionCount=\"1\" Timeout=\"30\" EndpointURL=\"http://127.0.0.1:350/\">"
			+ "<MATIPConnector H1=\"1\" H2=\"2\" A1=\"32\" A2=\"66\" TA=\"1\" AgentSine=\"SLOW01\"/></SPIConnector></Supplier>");
		write("Supplier/MATIPSLOW/services/MATIPSLOW_EntryRQ.xml", read("Supplier/MATIP/services/MATIP_EntryRQ.xml")
			.replace("MATIP_", "MATIPSLOW_").replace("<aggregation ", "<aggregation timeout=\"1\" "));
		write("Client/DEMO/services/MATIPSLOW_EntryRQ.xml", read("Client/DEMO/services/MATIP_EntryRQ.xml").replace("MATIP", "MATIPSLOW"));
		String[] routes = { "LEGACY_PingRQ", "LEGACY", "", "LOOP_PingRQ", "LOOP", "", "TEST_PingRQ", "TEST",
			" httpHostURL=\"config/melsania/responses/TEST/OTA_HotelAvailRS.xml\"" };
		for (int i = 0; i < routes.length; i += 3) {
			write("Supplier/" + routes[i + 1] + "/services/" + routes[i] + ".xml", "<aggregation name=\"" + routes[i]
				+ "\" requestTag=\"" + routes[i] + "\"" + routes[i + 2] + "/>");
			write("Client/DEMO/services/" + routes[i] + ".xml", "<aggregation name=\"" + routes[i] + "\" requestTag=\""
				+ routes[i] + "\"><ruleset name=\"route\" type=\"switch\" reqOrResp=\"Request Message\" enabled=\"true\">"
				+ "<rule name=\"to\" enabled=\"true\"><actionPart><objectMethodCall objectRef=\"reqWrapper\" methodName=\"addDestination\">"
				+ "<constant type=\"string\" value=\"" + routes[i + 1] + "\"/></objectMethodCall></actionPart></rule></ruleset></aggregation>");
		}
		System.setProperty("XDISTHOME", home.getPath());
		ConfigBeanRuntime.getInstance().refresh();
		SecurityBeanRuntime.getInstance().reset();
		RuntimeHome.compileServices(home);
		return home;
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(home, "config/melsania/" + name).toPath()), "UTF-8");
	}

	private static void write(String name, String text) throws Exception {
		Path file = new File(home, "config/melsania/" + name).toPath();
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes("UTF-8"));
	}

	/** Sends a request of client DEMO through the started program and returns the answer */
	public static synchronized String process(String request) throws Exception {
		home();
		if (client == null)
			client = new Client();
		return client.send(request);
	}
}
