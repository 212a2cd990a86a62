package com.melsania.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.security.cert.X509Certificate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/** The deploying user's credential, made from a keystore and checked against the trusted certificates of the policy. */
public class CertificateTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static TestKeys john;
	private static TestKeys other;
	private X509Certificate trusted[];
	private Element credential;

	@BeforeClass
	public static void makeKeys() throws Exception {
		john = TestKeys.get( "CN=john" );
		other = TestKeys.get( "CN=other" );
	}

	@Before
	public void setUp() throws Exception {
		final File dir = tmp.getRoot();
		FileWriter out = new FileWriter( new File( dir, "SecurityPolicy.xml" ) );
		out.write( "<SecurityPolicy xmlns='" + FileSecurityBean.NAMESPACE + "'><Keystores>"
			+ "<Keystore Name='john' Type='CERT' File='" + john.saveCertificate( dir, "john" ) + "'/>"
			+ "</Keystores></SecurityPolicy>" );
		out.close();
		FileSecurityBean bean = new FileSecurityBean() {
			protected String getConfigRoot() {
				return dir.getPath() + File.separator;
			}
		};
		// initialise reads SecurityPolicy.xml under the overridden root; the trusted list read
		// next comes from its Keystore entry.
		bean.initialise( null );
		trusted = bean.getTrustedCertificates();

		X509CertificateParser parser = new X509CertificateParser( john.saveKeystore( dir, "john", "pw" ).getPath(), "john", "pw" );
		credential = new Certificate( "john", parser.getPrivateKey(), parser.getCertificateChain() ).toDocument().getDocumentElement();
	}

	@Test
	public void goodCertificate() throws Exception {
		Certificate cert = new Certificate( credential );
		assertTrue( cert.verify( trusted ) );
		assertEquals( "john", cert.getUsername() );
		assertEquals( "CN=john", cert.getSubjectDN() );
	}

	@Test
	public void tamperedCertificate() throws Exception {
		// Only the Username attribute changes; verify must then return false.
		credential.setAttribute( "Username", "admin" );
		assertFalse( new Certificate( credential ).verify( trusted ) );
	}

	@Test
	public void untrustedSigner() throws Exception {
		// other is a separate self-signed key, so john's credential has no trusted signer in this
		// list.
		assertFalse( new Certificate( credential ).verify( new X509Certificate[] { other.cert } ) );
	}
}
