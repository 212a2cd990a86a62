/*
 * Installs the sample home before each test and works the helper-class bean and the
 * master-parameters bean against it. Helper classes are added, read back in combined and single
 * form, described by their methods, and deleted. Master parameters can be read, but a write must
 * be refused.
 */
package com.melsania.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/** Helper classes and master parameters of a copy of the sample home. */
public class HelperMethodBeanTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		SampleHome.install(tmp.getRoot());
	}

	@Test
	public void helperClasses() throws Exception {
		HelperMethodBean bean = new HelperMethodBean();
		bean.setConfigSet("", "admin", "127.0.0.1");
		// The stored class is then listed by name and found with its objectRef in the combined
		// HelperMethods document.
		bean.setConfig(DOMUtilities.parse("<helperClass name='Dates' objectRef='DateUtilities'/>"));
		assertTrue(Arrays.asList(bean.getHelperMethods()).contains("Dates"));
		Document all = bean.getConfig();
		assertEquals("DateUtilities", MelsaNiaXPathAPI.selectSingleNodeAsString(all, "/HelperMethods/helperClass[@name='Dates']/@objectRef"));
		// The input had no Version attribute, so the 4 read back is set by the bean when storing
		// or reading.
		assertEquals("4", bean.getConfig("Dates").getDocumentElement().getAttribute("Version"));

		// the public static methods of the helper class, with the types the rule editor offers
		Document methods = bean.getClassDocument(bean.getConfig("MathUtilities"));
		// The method document of a helper class names it by its full class name.
		assertEquals("com.melsania.utils.MathUtilities", methods.getDocumentElement().getAttribute("name"));
		assertNotNull(MelsaNiaXPathAPI.selectSingleNode(methods, "/Class/Method[@name='roundTo']"));

		bean.deleteClass("Dates");
		assertFalse(Arrays.asList(bean.getHelperMethods()).contains("Dates"));
		try {
			// A name that climbs out of the helper folder with .. must be refused with
			// ConfigException.
			bean.getConfig("../system/MelsaNiaConfig");
			fail();
		}
		catch (ConfigException e) {
		}
	}

	@Test
	public void masterParametersAreReadOnly() throws Exception {
		MasterParametersBean bean = new MasterParametersBean();
		Document doc = bean.getConfig();
		assertEquals("MasterParameters", doc.getDocumentElement().getNodeName());
		try {
			// Writing back the very document just read must still throw.
			bean.setConfig(doc);
			fail();
		}
		catch (ConfigException e) {
		}
	}
}
