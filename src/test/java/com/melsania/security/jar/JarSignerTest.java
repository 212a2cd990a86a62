/*
 * Builds a zip holding one MelsaNiaConfig.xml entry, signs it with john's key and certificate into
 * a second file through JarSigner, and checks JarVerifier against that output. Verification passes
 * when john's certificate is trusted. It must throw SecurityException when an .xml entry's bytes
 * are swapped after signing, or when only other's certificate is trusted. assertRefused turns the
 * expected SecurityException into a pass and a normal return into a failure.
 */
package com.melsania.security.jar;

import static org.junit.Assert.fail;

import com.melsania.security.TestKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A deployment bundle signed with the user's key, then verified against the trusted certificates. */
public class JarSignerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static TestKeys john;
	private static TestKeys other;
	private File signed;

	@BeforeClass
	public static void makeKeys() throws Exception {
		john = TestKeys.get( "CN=john" );
		other = TestKeys.get( "CN=other" );
	}

	@Before
	public void setUp() throws Exception {
		File bundle = tmp.newFile( "packed.zip" );
		ZipOutputStream zip = new ZipOutputStream( new FileOutputStream( bundle ) );
		zip.putNextEntry( new ZipEntry( "melsania/system/MelsaNiaConfig.xml" ) );
		zip.write( "<MelsaNiaConfig Version='3'/>".getBytes() );
		zip.close();
		signed = tmp.newFile( "packed.zip_signed" );
		FileOutputStream ostr = new FileOutputStream( signed );
		// sign reads the unsigned bundle and writes the signed result to ostr, which is closed
		// only after sign returns.
		new JarSigner( john.key, new X509Certificate[] { john.cert }, "john.smith@host" ).sign( new JarFile( bundle ), ostr );
		ostr.close();
	}

	@Test
	public void signedBundleVerifies() throws Exception {
		// No assertion: the test passes only if verify returns without throwing.
		new JarVerifier( new X509Certificate[] { john.cert } ).verify( new JarFile( signed ) );
	}

	@Test
	public void tamperedBundleFails() throws Exception {
		File tampered = tmp.newFile( "tampered.zip" );
		JarFile jar = new JarFile( signed );
		ZipOutputStream zip = new ZipOutputStream( new FileOutputStream( tampered ) );
		// Copies every entry of the signed file, signature files included, so the signatures
		// remain but no longer match the changed data.
		for ( Enumeration e = jar.entries(); e.hasMoreElements(); ) {
			JarEntry entry = (JarEntry) e.nextElement();
			zip.putNextEntry( new ZipEntry( entry.getName() ) );
			InputStream istr = jar.getInputStream( entry );
			// Version 3 becomes 4 in the .xml entry; every other entry is copied byte for byte.
			zip.write( entry.getName().endsWith( ".xml" ) ? "<MelsaNiaConfig Version='4'/>".getBytes() : istr.readAllBytes() );
			istr.close();
		}
		zip.close();
		assertRefused( new X509Certificate[] { john.cert }, tampered );
	}

	@Test
	public void untrustedSignerFails() throws Exception {
		assertRefused( new X509Certificate[] { other.cert }, signed );
	}

	private void assertRefused( X509Certificate trusted[], File file ) throws Exception {
		try {
			new JarVerifier( trusted ).verify( new JarFile( file ) );
		} catch ( SecurityException expected ) {
			return;
		}
		fail( "bundle accepted" );
	}
}
