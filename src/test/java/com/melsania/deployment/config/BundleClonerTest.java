/*
 * Calls the BundleCloner constructor only for its effect: copying the master configuration into
 * sets/s1/config. The copy is then loaded through ConfigBeanBase.setConfigSet, and the master's
 * own entry for the set is checked.
 */
package com.melsania.deployment.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.deployment.TestHome;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/** The master configuration cloned into a new configuration set, which the master then lists. */
public class BundleClonerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void clonesMasterIntoNewSet() throws Exception {
		File home = tmp.newFolder( "home" );
		TestHome.make( home );
		new BundleCloner( "", "s1", "Summer prices", "john", "127.0.0.1" );

		File set = new File( home, "sets/s1/config" );
		// Client services, client tables, suppliers and helpers are each checked, so every branch
		// of the tree must be copied.
		assertTrue( new File( set, "Client/DEMO/services/OTA_HotelAvailRQ.xml" ).exists() );
		assertTrue( new File( set, "Client/DEMO/tables/markup.xml" ).exists() );
		assertTrue( new File( set, "Supplier/LOOP/Supplier.xml" ).exists() );
		assertTrue( new File( set, "helpers/MathUtilities.xml" ).exists() );
		ConfigBeanBase clone = new ConfigBeanBase();
		clone.setConfigSet( "s1", "john", "127.0.0.1" );
		// The clone carries no RulesDeployment; only the master lists configuration sets.
		assertNull( MelsaNiaXPathAPI.selectSingleNode( clone.getConfig(), "MelsaNiaConfig/RulesDeployment" ) );
		assertTrue( Arrays.asList( clone.getClients() ).contains( "DEMO" ) );

		// A new ConfigBeanBase with no set chosen reads the master, whose entry for s1 keeps the
		// user and description given to the cloner.
		Element entry = (Element) MelsaNiaXPathAPI.selectSingleNode( new ConfigBeanBase().getConfig(), "MelsaNiaConfig/RulesDeployment/Configurations/Configuration[@Name='s1']" );
		assertEquals( "john", entry.getAttribute( "User" ) );
		assertEquals( "Summer prices", MelsaNiaXPathAPI.selectSingleNodeAsString( entry, "Description" ) );
	}
}
