/*
 * Copies HEAD into a QA set, then adds a client ACME with an OTA_PingRQ service to HEAD only, so
 * anything QA shows for ACME must have come through the clipboard. Each test copies from HEAD
 * using a request built by SampleHome.request. It then pastes through paste, which switches the
 * configurator to QA for the paste and back to HEAD afterwards. The request's parameters choose
 * what is copied and where it goes: Mode, Type, Code, Service, Stage, RuleSet and Rule.
 */
package com.melsania.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/** Copy in HEAD, paste into the set QA copied from it: a whole client, a ruleset and a rule. */
public class ClipboardTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The groups put in the fake session; admin matches the Allow entries written to the policy in
	 * setUp.
	 */
	private static final String ADMIN[] = { "admin" };
	private ConfigBeanConfigurator config;
	private SecurityBean security;
	private Clipboard clipboard;

	@Before
	public void setUp() throws Exception {
		SampleHome.install(tmp.getRoot());
		security = SampleHome.policy("<Resource Name='setup'><Allow Group='admin'/></Resource><Resource Name='rules'><Allow Group='admin'/></Resource>");
		// QA is copied before ACME is created, so QA starts without ACME.
		SampleHome.copy(new File(tmp.getRoot(), "config/melsania"), new File(tmp.getRoot(), "sets/QA/config"));
		config = new ConfigBeanConfigurator();
		config.setConfigSet("", "admin", "127.0.0.1");
		config.setClient("ACME", DOMUtilities.parse("<Client ClientId='ACME' Name='Acme'><Authentication><UsernamePassword Username='acme' Password='acme'/></Authentication></Client>"));
		ServicesBean services = new ServicesBean();
		services.setConfigSet("", "admin", "127.0.0.1");
		services.set("Client", "ACME", "OTA_PingRQ");
		// The service has a request stage holding ruleset Prepare with rule Copy, and a top-level
		// ruleset Reply with rule Echo. The tests address rulesets by description, not by name.
		services.setConfig(DOMUtilities.parse("<aggregation name='OTA_PingRQ'><Message name='Request'/><stage name='request'>"
			+ "<ruleset name='standard1' description='Prepare'><rule name='Copy'/></ruleset></stage>"
			+ "<ruleset name='standard2' description='Reply'><rule name='Echo'/></ruleset></aggregation>"));
		clipboard = new Clipboard(config);
	}

	private static HashMap params(String... pairs) {
		HashMap map = new HashMap();
		// Arguments are read as key, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < pairs.length; i += 2)
			map.put(pairs[i], pairs[i + 1]);
		return map;
	}

	private void paste(String... pairs) throws Exception {
		// The paste goes into the active set, so QA is selected first. HEAD is restored so the
		// next copy reads from it.
		config.setConfigSet("QA", "admin", "127.0.0.1");
		clipboard.paste(config, security, SampleHome.request("admin", ADMIN, params(pairs)));
		config.setConfigSet("", "admin", "127.0.0.1");
	}

	@Test
	public void pasteClient() throws Exception {
		clipboard.copy(config, SampleHome.request("admin", ADMIN, params("Mode", "Node", "Type", "Client", "Code", "ACME")));
		paste("Type", "Client");
		config.setConfigSet("QA", "admin", "127.0.0.1");
		assertTrue(config.hasClient("ACME"));
		ServicesBean services = new ServicesBean();
		services.setConfigSet("QA", "admin", "127.0.0.1");
		// Loading the service from QA is part of the check that the client came across with its
		// services.
		services.load("Client", "ACME", "OTA_PingRQ");
		assertEquals("Acme", config.getClient("ACME").getDocumentElement().getAttribute("Name"));
	}

	@Test
	public void pasteRuleSetAndRule() throws Exception {
		clipboard.copy(config, SampleHome.request("admin", ADMIN, params("Mode", "RuleSet", "Type", "Client", "Code", "ACME",
			"Service", "OTA_PingRQ", "Stage", "request", "RuleSet", "Prepare")));
		// An empty Stage places the ruleset at the top level of DEMO's OTA_PingRQ in QA rather
		// than inside a stage, which the final XPath relies on.
		paste("Type", "Client", "Code", "DEMO", "Service", "OTA_PingRQ", "Stage", "");
		clipboard.copy(config, SampleHome.request("admin", ADMIN, params("Mode", "Rule", "Type", "Client", "Code", "ACME",
			"Service", "OTA_PingRQ", "Stage", "", "RuleSet", "Reply", "Rule", "Echo")));
		// The rule Echo, copied from the top-level ruleset Reply, is pasted into the Prepare
		// ruleset that was just pasted into DEMO.
		paste("Type", "Client", "Code", "DEMO", "Service", "OTA_PingRQ", "Stage", "", "RuleSet", "Prepare");

		ServicesBean services = new ServicesBean();
		services.setConfigSet("QA", "admin", "127.0.0.1");
		services.load("Client", "DEMO", "OTA_PingRQ");
		Document doc = services.getConfig();
		// The concat joins the first two rule names of Prepare; Copy Echo shows the pasted rule
		// was added after the existing one.
		assertEquals("Copy Echo", MelsaNiaXPathAPI.selectSingleNodeAsString(doc, "concat(/aggregation/ruleset[@description='Prepare']/rule[1]/@name,' ',/aggregation/ruleset[@description='Prepare']/rule[2]/@name)"));
	}
}
