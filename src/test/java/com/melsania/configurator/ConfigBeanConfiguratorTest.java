/*
 * Works a ConfigBeanConfigurator on a fresh sample home installed before each test, with the empty
 * set name standing for HEAD. The tests switch sets and check that a client made in one set does
 * not show in the other. They create and delete a client and a supplier and look for the backup
 * folders left beside them. They also store cluster read-only flags through getConfig and
 * setConfig.
 */
package com.melsania.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsania.utils.DOMUtilities;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * Configuration sets, clients and suppliers on a copy of the sample home: switch between sets,
 * create a client and a supplier, delete with backup, and the cluster read-only flag.
 */
public class ConfigBeanConfiguratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File home;
	private ConfigBeanConfigurator bean;

	@Before
	public void setUp() throws Exception {
		home = SampleHome.install(tmp.getRoot());
		bean = new ConfigBeanConfigurator();
		// An empty set name selects HEAD, so each test starts from HEAD.
		bean.setConfigSet("", "admin", "127.0.0.1");
	}

	@Test
	public void switchSets() throws Exception {
		SampleHome.copy(new File(home, "config/melsania"), new File(home, "sets/QA/config"));
		bean.setConfigSet("QA", "admin", "127.0.0.1");
		bean.setClient("ACME", DOMUtilities.parse("<Client ClientId='ACME' Name='Acme'/>"));
		assertTrue(bean.hasClient("ACME"));
		bean.setConfigSet("", "admin", "127.0.0.1");
		assertFalse(bean.hasClient("ACME"));
		// QA is active again before its config file is deleted, so the failing switch starts from
		// QA.
		bean.setConfigSet("QA", "admin", "127.0.0.1");

		// a set whose configuration is gone is dropped, folder and all, and HEAD is active again
		new File(home, "sets/QA/config/system/MelsaNiaConfig.xml").delete();
		try {
			bean.setConfigSet("QA", "admin", "127.0.0.1");
			fail();
		}
		catch (ConfigException e) {
		}
		// DEMO comes from the sample home, so finding it shows HEAD's data is loaded and not only
		// its name.
		assertEquals("", bean.getConfigSet());
		assertTrue(bean.hasClient("DEMO"));
		assertFalse(new File(home, "sets/QA").exists());
	}

	@Test
	public void createAndDeleteWithBackup() throws Exception {
		bean.setClient("ACME", DOMUtilities.parse("<Client ClientId='ACME' Name='Acme'/>"));
		bean.setSupplier("HOTELS", DOMUtilities.parse("<Supplier Code='HOTELS' Name='Hotels'><SPIConnector ConnectionType='LOOPBACK'/></Supplier>"));
		assertTrue(bean.hasConfig("Client", "ACME"));
		assertTrue(bean.hasConfig("Supplier", "HOTELS"));
		// The stored root carries admin, the user given to setConfigSet, as its Username
		// attribute.
		assertEquals("admin", bean.getClient("ACME").getDocumentElement().getAttribute("Username"));

		bean.deleteClient("ACME");
		bean.deleteSupplier("HOTELS");
		assertFalse(bean.hasClient("ACME"));
		assertFalse(bean.hasSupplier("HOTELS"));
		// The backup is a sibling folder named after the client's folder with .backup appended.
		assertTrue(new File(bean.getClientDir("ACME") + ".backup/Client.xml").exists());
		assertTrue(new File(bean.getSupplierDir("HOTELS") + ".backup/Supplier.xml").exists());

		// a second delete keeps only the latest backup
		bean.setClient("ACME", DOMUtilities.parse("<Client ClientId='ACME' Name='Acme 2'/>"));
		bean.deleteClient("ACME");
		Document backup = DOMUtilities.parse(new java.io.FileInputStream(bean.getClientDir("ACME") + ".backup/Client.xml"));
		// The backup's Name is Acme 2, the second client's, so the first delete's backup was
		// replaced.
		assertEquals("Acme 2", backup.getDocumentElement().getAttribute("Name"));
	}

	@Test
	public void clusterReadOnly() throws Exception {
		Document config = bean.getConfig();
		assertFalse(bean.isClusterReadOnly(config, "local"));
		// The flags are set on the in-memory document and reach the set only when setConfig stores
		// it.
		bean.setClusterReadOnly(config, "local", true);
		bean.setClusterReadOnly(config, "remote", true);
		bean.setConfig(config);

		config = bean.getConfig();
		assertTrue(bean.isClusterReadOnly(config, "local"));
		assertTrue(bean.isClusterReadOnly(config, "remote"));
		// A cluster never marked reads as not read-only.
		assertFalse(bean.isClusterReadOnly(config, "other"));
	}
}
