/*
 * Bundles Client DEMO's tables on the configurator side and drives the runtime Server in process
 * with the table deployment requests. The test saves a deployer key store and certificate in the
 * sample home's system folder and swaps in a security policy that trusts that certificate. It
 * bundles the tables while rates.xml has GBP rate 2, then restores the sample file so the live
 * table says 1. Deploy stages the bundle without changing the live rate, commit makes it 2,
 * rollback gives 1 again, and cleanup lowers the status count. The finally block puts back the
 * sample file, the earlier policy and an empty cache, so code after this test sees the sample home
 * as it was.
 */
package com.melsania.deployment.runtime;

import static org.junit.Assert.assertEquals;

import com.melsania.configurator.ConfigBeanConfigurator;
import com.melsania.configurator.SecurityBean;
import com.melsania.security.Certificate;
import com.melsania.security.TestKeys;
import com.melsania.security.X509CertificateParser;
import com.melsania.tables.FakeRequest;
import com.melsania.tables.Query;
import com.melsania.tables.SampleHome;
import com.melsania.tables.TableCache;
import com.melsania.tables.deployment.CleanupRequest;
import com.melsania.tables.deployment.CommitRequest;
import com.melsania.tables.deployment.DeployRequest;
import com.melsania.tables.deployment.RollbackRequest;
import com.melsania.tables.deployment.StatusRequest;
import com.melsania.tables.deployment.TableBundle;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The configurator bundles and signs Client DEMO's tables; the runtime deployment Server
 * (called in-process, as the HTTP endpoint does) unpacks, commits, rolls back and cleans up. */
public class TableDeploymentTest {

	private static Document send(Document request) throws Exception {
		Document response = Server.getInstance().process(request);
		// Errors elements are matched in any namespace; on failure the whole serialised response
		// becomes the assertion message.
		NodeList errors = response.getElementsByTagNameNS("*", "Errors");
		assertEquals(DOMUtilities.serialise(response), 0, errors.getLength());
		return response;
	}

	private static String gbpRate() throws Exception {
		Query query = new Query();
		query.addValue("currency", "GBP");
		// Reads the rate column of the row matching currency GBP from DEMO's rates table through
		// the shared TableCache, so the result depends on what the cache has loaded.
		return (String) TableCache.getCache().getTable("Client", "DEMO", "rates").execute(query).get("rate");
	}

	@Test
	public void deployCommitRollbackCleanup() throws Exception {
		File home = SampleHome.get();
		File system = new File(home, "config/melsania/system");
		TestKeys keys = TestKeys.get("CN=deployer");
		File store = keys.saveKeystore(system, "deployer", "secret");
		keys.saveCertificate(system, "deployer");
		SecurityBean security = new SecurityBean();
		// The current policy is kept so the finally block can put it back.
		Document policy = security.getSecurityPolicy(null);
		Document trusting = DOMUtilities.parse("<SecurityPolicy xmlns='http://www.openjawtech.com/xDistributor/security'><Users/>"
			+ "<Keystores><Keystore Name='deployer' Type='CERT' File='deployer.cer'/></Keystores></SecurityPolicy>");
		security.setSecurityPolicy(trusting);
		File rates = new File(home, "config/melsania/Client/DEMO/tables/rates.xml");
		byte[] sample = Files.readAllBytes(rates.toPath());
		try {
			// the configurator's copy has a new GBP rate when it is bundled
			Files.write(rates.toPath(), new String(sample, "UTF-8").replace(">GBP</Column><Column Name=\"rate\">1<", ">GBP</Column><Column Name=\"rate\">2<").getBytes("UTF-8"));
			ConfigBeanConfigurator config = new ConfigBeanConfigurator();
			config.setConfigSet("", "deployer", "127.0.0.1");
			String bundle = new TableBundle(config, "Client", "DEMO", FakeRequest.of("deployer", new String[0]))
				.bundle(new X509CertificateParser(store.getPath(), "deployer", "secret"));
			Files.write(rates.toPath(), sample);
			// The cache is cleared so the next lookup reads the restored file and not a table
			// loaded earlier.
			TableCache.getCache().clear();
			assertEquals("1", gbpRate());

			Certificate cert = new Certificate("deployer", keys.key, new java.security.cert.X509Certificate[] { keys.cert });
			send(new DeployRequest(cert, "Client", "DEMO", bundle).getRequest());
			Document status = send(new StatusRequest(cert, "Client", "DEMO").getRequest());
			assertEquals(6, status.getElementsByTagNameNS("*", "Table").getLength());
			// Deploy only stages the bundle, so lookups still see rate 1.
			assertEquals("1", gbpRate());

			send(new CommitRequest(cert, "Client", "DEMO").getRequest());
			assertEquals("2", gbpRate());

			send(new RollbackRequest(cert, "Client", "DEMO").getRequest());
			// Rollback brings back the live table from before the commit, and the rate goes back
			// to 1.
			assertEquals("1", gbpRate());

			send(new CleanupRequest(cert, "Client", "DEMO").getRequest());
			assertEquals(3, send(new StatusRequest(cert, "Client", "DEMO").getRequest()).getElementsByTagNameNS("*", "Table").getLength());
		} finally {
			Files.write(rates.toPath(), sample);
			security.setSecurityPolicy(policy);
			TableCache.getCache().clear();
		}
	}
}
