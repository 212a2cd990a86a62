/*
 * Upgrades a copy of oldhome in place and checks the result through the configurator beans. The
 * upgrade works by constructing three classes in order: ConfigUpgrade, HelperMethodUpgrade, then
 * MasterParameterUpgrade, all under the XDISTHOME set in setUp. The second test runs the whole
 * upgrade twice, to show that a repeat keeps a helper method edited after the first run.
 */
package com.melsania.configurator.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.HelperMethodBean;
import com.melsania.configurator.SampleHome;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/** The upgrade of an old configuration layout (test resource oldhome) to the current one. */
public class UpgradeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File config;

	@Before
	public void setUp() throws Exception {
		SampleHome.copy(new File(UpgradeTest.class.getResource("oldhome").toURI()), tmp.getRoot());
		// The upgrade classes and the beans read XDISTHOME, so it must point at the copy before
		// upgrade runs.
		System.setProperty("XDISTHOME", tmp.getRoot().getPath());
		config = new File(tmp.getRoot(), "config/melsania");
	}

	private void upgrade() throws Exception {
		// The objects are only constructed; their constructors carry out each step, in this order.
		new ConfigUpgrade();
		new HelperMethodUpgrade();
		new MasterParameterUpgrade();
	}

	@Test
	public void oldLayoutUpgraded() throws Exception {
		upgrade();

		ConfigBeanBase bean = new ConfigBeanBase();
		Document system = bean.getConfig();
		assertEquals("3", system.getDocumentElement().getAttribute("Version"));
		assertEquals("jdbc:h2:mem:rules", MelsaNiaXPathAPI.selectSingleNodeAsString(system, "/MelsaNiaConfig/SystemProperties/CacheDatabaseURL"));
		// Clients and supplier interfaces no longer sit in the system config but in files of their
		// own, read through getClient and getSupplier.
		assertEquals(0, MelsaNiaXPathAPI.selectNodeList(system, "//Client|//ServiceProviderInterface").getLength());
		assertEquals("web", MelsaNiaXPathAPI.selectSingleNodeAsString(bean.getClient("OLDWEB"), "/Client/Authentication/UsernamePassword/@Username"));
		assertEquals(0, MelsaNiaXPathAPI.selectNodeList(bean.getClient("OLDWEB"), "//ClientRulesContext").getLength());
		assertEquals("LOOPBACK", MelsaNiaXPathAPI.selectSingleNodeAsString(bean.getSupplier("OLDHOTEL"), "/Supplier/SPIConnector/@ConnectionType"));

		HelperMethodBean helpers = new HelperMethodBean();
		assertEquals("Maths Rounding", helpers.getHelperMethods()[0]);
		assertEquals("4", helpers.getConfig("Maths Rounding").getDocumentElement().getAttribute("Version"));
		// HelperMethods.xml is expected to be gone once its helpers are split into separate
		// configs, the first being Maths Rounding at Version 4.
		assertFalse(new File(config, "system/HelperMethods.xml").exists());

		Document master = DOMUtilities.parse(new File(config, "system/MasterParameters.xml"));
		assertEquals("3", master.getDocumentElement().getAttribute("Version"));
		assertEquals("Currency", MelsaNiaXPathAPI.selectSingleNodeAsString(master, "/MasterParameters/masterParameter/@name"));
	}

	@Test
	public void secondRunKeepsEditedHelpers() throws Exception {
		upgrade();
		HelperMethodBean helpers = new HelperMethodBean();
		Document edited = helpers.getConfig("Maths Rounding");
		edited.getDocumentElement().setAttribute("description", "edited");
		helpers.setConfig(edited);

		// The second run must keep the edited description rather than rebuild the helper from the
		// old layout.
		upgrade();
		assertEquals("edited", helpers.getConfig("Maths Rounding").getDocumentElement().getAttribute("description"));
	}
}
