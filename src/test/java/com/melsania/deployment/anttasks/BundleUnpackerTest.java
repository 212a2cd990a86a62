/*
 * Builds a home that trusts the deployer and a bundle of two entries signed by the deployer. It
 * then runs the build file's default target with the home and bundle passed as the xdist and
 * bundle properties, and checks the files it left.
 */
package com.melsania.deployment.anttasks;

import static org.junit.Assert.assertTrue;

import com.melsania.deployment.TestHome;
import com.melsania.security.TestKeys;

import java.io.File;
import java.util.LinkedHashMap;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The build file src/main/ant/unbundle.xml run in Ant: its <unbundle> task unpacks and commits a signed bundle. */
public class BundleUnpackerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void buildFileUnbundles() throws Exception {
		File home = tmp.newFolder( "home" );
		TestKeys deployer = TestHome.make( home );
		LinkedHashMap entries = new LinkedHashMap();
		entries.put( "melsania/system/MelsaNiaConfig.xml", "<MelsaNiaConfig Version='3' Name='release2'><SystemProperties/></MelsaNiaConfig>" );
		entries.put( "melsania/Supplier/NEW/Supplier.xml", "<Supplier Code='NEW' Name='New supplier'/>" );
		File bundle = TestHome.bundle( tmp.newFile( "bundle.zip" ), entries, deployer );
		// With XDISTHOME cleared, the home reaches the task only through the xdist property.
		System.clearProperty( "XDISTHOME" );

		Project project = new Project();
		project.init();
		project.setUserProperty( "xdist", home.getPath() );
		project.setUserProperty( "bundle", bundle.getPath() );
		ProjectHelper.configureProject( project, new File( "src/main/ant/unbundle.xml" ) );
		project.executeTarget( project.getDefaultTarget() );

		assertTrue( new File( home, "config/melsania/Supplier/NEW/Supplier.xml" ).exists() );
		// The bundle text used Name='release2', so finding Name="release2" shows the file was
		// written out from parsed XML, not copied byte for byte.
		assertTrue( TestHome.read( new File( home, "config/melsania/system/MelsaNiaConfig.xml" ) ).contains( "Name=\"release2\"" ) );
		// DEMO's client file was not in the bundle, so its presence shows the previous
		// configuration was copied to config.backup.
		assertTrue( new File( home, "config.backup/melsania/Client/DEMO/Client.xml" ).exists() );
	}
}
