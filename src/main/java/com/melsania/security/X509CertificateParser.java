package com.melsania.security;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import org.apache.log4j.Logger;

/*============================================================================*/
/**
		Opens a user's keystore (PKCS#12 for .p12 and .pfx files, JKS otherwise)
		and gives the private key and certificate chain stored under an alias.
	 */
/*============================================================================*/
public class X509CertificateParser {

	private static Logger cat = Logger.getLogger( X509CertificateParser.class );

	private PrivateKey key;
	private X509Certificate chain[];

	/**
	 * @param path the keystore file
	 * @param alias the name of the key entry
	 * @param passphrase the password of the keystore and of the key
	 * @throws Exception when the keystore cannot be read or holds no key under alias
	 */
	public X509CertificateParser( String path, String alias, String passphrase )
			throws Exception {
		String lower = path.toLowerCase();
		KeyStore store = KeyStore.getInstance( lower.endsWith( ".p12" ) || lower.endsWith( ".pfx" ) ? "PKCS12" : "JKS" );
		InputStream istr = new FileInputStream( path );
		try {
			store.load( istr, passphrase.toCharArray() );
		} finally {
			istr.close();
		}
		Key found = store.getKey( alias, passphrase.toCharArray() );
		if ( !( found instanceof PrivateKey ) )
			throw new Exception( "Keystore " + path + " holds no private key named " + alias );
		key = (PrivateKey) found;
		Certificate certs[] = store.getCertificateChain( alias );
		chain = new X509Certificate[ certs.length ];
		for ( int i = 0; i < certs.length; i++ )
			chain[ i ] = (X509Certificate) certs[ i ];
		cat.debug( "Opened keystore " + path + " for " + chain[ 0 ].getSubjectX500Principal() );
	}

	/**
	 * The certificate chain of the key, the key's own certificate first.
	 */
	public X509Certificate[] getCertificateChain() {
		return chain;
	}

	public PrivateKey getPrivateKey() {
		return key;
	}
}
