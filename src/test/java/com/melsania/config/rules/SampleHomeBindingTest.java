/*
 * Copies the sample home into a temporary folder and checks the configuration files the server
 * reads at start. Each file must bind through the Castor unmarshaller to objects whose values
 * match what XPath reads from the same parsed document. Parsing goes through
 * ServiceBindingTest.parse, so every file is parsed and stamped the same way before binding;
 * folders lists the client or supplier folders to walk. The client and supplier tests both call
 * checkServices, which binds every service file of a folder. A last test marshals a supplier out
 * to text and reads it back.
 */
package com.melsania.config.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melsania.configurator.SampleHome;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.xpath.XPathFactory;

import org.exolab.castor.xml.Unmarshaller;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The files of the sample home bind with every part the SPM start reads, equal to what the files
 * say. The files are read the way ConfigBeanRuntime reads
 * them (BeanBase.load, ConfigBeanRuntime.loadConfig): DOMUtilities.parse, root stamped with a
 * Timestamp, new Unmarshaller(X.class).unmarshal(document).
 */
public class SampleHomeBindingTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Set in copyHome before each test to the config/melsania folder of that test's own fresh
	 * copy.
	 */
	private File root;

	@Before
	public void copyHome() throws Exception {
		SampleHome.copy(new File("src/main/xdisthome"), temp.getRoot());
		root = new File(temp.getRoot(), "config/melsania");
	}

	private static Document parse(File file) throws Exception {
		// try-with-resources closes the file stream whether or not parsing throws.
		try (InputStream in = new FileInputStream(file)) {
			return ServiceBindingTest.parse(in);
		}
	}

	private static Object unmarshal(Class type, File file) throws Exception {
		// The Unmarshaller is given the DOM, so the Timestamp added in parse is on the root it
		// binds.
		return new Unmarshaller(type).unmarshal(parse(file));
	}

	private static String xpath(Document doc, String path) throws Exception {
		// evaluate returns the string value of the path, which is an empty string when nothing
		// matches; the tests compare these strings with the bound getters.
		return XPathFactory.newInstance().newXPath().evaluate(path, doc);
	}

	private File[] folders(String type) {
		// Client/xsl holds the message pairs' stylesheets, not a client (ConfigBeanBase.getClients)
		File[] dirs = new File(root, type).listFiles(f -> f.isDirectory() && !f.getName().equals("xsl"));
		// The tests index and loop over the result, so a type folder with no subfolders fails here
		// with its type named.
		assertTrue("no " + type + " in the sample home", dirs.length > 0);
		return dirs;
	}

	@Test
	public void melsaNiaConfigBindsWhatTheStartReads() throws Exception {
		File file = new File(root, "system/MelsaNiaConfig.xml");
		Document doc = parse(file);
		MelsaNiaConfig config = (MelsaNiaConfig) unmarshal(MelsaNiaConfig.class, file);

		// Each expected value is read by XPath from the same document, so the test follows
		// whatever the sample file holds rather than fixed literals.
		assertEquals(xpath(doc, "/MelsaNiaConfig/@Version"), config.getVersion());
		SystemProperties system = config.getSystemProperties();
		assertEquals(xpath(doc, "//SystemAddress"), system.getSystemAddress().getValue());
		assertEquals(xpath(doc, "//SystemAddress/@url"), system.getSystemAddress().getUrl());
		assertEquals(xpath(doc, "//SystemProperties/ServerName"), system.getServerName());
		assertEquals(xpath(doc, "//SystemProperties/ClusterName"), system.getClusterName());
		// parseBoolean turns the empty string of a missing attribute into false, so an absent
		// ValidateXml must bind as false.
		assertEquals(Boolean.parseBoolean(xpath(doc, "//PreProcMessageTransformation/@ValidateXml")),
				system.getPreProcMessageTransformation().getValidateXml());

		ServiceProviderManager spm = config.getServiceProviderManager();
		assertEquals(xpath(doc, "//ServiceProviderManager/@Name"), spm.getName());
		// parseInt throws on an empty string, so these attributes must be present in the sample
		// file.
		assertEquals(Integer.parseInt(xpath(doc, "//ServiceProviderManager/@ServerTimeout")), spm.getServerTimeout());
		assertEquals(Integer.parseInt(xpath(doc, "//ServiceProviderManager/@ThreadCount")), spm.getThreadCount());
		assertEquals(xpath(doc, "//ClientInterface/DefaultMessageId/@XpathExp"),
				config.getClientInterface().getDefaultMessageId().getXpathExp());

		// Only the first cluster and its first server are compared; XPath counts from 1 where the
		// getters count from 0.
		Cluster cluster = config.getRulesDeployment().getClusters().getCluster(0);
		assertEquals(xpath(doc, "//Clusters/Cluster[1]/@Name"), cluster.getName());
		assertEquals(xpath(doc, "//Clusters/Cluster[1]/Server[1]/@URL"), cluster.getServer(0).getURL());
	}

	@Test
	public void clientsBindWithTheirAuthentication() throws Exception {
		File[] clients = folders("Client");
		for (int i = 0; i < clients.length; i++) {
			File file = new File(clients[i], "Client.xml");
			Document doc = parse(file);
			Client client = (Client) unmarshal(Client.class, file);
			// A client's id must equal the name of its folder.
			assertEquals(clients[i].getName(), client.getClientId());
			assertEquals(xpath(doc, "/Client/@Name"), client.getName());
			// hasTimeout must be true exactly when the Timeout attribute has text.
			assertEquals(xpath(doc, "/Client/@Timeout").length() > 0, client.hasTimeout());
			Authentication authn = client.getAuthentication();
			assertNotNull(authn);
			String username = xpath(doc, "/Client/Authentication/UsernamePassword/@Username");
			// The username and password are compared only when the file gives a username;
			// otherwise a non-null Authentication is all that is required.
			if (username.length() > 0) {
				assertEquals(username, authn.getUsernamePassword().getUsername());
				assertEquals(xpath(doc, "/Client/Authentication/UsernamePassword/@Password"), authn.getUsernamePassword().getPassword());
			}
			checkServices(clients[i]);
		}
	}

	@Test
	public void suppliersBindWithTheirConnector() throws Exception {
		File[] suppliers = folders("Supplier");
		for (int i = 0; i < suppliers.length; i++) {
			File file = new File(suppliers[i], "Supplier.xml");
			Document doc = parse(file);
			Supplier supplier = (Supplier) unmarshal(Supplier.class, file);
			// A supplier's code must equal the name of its folder.
			assertEquals(suppliers[i].getName(), supplier.getCode());
			assertEquals(xpath(doc, "/Supplier/@Name"), supplier.getName());
			SPIConnector connector = supplier.getSPIConnector();
			// The connection type is compared through toString, which must give back the
			// attribute's text.
			assertEquals(xpath(doc, "//SPIConnector/@ConnectionType"), connector.getConnectionType().toString());
			assertEquals(Integer.parseInt(xpath(doc, "//SPIConnector/@ConnectionCount")), connector.getConnectionCount());
			assertEquals(Integer.parseInt(xpath(doc, "//SPIConnector/@Timeout")), connector.getTimeout());
			Aggregation[] services = checkServices(suppliers[i]);
			if (connector.getConnectionType().toString().equals("TEST")) {
				// the TEST connector answers from the file named by the service (or the connector)
				for (int j = 0; j < services.length; j++) {
					// A service's own HTTP host URL takes precedence, with the connector's
					// endpoint URL as the fallback. Either one is resolved against the temporary
					// root, not the config folder.
					String response = services[j].getHttpHostURL();
					if (response == null) {
						response = connector.getEndpointURL();
					}
					assertTrue(response, new File(temp.getRoot(), response).isFile());
				}
			}
		}
	}

	/**
	 * Every service of the folder binds; ServicesBean finds a service by its file name, so the
	 * aggregation must carry that name.
	 */
	private Aggregation[] checkServices(File folder) throws Exception {
		File[] files = new File(folder, "services").listFiles((d, n) -> n.endsWith(".xml"));
		// listFiles gives null for a folder with no services folder; the null test turns that into
		// an assertion failure.
		assertTrue("no services for " + folder.getName(), files != null && files.length > 0);
		Aggregation[] services = new Aggregation[files.length];
		for (int i = 0; i < files.length; i++) {
			services[i] = (Aggregation) unmarshal(Aggregation.class, files[i]);
			// The aggregation name plus .xml must give the file name back; for example,
			// OTA_PingRQ.xml binds to an aggregation named OTA_PingRQ.
			assertEquals(files[i].getName(), services[i].getName() + ".xml");
		}
		return services;
	}

	@Test
	public void supplierMarshalsBackOnThisJdk() throws Exception {
		// The first folder listed is used. listFiles has no fixed order, so which supplier is
		// checked can vary.
		File file = new File(root, "Supplier/" + folders("Supplier")[0].getName() + "/Supplier.xml");
		Supplier supplier = (Supplier) unmarshal(Supplier.class, file);
		StringWriter out = new StringWriter();
		// Round-trips the supplier through text with its own marshal and static unmarshal, then
		// compares the code, connection type and timeout of the two objects.
		supplier.marshal(out);
		Supplier again = Supplier.unmarshal(new StringReader(out.toString()));
		assertEquals(supplier.getCode(), again.getCode());
		assertEquals(supplier.getSPIConnector().getConnectionType(), again.getSPIConnector().getConnectionType());
		assertEquals(supplier.getSPIConnector().getTimeout(), again.getSPIConnector().getTimeout());
	}
}
