/*
 * Runs ServicesBean against a copy of the sample home to cover several tasks. These are editing
 * and saving a service, cloning it, reloading the clone, deleting it, building a message tree and
 * compiling. The bean keeps a current service chosen by load or set, and the later calls act on
 * that service, so each test picks one first. A test either edits the document from getConfig in
 * place and calls setConfig() to store it, or hands a whole document to setConfig(Document).
 */
package com.melsania.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Services of a client of a copy of the sample home: load, save, clone, delete, message tree and compile through the rules compiler. */
public class ServicesBeanTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File home;
	private ServicesBean bean;

	@Before
	public void setUp() throws Exception {
		home = SampleHome.install(tmp.getRoot());
		bean = new ServicesBean();
		bean.setConfigSet("", "admin", "127.0.0.1");
	}

	@Test
	public void loadSaveCloneDelete() throws Exception {
		bean.load("Client", "DEMO", "OTA_PingRQ");
		Document doc = bean.getConfig();
		((Element)doc.getDocumentElement().appendChild(doc.createElement("stage"))).setAttribute("name", "request");
		bean.setConfig();
		bean.clone("OTA_PingCopyRQ");
		// Taken after cloning, so deleting the clone must bring the count down by exactly one.
		int count = bean.getServices().length;
		assertTrue(java.util.Arrays.asList(bean.getServices()).contains("OTA_PingCopyRQ"));
		assertEquals("OTA_PingCopyRQ", bean.getAggregation("OTA_PingCopyRQ").getName());

		bean.load("Client", "DEMO", "OTA_PingCopyRQ");
		assertEquals("request", bean.getStage("request").getAttribute("name"));
		bean.deleteConfig();
		assertEquals(count - 1, bean.getServices().length);
		// Deletion must update both the service list and the Services document for Client DEMO.
		assertEquals(count - 1, MelsaNiaXPathAPI.selectNodeList(bean.getServicesDocument(), "/Services[@Type='Client'][@Code='DEMO']/Service").getLength());
	}

	@Test
	public void messageTree() throws Exception {
		bean.set("Client", "DEMO", "OTA_ReadRQ");
		// set picks the service before it exists, and setConfig(Document) stores this document for
		// it, which load then reads back.
		bean.setConfig(DOMUtilities.parse("<aggregation name='OTA_ReadRQ'><Message name='Request' xsdOffset='OTA_ReadRQ'>"
			+ "<xmlBlock name='Read' tag='OTA_ReadRQ' xpathExp='OTA_ReadRQ'/></Message></aggregation>"));
		bean.load("Client", "DEMO", "OTA_ReadRQ");
		Element message = bean.getMessage(1);
		bean.addXMLBlock(message, "Point of sale", "POS", "1", "1", "true", "/OTA_ReadRQ/POS", "B1", "Both");
		// The id B1B1 places City under block B1; its value is expected as B1B1V1, with xpathExp
		// relative to the parent's /OTA_ReadRQ/POS, leaving Source/@PseudoCityCode.
		bean.addXMLBlock(message, "City", "PseudoCityCode", "1", "1", "false", "/OTA_ReadRQ/POS/Source/@PseudoCityCode", "B1B1", "Both");
		Element value = bean.getMessageElement(message, "B1B1V1");
		assertEquals("Source/@PseudoCityCode", value.getAttribute("xpathExp"));
		assertEquals("string", value.getAttribute("type"));

		bean.renameMessageElement(message, "B1B1", "Sale");
		bean.setConfig();
		bean.reload();
		// Looked up after a save and reload; Element[2] is the second step on the path, the block
		// renamed to Sale.
		Document path = bean.getMessageElement(1, "OTA_ReadRQ/POS/Source/@PseudoCityCode");
		assertEquals("Sale", MelsaNiaXPathAPI.selectSingleNodeAsString(path, "/MessageElement/Element[2]/@Name"));

		bean.deleteMessageElement(bean.getMessage(1), "B1B1");
		assertNull(bean.getMessageElement(1, "OTA_ReadRQ/POS"));
	}

	@Test
	public void compile() throws Exception {
		bean.set("Client", "DEMO", "OTA_PingRQ");
		bean.setConfig(DOMUtilities.parse("<aggregation name='OTA_PingRQ' requestTag='OTA_PingRQ' responseTag='OTA_PingRS'>"
			+ "<ruleset name='standard1' description='Prepare'><rule name='Read' display='true'><actionPart>"
			+ "<objectMethodCall name='read' objectRef='reqWrapper' methodName='getStringValue'><constant value='city'/></objectMethodCall>"
			+ "</actionPart></rule></ruleset></aggregation>"));
		bean.load("Client", "DEMO", "OTA_PingRQ");

		ConfigBeanConfigurator config = new ConfigBeanConfigurator();
		// compile returns OK on success and writes the rules under compiledRules/Client/DEMO in
		// the configurator's compiled rules folder.
		assertEquals("OK", bean.compile(config));
		assertTrue(new File(config.getCompiledRulesFolder(), "compiledRules/Client/DEMO").isDirectory());
	}
}
