/*
 * Builds a signed deployment bundle of the master configuration for cluster "local" and checks
 * what ends up in it. The static pack helper runs the whole-configuration steps first, then five
 * steps for every client and supplier code, then compresses and signs with the given keys under
 * the alias "deployer"; ServerTest reuses it to build an upload. The test puts a parameter token
 * into the DEMO client file and packs. It then checks that the Base64 text decodes to the home's
 * packed.zip, that the jar verifies, and that compiled rules, tables and the replaced Mailhost
 * value are inside.
 */
package com.melsania.deployment.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.SecurityBean;
import com.melsania.deployment.TestHome;
import com.melsania.security.TestKeys;
import com.melsania.security.jar.JarVerifier;
import com.melsania.utils.Base64;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.jar.JarFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The master configuration packed for cluster "local": parameters replaced, services compiled, signed and Base64-encoded. */
public class BundlePackerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Packs every client and supplier of the master set of the home for cluster local, signed by keys. */
	public static BundlePacker pack( TestKeys keys ) throws Exception {
		BundlePacker packer = new BundlePacker( "", "local", "john", "127.0.0.1" );
		packer.packMelsaNiaConfig();
		packer.packHelperMethods();
		packer.packClientTransforms();
		ConfigBeanBase master = new ConfigBeanBase();
		// The two type names drive one loop: "Client" takes its codes from getClients, and any
		// other name takes them from getSuppliers.
		String types[] = { "Client", "Supplier" };
		for ( int t = 0; t < types.length; t++ ) {
			String codes[] = types[ t ].equals( "Client" ) ? master.getClients() : master.getSuppliers();
			for ( int i = 0; i < codes.length; i++ ) {
				// For each code the steps run in this order: config, services, compiling the
				// packed services, tables, then transforms.
				packer.packConfig( types[ t ], codes[ i ] );
				packer.packServices( types[ t ], codes[ i ] );
				packer.compileServices( types[ t ], codes[ i ] );
				packer.packTables( types[ t ], codes[ i ] );
				packer.packTransforms( types[ t ], codes[ i ] );
			}
		}
		// Compression runs once, after every code is packed, and signing comes after it.
		packer.compress();
		packer.sign( keys.key, new X509Certificate[] { keys.cert }, "deployer" );
		return packer;
	}

	@Test
	public void packsSignedBundle() throws Exception {
		File home = tmp.newFolder( "home" );
		TestKeys deployer = TestHome.make( home );
		File client = new File( home, "config/melsania/Client/DEMO/Client.xml" );
		// The live DEMO file gets the @@MailHost@@ token, so the packed copy checked at the end
		// shows whether the packer put the cluster's value back.
		Files.write( client.toPath(), TestHome.read( client ).replace( "Mailhost=\"localhost\"", "Mailhost=\"@@MailHost@@\"" ).getBytes( "UTF-8" ) );

		String encoded = pack( deployer ).encode();

		File packed = new File( home, "packed.zip" );
		// The encoded string has to decode byte for byte to the packed.zip that packing left in
		// the home.
		assertArrayEquals( Files.readAllBytes( packed.toPath() ), Base64.decode( encoded ) );
		SecurityBean security = new SecurityBean();
		security.initialise( null );
		JarFile jar = new JarFile( packed );
		// The signature is checked against the certificates the SecurityBean loads when it is
		// given no argument.
		new JarVerifier( security.getTrustedCertificates() ).verify( jar );
		assertNotNull( jar.getEntry( "compiledRules/Client/DEMO/com/melsania/rules/Client/CDEMO/OTAPingRQAggregationRules.class" ) );
		assertNotNull( jar.getEntry( "melsania/Client/DEMO/tables/markup.xml" ) );
		String packedClient = new String( jar.getInputStream( jar.getEntry( "melsania/Client/DEMO/Client.xml" ) ).readAllBytes(), "UTF-8" );
		jar.close();
		assertTrue( packedClient, packedClient.contains( "Mailhost=\"localhost\"" ) );
	}
}
