package com.melsania.serviceProvider;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.melsania.client.ClientInterfaceJava;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.configurator.SampleHome;
import com.melsania.configurator.ServicesBean;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.mail.Session;

import org.w3c.dom.Document;

/**
 * The running SPM that the runtime tests share (its singletons live once per JVM): a copy of the
 * sample home in a temporary folder, the validation mail address pointed at a GreenMail SMTP
 * server on loopback, every service's aggregation rules compiled, and a ClientInterfaceJava.
 */
public final class RuntimeHome {

	public static final String OTA = "xmlns=\"http://www.opentravel.org/OTA/2003/05\"";
	/** The POS naming client PARTNER by message id */
	public static final String PARTNER = "<POS><Source><RequestorID ID=\"PARTNER\"/></Source></POS>";

	private static File home;
	private static GreenMail mail;
	private static ClientInterfaceJava client;

	private RuntimeHome() {
	}

	public static synchronized File home() throws Exception {
		if (home != null) {
			System.setProperty("XDISTHOME", home.getPath());
			return home;
		}
		final Path to = Files.createTempDirectory("xdisthome");
		to.toFile().deleteOnExit();
		SampleHome.copy(new File("src/main/xdisthome"), to.toFile());
		// MessageValidator mails through the JVM's default mail session: the server goes where
		// that session sends (another test may have made it first)
		String smtp = Session.getDefaultInstance(System.getProperties(), null).getProperty("mail.smtp.port");
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = smtp != null ? Integer.parseInt(smtp) : socket.getLocalPort();
		}
		mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		File config = new File(to.toFile(), "config/melsania/system/MelsaNiaConfig.xml");
		String text = new String(Files.readAllBytes(config.toPath()), "UTF-8");
		text = text.replace("server=\"localhost:3025\"", "server=\"127.0.0.1:" + port + "\"");
		Files.write(config.toPath(), text.getBytes("UTF-8"));

		// test-only: a supplier that answers after 3 s, and two services of PARTNER that ask it
		// and LOOP, one waiting at most 1 s, one content with the first option after 1 s
		write(to, "Supplier/SLOW/Supplier.xml", "<Supplier Code=\"SLOW\" Name=\"Slow supplier\">"
			+ "<SPIConnector ConnectionType=\"JAVA\" ConnectionCount=\"2\" Timeout=\"30\">"
			+ "<JavaConnector JavaClassName=\"" + SlowSupplier.class.getName() + "\">"
			+ "<JavaParameter Name=\"Delay\" Value=\"3000\"/></JavaConnector></SPIConnector></Supplier>");
		String route = "<ruleset name=\"route\" type=\"switch\" reqOrResp=\"Request Message\" enabled=\"true\">"
			+ "<rule name=\"toLOOP\" enabled=\"true\"><actionPart><objectMethodCall objectRef=\"reqWrapper\" methodName=\"addDestination\">"
			+ "<constant type=\"string\" value=\"LOOP\"/></objectMethodCall></actionPart></rule>"
			+ "<rule name=\"toSLOW\" enabled=\"true\"><actionPart><objectMethodCall objectRef=\"reqWrapper\" methodName=\"addDestination\">"
			+ "<constant type=\"string\" value=\"SLOW\"/></objectMethodCall></actionPart></rule></ruleset>";
		String[] slow = { "OTA_AirAvailRQ", "timeout=\"1\"", "OTA_AirPriceRQ",
			"timeout=\"10\" minTimeout=\"1\" responsePercent=\"1\"><responseTemplate><optionXpath xpathExp=\"//EchoData\"/></responseTemplate" };
		for (int i = 0; i < slow.length; i += 2) {
			write(to, "Supplier/SLOW/services/" + slow[i] + ".xml", "<aggregation name=\"" + slow[i] + "\" requestTag=\"" + slow[i] + "\"/>");
			write(to, "Supplier/LOOP/services/" + slow[i] + ".xml", "<aggregation name=\"" + slow[i] + "\" requestTag=\"" + slow[i] + "\"/>");
			write(to, "Client/PARTNER/services/" + slow[i] + ".xml", "<aggregation name=\"" + slow[i] + "\" requestTag=\""
				+ slow[i] + "\" " + slow[i + 1] + ">" + route + "</aggregation>");
		}

		home = to.toFile();
		System.setProperty("XDISTHOME", home.getPath());
		ConfigBeanRuntime.getInstance().refresh();
		compileServices(home);
		return home;
	}

	/** Compiles every service of every client and supplier of the home, failing on the first that does not compile. */
	public static void compileServices(File home) throws Exception {
		String[] types = { "Client", "Supplier" };
		for (int t = 0; t < types.length; t++) {
			File[] codes = new File(home, "config/melsania/" + types[t]).listFiles();
			for (int i = 0; i < codes.length; i++) {
				File[] services = new File(codes[i], "services").listFiles();
				for (int j = 0; services != null && j < services.length; j++) {
					ServicesBean bean = new ServicesBean();
					bean.load(types[t], codes[i].getName(), services[j].getName().replace(".xml", ""));
					String status = bean.compile(ConfigBeanRuntime.getInstance());
					if (!"OK".equals(status))
						throw new IllegalStateException(services[j] + ": " + status);
				}
			}
		}
	}

	private static void write(Path home, String name, String text) throws Exception {
		Path file = home.resolve("config/melsania/" + name);
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes("UTF-8"));
	}

	public static synchronized ClientInterfaceJava client() throws Exception {
		home();
		if (client == null)
			client = new ClientInterfaceJava();
		return client;
	}

	public static GreenMail mail() throws Exception {
		home();
		return mail;
	}

	/** A request through ClientInterfaceJava, its answer serialised. */
	public static String process(String request) throws Exception {
		Document response = client().process(DOMUtilities.parse(request));
		return DOMUtilities.serialise(response);
	}

	/** The statistics of a client (CONFIG) or supplier (THREAD) component. */
	public static StatisticsComponent stats(String type, String subtype, String code) throws Exception {
		home();
		return StatisticsCentral.getInstance("xDistributor", ConfigBeanRuntime.getInstance().getServerName())
			.newComponent(type, subtype, code);
	}
}
