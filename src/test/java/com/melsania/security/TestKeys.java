/*
 * Generates a 256-bit EC key pair with a self-signed X.509 v3 certificate for each distinguished
 * name. Each result is cached in a static table, so repeated get calls for one name in a JVM
 * return the same keys. Callers read the key and cert fields directly and use saveKeystore or
 * saveCertificate to write them where the code under test reads files.
 */
package com.melsania.security;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Hashtable;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;

/** A key pair with a self-signed certificate, made for a test. */
public class TestKeys {

	/**
	 * Keyed by distinguished name, holding the TestKeys made for it.
	 */
	private static Hashtable made = new Hashtable();

	public PrivateKey key;
	public X509Certificate cert;

	/** The keys of dn, made once for all tests. */
	public static TestKeys get( String dn ) throws Exception {
		TestKeys keys = (TestKeys) made.get( dn );
		if ( keys == null )
			made.put( dn, keys = new TestKeys( dn ) );
		return keys;
	}

	private TestKeys( String dn ) throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance( "EC" );
		gen.initialize( 256 );
		KeyPair pair = gen.generateKeyPair();
		X509V3CertificateGenerator certgen = new X509V3CertificateGenerator();
		// The serial comes from nanoTime, so certificates made one after another get different
		// serials.
		certgen.setSerialNumber( BigInteger.valueOf( System.nanoTime() ) );
		// Issuer equals subject, and the certificate is signed with its own key below: it is
		// self-signed.
		certgen.setIssuerDN( new X500Principal( dn ) );
		certgen.setSubjectDN( new X500Principal( dn ) );
		// Valid from a minute ago to a day ahead, so a small clock difference cannot make it not
		// yet valid.
		certgen.setNotBefore( new Date( System.currentTimeMillis() - 60000 ) );
		certgen.setNotAfter( new Date( System.currentTimeMillis() + 86400000 ) );
		certgen.setPublicKey( pair.getPublic() );
		certgen.setSignatureAlgorithm( "SHA256withECDSA" );
		key = pair.getPrivate();
		cert = certgen.generate( key );
	}

	/** Writes the key and certificate to a PKCS#12 keystore. */
	public File saveKeystore( File dir, String alias, String pass ) throws Exception {
		KeyStore store = KeyStore.getInstance( "PKCS12" );
		// Loading with nulls creates an empty keystore to fill.
		store.load( null, null );
		// The chain is just the self-signed certificate.
		store.setKeyEntry( alias, key, pass.toCharArray(), new X509Certificate[] { cert } );
		File file = new File( dir, alias + ".p12" );
		FileOutputStream ostr = new FileOutputStream( file );
		store.store( ostr, pass.toCharArray() );
		ostr.close();
		return file;
	}

	/** Writes the certificate (DER) to a .cer file. */
	public File saveCertificate( File dir, String name ) throws Exception {
		File file = new File( dir, name + ".cer" );
		FileOutputStream ostr = new FileOutputStream( file );
		// getEncoded gives the DER bytes, with no PEM armour.
		ostr.write( cert.getEncoded() );
		ostr.close();
		return file;
	}
}
