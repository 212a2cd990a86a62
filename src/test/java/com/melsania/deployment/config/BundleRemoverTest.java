/*
 * Removes configuration set s1 from a test home. The test builds the set by copying the master
 * configuration into sets/s1/config and adding a one-byte compiled class under
 * sets/s1/compiledRules. It also appends a Configuration entry named s1 to the master
 * configuration. The BundleRemover constructor does the removal on its own. The checks cover the
 * config folder, the entry, the ConfigException when switching to s1, and the whole set folder
 * being gone after that attempt.
 */
package com.melsania.deployment.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsania.configurator.ConfigBeanConfigurator;
import com.melsania.configurator.ConfigException;
import com.melsania.configurator.SampleHome;
import com.melsania.deployment.TestHome;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A configuration set with files removed: its folder and its Configuration entry in the master configuration. */
public class BundleRemoverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void removesSetWithFiles() throws Exception {
		File home = tmp.newFolder( "home" );
		TestHome.make( home );
		SampleHome.copy( new File( home, "config/melsania" ), new File( home, "sets/s1/config" ) );
		File compiled = new File( home, "sets/s1/compiledRules/Client/DEMO/OTA_PingRQ.class" );
		compiled.getParentFile().mkdirs();
		// The class file is written so that sets/s1 still has content after its config folder is
		// removed.
		Files.write( compiled.toPath(), new byte[] { 1 } );
		ConfigBeanConfigurator cfg = new ConfigBeanConfigurator();
		cfg.setConfigSet( "", "john", "127.0.0.1" );
		Document doc = cfg.getConfig();
		Element configs = (Element) MelsaNiaXPathAPI.selectSingleNode( doc, "MelsaNiaConfig/RulesDeployment/Configurations" );
		Element entry = doc.createElement( "Configuration" );
		entry.setAttribute( "Name", "s1" );
		configs.appendChild( entry );
		// The edited document is stored back so that the remover, given cfg.getConfig(), finds the
		// s1 entry.
		cfg.setConfig( doc );

		new BundleRemover( cfg, cfg.getConfig(), "s1" );
		assertFalse( new File( home, "sets/s1/config" ).exists() );
		// This null check holds only because the added s1 entry is the only Configuration under
		// Configurations.
		assertNull( MelsaNiaXPathAPI.selectSingleNode( cfg.getConfig(), "MelsaNiaConfig/RulesDeployment/Configurations/Configuration" ) );

		// what the set left (its compiled rules) goes when the removed set is asked for again
		try {
			cfg.setConfigSet( "s1", "john", "127.0.0.1" );
			fail( "switched to a removed set" );
		} catch ( ConfigException e ) {
			// Only the "does not exist" part of the message is relied on.
			assertTrue( e.getMessage(), e.getMessage().contains( "does not exist" ) );
		}
		assertFalse( new File( home, "sets/s1" ).exists() );
	}
}
