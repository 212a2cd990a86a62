/*
 * Drives TableUnpacker directly on Client DEMO's tables in the sample home. writeBundle writes a
 * jar at the unpacker's own ZIP path holding one entry, tables.deploy/rates.xml with GBP rate 2,
 * either signed with the deployer keys or unsigned; rate tells the deployed table from the sample
 * one. The first test runs unpack, status, commit, rollback and cleanup in that order, and it uses
 * a fresh unpacker for commit, so the staged state has to live on disk. The second test checks
 * that an unsigned bundle is refused before tables.temp appears.
 */
package com.melsania.deployment.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsania.deployment.DeploymentException;
import com.melsania.security.TestKeys;
import com.melsania.security.jar.JarSigner;
import com.melsania.tables.SampleHome;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Runtime side: a signed table bundle for Client DEMO is unpacked, committed, rolled back and
 * cleaned up; status reports each folder's tables; an unsigned bundle is refused. */
public class TableUnpackerTest {

	private static final String NEW_RATES = "<RuleTable xmlns=\"http://www.openjawtech.com/xDistributor\""
		+ " Type=\"Client\" Code=\"DEMO\" Name=\"rates\" Username=\"deployer\" Address=\"127.0.0.1\">"
		+ "<MetaData><Column Name=\"currency\" Type=\"value\" Size=\"3\" Use=\"search\"/>"
		+ "<Column Name=\"rate\" Type=\"number\" Size=\"10\" Use=\"result\"/></MetaData>"
		+ "<Content><Row ID=\"1\"><Column Name=\"currency\">GBP</Column><Column Name=\"rate\">2</Column></Row></Content>"
		+ "</RuleTable>";

	private void writeBundle(File file, boolean sign) throws Exception {
		// The unsigned jar is written next to the target first; the target then gets either this
		// file itself or a signed copy of it.
		File plain = new File(file.getPath() + ".plain");
		JarOutputStream zip = new JarOutputStream(new FileOutputStream(plain));
		zip.putNextEntry(new ZipEntry("tables.deploy/rates.xml"));
		zip.write(NEW_RATES.getBytes("UTF-8"));
		zip.close();
		if (!sign) {
			plain.renameTo(file);
			return;
		}
		TestKeys keys = TestKeys.get("CN=deployer");
		JarFile jar = new JarFile(plain);
		FileOutputStream ostr = new FileOutputStream(file);
		// JarSigner reads the plain jar and writes the signed copy to ostr, under the alias
		// "deployer".
		new JarSigner(keys.key, new X509Certificate[] { keys.cert }, "deployer").sign(jar, ostr);
		ostr.close();
		jar.close();
		plain.delete();
	}

	/** Which rates table is live: the sample one or the deployed one. */
	private String rate(File tables) throws Exception {
		String xml = new String(Files.readAllBytes(new File(tables, "rates.xml").toPath()), "UTF-8");
		// This relies on the sample rates.xml having no column whose text is exactly 2.
		return xml.contains(">2</Column>") ? "new" : "old";
	}

	@Test
	public void deployCommitRollbackCleanup() throws Exception {
		File live = SampleHome.tables("Client", "DEMO");
		// writeBundle fetches CN=deployer again, so the test relies on TestKeys.get giving the
		// same key pair for the same name.
		X509Certificate[] trusted = { TestKeys.get("CN=deployer").cert };

		TableUnpacker unpacker = new TableUnpacker("Client", "DEMO", trusted);
		writeBundle(new File(unpacker.getZIPFileName()), true);
		unpacker.unpack();
		// Unpack only stages the bundle, so the live folder still has the sample rates.
		assertEquals("old", rate(live));

		Document doc = DOMUtilities.newDocument();
		Element tables = doc.createElement("Tables");
		unpacker.status(tables);
		// The last element that status adds belongs to the staged bundle: it is marked Unpacked
		// and names the deployer as its user.
		assertEquals("Unpacked", ((Element) tables.getLastChild()).getAttribute("Status"));
		assertEquals("deployer", ((Element) tables.getLastChild()).getAttribute("Username"));

		unpacker = new TableUnpacker("Client", "DEMO", trusted);
		unpacker.commit();
		assertEquals("new", rate(live));
		// markup.xml is not in the bundle and disappears on commit, so commit replaces the live
		// folder instead of merging into it.
		assertTrue(new File(live, "markup.xml").exists() == false);

		unpacker.rollback();
		assertEquals("old", rate(live));
		// Rollback restores the whole earlier folder, markup.xml included.
		assertTrue(new File(live, "markup.xml").exists());

		unpacker.cleanup();
		assertFalse(new File(live.getParentFile(), "tables.temp").exists());
		assertFalse(new File(live.getParentFile(), "tables.backup").exists());
		// Cleanup removes the staged and backup folders and also the bundle file.
		assertFalse(new File(unpacker.getZIPFileName()).exists());
	}

	@Test
	public void unsignedBundleRefused() throws Exception {
		File live = SampleHome.tables("Client", "DEMO");
		TableUnpacker unpacker = new TableUnpacker("Client", "DEMO",
			new X509Certificate[] { TestKeys.get("CN=deployer").cert });
		writeBundle(new File(unpacker.getZIPFileName()), false);
		try {
			unpacker.unpack();
			fail("unsigned bundle unpacked");
		} catch (DeploymentException e) {
			// The refusal comes before anything is staged in tables.temp.
			assertFalse(new File(live.getParentFile(), "tables.temp").exists());
		}
		// The unsigned zip is removed so it does not remain in the sample home.
		unpacker.cleanup();
	}
}
