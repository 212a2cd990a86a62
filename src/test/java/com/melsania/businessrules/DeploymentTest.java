/*
 * Runs the deployment life cycle of a rule within one process, using two homes in a temporary
 * folder. The client home is where rules are edited; the server home holds the compiled sample
 * rule-set and a security policy for the deployer's certificate. Both homes are chosen through the
 * XDISTHOME system property, so revise points it at the client and send at the server before
 * working. After each step, gatwick and rules ask the BusinessRules singleton which rules match a
 * flight, showing which revision is live.
 */
package com.melsania.businessrules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.melsania.businessrules.deployment.DeployCleanupRequest;
import com.melsania.businessrules.deployment.DeployCommitRequest;
import com.melsania.businessrules.deployment.DeployRequest;
import com.melsania.businessrules.deployment.DeployRollbackRequest;
import com.melsania.businessrules.deployment.StatusRequest;
import com.melsania.businessrules.deployment.UndeployRequest;
import com.melsania.businessrules.runtime.CompiledBusinessRule;
import com.melsania.configurator.ConfigBeanConfigurator;
import com.melsania.deployment.config.Request;
import com.melsania.deployment.runtime.Server;
import com.melsania.security.Certificate;
import com.melsania.security.TestKeys;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Deployment of a business rule from the configurator's home to a server's: the requests are
 * built in the one and handled by deployment/runtime/Server and businessrules/deployment/Deployment
 * in the other (XDISTHOME switched between them, the server a running business rules runtime).
 */
public class DeploymentTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Set at the start of the test and read by the helpers, so the helpers only work after that
	 * setup.
	 */
	private File client;
	private File server;
	private Certificate cert;

	/** The rule names the server's rule-set finds for a flight from Gatwick with the airline. */
	private static String gatwick(String airline) {
		return rules("LGW", airline);
	}

	/**
	 * Asks for the same flight on a fixed date as BusinessRulesTest does, varying only origin and
	 * airline. A RulesException is rethrown unchecked so the helper fits straight into
	 * assertEquals.
	 */
	private static String rules(String origin, String airline) {
		HashMap fields = new HashMap();
		fields.put("Products", "FLIGHT");
		fields.put("Travel_Start", "2030-05-01");
		fields.put("Travel_End", "2030-05-01");
		fields.put("Origin", origin);
		fields.put("Airline", airline);
		try {
			List rules = BusinessRules.getInstance().getRuleSet(SampleRules.SET).getRules(fields);
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < rules.size(); i++) {
				buf.append(i == 0 ? "" : ",").append(((CompiledBusinessRule) rules.get(i)).getName());
			}
			return buf.toString();
		} catch (RulesException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sends the request to the server, which must answer Success. */
	private Document send(Request request) throws Exception {
		// Each request is handled against the server home, while revise leaves the property at the
		// client, so it is reset here every time.
		System.setProperty("XDISTHOME", server.getPath());
		Document response = Server.getInstance().process(request.getRequest());
		// A response holding an Errors element fails the test, and the serialised response becomes
		// the message.
		assertNull(DOMUtilities.serialise(response), DOMUtilities.getChildNode(response.getDocumentElement(), "Errors"));
		return response;
	}

	/** Saves a new revision of GatwickBA in the configurator's home, for another airline. */
	private RuleBean revise(String airline) throws Exception {
		System.setProperty("XDISTHOME", client.getPath());
		ConfigBeanConfigurator config = new ConfigBeanConfigurator();
		RuleBean rule = (RuleBean) new BusinessRulesBean().loadRuleSetBean(config, SampleRules.SET).getRule("GatwickBA");
		Element edit = rule.getConfig();
		((Element) MelsaNiaXPathAPI.selectSingleNode(edit, "Fields/Value[@Name='Airline']/Value")).setAttribute("Value", airline);
		rule.save(edit);
		return rule;
	}

	private DeployRequest deploy(RuleBean rule) throws Exception {
		// Sends the latest saved revision to the "local" target, signed with the deployer's
		// certificate.
		return new DeployRequest(cert, rule, rule.getLatestRevision(), "local", new ConfigBeanConfigurator(), null);
	}

	@Test
	public void deployCommitRollbackCleanupStatusAndUndeploy() throws Exception {
		client = temp.newFolder("client");
		server = temp.newFolder("server");
		File set = SampleRules.home(server);
		TestKeys keys = TestKeys.get("CN=deployer");
		File system = new File(server, "config/melsania/system");
		keys.saveCertificate(system, "deployer");
		// The policy's only keystore is a CERT file named deployer.cer in the same system folder
		// the certificate was saved to.
		Files.write(new File(system, "SecurityPolicy.xml").toPath(),
			"<SecurityPolicy><Users/><Keystores><Keystore Type='CERT' File='deployer.cer'/></Keystores></SecurityPolicy>".getBytes());
		cert = new Certificate("deployer", keys.key, new X509Certificate[] {keys.cert});
		// The server's rule-set is compiled before any request; the client then gets its own copy
		// of the sample rules, so both start from the same revisions.
		SampleRules.compile(set, "BestMatch");
		SampleRules.home(client);

		// revision 2, for Air France, replaces revision 1 for British Airways
		send(deploy(revise("AF")));
		send(new DeployCommitRequest(cert, SampleRules.SET, "GatwickBA"));
		// Once committed, GatwickBA no longer matches BA but does match AF.
		assertEquals("London,Default", gatwick("BA"));
		assertEquals("GatwickBA,London,Default", gatwick("AF"));
		Document status = send(new StatusRequest(cert, SampleRules.SET, "GatwickBA"));
		// Status reports the committed revision, 2, and the certificate's name as the deploying
		// user.
		assertEquals("2", MelsaNiaXPathAPI.selectSingleNodeAsString(status, "//Ruleset/Rule[@Name='GatwickBA']/@Revision"));
		assertEquals("deployer", MelsaNiaXPathAPI.selectSingleNodeAsString(status, "//Ruleset/Rule/@DeployUsername"));

		// revision 3 rolled back leaves revision 2
		send(deploy(revise("IB")));
		send(new DeployRollbackRequest(cert, SampleRules.SET, "GatwickBA"));
		// The rule-set is reloaded from the server home before checking, and the live rules still
		// follow revision 2.
		BusinessRules.getInstance().initialise();
		assertEquals("GatwickBA,London,Default", gatwick("AF"));
		assertEquals("London,Default", gatwick("IB"));
		// Only 2.xml is left on the server: revision 1 was replaced at commit, and revision 3 is
		// gone after the rollback.
		assertEquals("[2.xml]", java.util.Arrays.toString(new File(set, "rules/GatwickBA").list()));

		// a deployment left over is cleaned up, after which the next one goes through
		send(deploy(revise("KL")));
		// The KL deployment is never committed; after cleanup, the LH deployment and its commit
		// succeed.
		send(new DeployCleanupRequest(cert, SampleRules.SET, "GatwickBA"));
		send(deploy(revise("LH")));
		send(new DeployCommitRequest(cert, SampleRules.SET, "GatwickBA"));
		assertEquals("GatwickBA,London,Default", gatwick("LH"));

		// a new rule
		System.setProperty("XDISTHOME", client.getPath());
		// The new rule is created in the client home, which is why the property is switched just
		// above.
		RuleBean paris = new BusinessRulesBean().loadRuleSetBean(new ConfigBeanConfigurator(), SampleRules.SET).createRule("Paris", "FM9");
		paris.save(DOMUtilities.parse("<rule name='Paris' ID='FM9'><Fields><Name Name='Name'>Paris</Name><ID Name='ID'>FM9</ID>"
			+ "<Status Name='Status'/><Applicability Name='Products'><Option ProductType='FLIGHT'/></Applicability><DateRange Name='Travel'/>"
			+ "<Location Name='Origin'><Value Value='PAR'/></Location><Value Name='Airline'/></Fields></rule>").getDocumentElement());
		send(deploy(paris));
		send(new DeployCommitRequest(cert, SampleRules.SET, "Paris"));
		// Paris holds the origin PAR yet matches CDG, and its empty Airline field lets AF through;
		// GatwickBA and London drop out.
		assertEquals("Paris,Default", rules("CDG", "AF"));

		send(new UndeployRequest(cert, SampleRules.SET, "GatwickBA"));
		assertEquals("London,Default", gatwick("LH"));
		// Undeploying removes GatwickBA from the live set and its rule folder from the server
		// home.
		assertFalse(new File(set, "rules/GatwickBA").exists());
	}
}
