/*
 * Unpacks signed configuration bundles into a home made fresh for each test. unpack verifies the
 * bundle against the trusted certificates and stages it in config.temp, leaving config alone.
 * commit moves the staged files into config and keeps the old config in config.backup. rollback
 * restores that backup, and a second rollback fails because none is left. The tests also cover a
 * bundle from an untrusted signer, which is refused before config.temp exists, a bundle with a
 * folder entry, and the main method running unpack and commit in a child JVM.
 */
package com.melsania.deployment.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsania.configurator.SecurityBean;
import com.melsania.deployment.DeploymentException;
import com.melsania.deployment.TestHome;
import com.melsania.security.TestKeys;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A signed bundle unpacked into config.temp, committed into config and rolled back, in process and from the command line. */
public class BundleUnpackerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File home;
	private TestKeys deployer;

	@Before
	public void setUp() throws Exception {
		home = tmp.newFolder( "home" );
		deployer = TestHome.make( home );
	}

	/** A bundle of release1: its own system properties (which the server keeps its own of) and one client NEW. */
	static LinkedHashMap release() {
		// A LinkedHashMap keeps insertion order, which sets the order in which TestHome.bundle
		// receives the entries.
		LinkedHashMap entries = new LinkedHashMap();
		// The bundled system configuration carries its own ServerName, "bundled", and
		// ServerTimeout 30, so commit can be checked for which values it keeps from each side.
		entries.put( "melsania/system/MelsaNiaConfig.xml", "<MelsaNiaConfig Version='3' Name='release1'><SystemProperties>"
			+ "<ServerName>bundled</ServerName></SystemProperties><ServiceProviderManager Name='SPM' ServerTimeout='30' ThreadCount='5'/></MelsaNiaConfig>" );
		entries.put( "melsania/Client/NEW/Client.xml", "<Client ClientId='NEW' Name='New client'/>" );
		return entries;
	}

	static X509Certificate[] trusted() throws Exception {
		SecurityBean security = new SecurityBean();
		security.initialise( null );
		return security.getTrustedCertificates();
	}

	@Test
	public void unpackCommitRollback() throws Exception {
		File bundle = TestHome.bundle( tmp.newFile( "bundle.zip" ), release(), deployer );
		new BundleUnpacker( bundle.getPath(), trusted() ).unpack();
		assertTrue( new File( home, "config/melsania/Client/DEMO/Client.xml" ).exists() );
		String staged = TestHome.read( new File( home, "config.temp/melsania/system/MelsaNiaConfig.xml" ) );
		// The staged copy keeps the release's Name and gains a DeploymentTimestamp attribute
		// during unpack.
		assertTrue( staged, staged.contains( "Name=\"release1\"" ) && staged.contains( "DeploymentTimestamp=" ) );

		// commit and rollback work only on the folders already on disk, so fresh instances without
		// a bundle path or certificates are enough.
		new BundleUnpacker( null, null ).commit();
		String live = TestHome.read( new File( home, "config/melsania/system/MelsaNiaConfig.xml" ) );
		// After commit the server keeps its own ServerName, localhost, takes ServerTimeout 30 from
		// the bundle and still has a Cluster element, which the bundle never had.
		assertTrue( live, live.contains( "<ServerName>localhost</ServerName>" ) && live.contains( "ServerTimeout=\"30\"" ) && live.contains( "<Cluster " ) );
		assertTrue( new File( home, "config/melsania/Client/NEW/Client.xml" ).exists() );
		// Client DEMO is not in the bundle and is gone after commit, so the bundle replaces the
		// client folders instead of merging into them.
		assertFalse( new File( home, "config/melsania/Client/DEMO" ).exists() );

		new BundleUnpacker( null, null ).rollback();
		assertTrue( new File( home, "config/melsania/Client/DEMO/Client.xml" ).exists() );
		assertFalse( new File( home, "config/melsania/Client/NEW" ).exists() );
		try {
			// The first rollback used up config.backup.
			new BundleUnpacker( null, null ).rollback();
			fail( "a second rollback has no backup" );
		} catch ( DeploymentException e ) {
			assertEquals( "No backup exists from previous commit!", e.getMessage() );
		}
	}

	/** The jar tool writes an entry for each folder ahead of its files. */
	@Test
	public void bundleWithFolderEntriesUnpacks() throws Exception {
		LinkedHashMap entries = new LinkedHashMap();
		// An empty entry for the melsania/ folder comes ahead of the release's files, as the jar
		// tool writes them.
		entries.put( "melsania/", "" );
		entries.putAll( release() );
		File bundle = TestHome.bundle( tmp.newFile( "bundle.zip" ), entries, deployer );
		new BundleUnpacker( bundle.getPath(), trusted() ).unpack();
		assertTrue( TestHome.read( new File( home, "config.temp/melsania/system/MelsaNiaConfig.xml" ) ).contains( "Name=\"release1\"" ) );
	}

	@Test
	public void bundleOfUntrustedSignerIsRefused() throws Exception {
		// The stranger's keys are not among the trusted certificates.
		File bundle = TestHome.bundle( tmp.newFile( "bundle.zip" ), release(), TestKeys.get( "CN=stranger" ) );
		try {
			new BundleUnpacker( bundle.getPath(), trusted() ).unpack();
			fail( "unpacked a bundle of an untrusted signer" );
		} catch ( DeploymentException e ) {
			assertTrue( e.getMessage(), e.getMessage().startsWith( "Unable to verify integrity and source" ) );
		}
		// The refusal comes before anything is staged.
		assertFalse( new File( home, "config.temp" ).exists() );
	}

	@Test
	public void commandLineUnpacksAndCommits() throws Exception {
		File bundle = TestHome.bundle( tmp.newFile( "bundle.zip" ), release(), deployer );
		// A child JVM on the test's classpath, with the home given as the XDISTHOME property;
		// stderr is merged so any failure text ends up in the assertion message.
		Process process = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "-cp", System.getProperty( "java.class.path" ),
			"-DXDISTHOME=" + home, BundleUnpacker.class.getName(), bundle.getPath() ).redirectErrorStream( true ).start();
		// All output is read before waitFor, so the child cannot block on a full pipe.
		String output = new String( process.getInputStream().readAllBytes() );
		assertEquals( output, 0, process.waitFor() );
		assertTrue( output, new File( home, "config/melsania/Client/NEW/Client.xml" ).exists() );
		// The old DEMO client in config.backup shows that the command line ran commit as well as
		// unpack.
		assertTrue( new File( home, "config.backup/melsania/Client/DEMO/Client.xml" ).exists() );
	}
}
