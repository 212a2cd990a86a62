package com.melsania.security.jar;

import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.CertPath;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

/*============================================================================*/
/**
		Signs a deployment bundle (a JAR file) with a user's key, as the jarsigner
		tool does, through the JDK's jdk.security.jarsigner API.
	 */
/*============================================================================*/
public class JarSigner {

	private static Logger cat = Logger.getLogger( JarSigner.class );

	private PrivateKey key;
	private X509Certificate chain[];
	private String alias;

	/**
	 * @param key the signer's private key
	 * @param chain the certificate chain of key, its own certificate first
	 * @param alias the signer's name; it names the signature files in META-INF
	 */
	public JarSigner( PrivateKey key, X509Certificate chain[], String alias ) {
		this.key = key;
		this.chain = chain;
		this.alias = alias;
	}

	/**
	 * Signature file name from the alias, as jarsigner makes it: up to 8 of
	 * the characters A-Z, 0-9, _ and -, others turned into _.
	 */
	private String getSignerName() {
		if ( alias == null || alias.length() == 0 )
			return "SIGNER";
		StringBuffer buf = new StringBuffer();
		for ( int i = 0; i < alias.length() && i < 8; i++ ) {
			char c = Character.toUpperCase( alias.charAt( i ) );
			buf.append( ( c >= 'A' && c <= 'Z' ) || ( c >= '0' && c <= '9' ) || c == '-' ? c : '_' );
		}
		return buf.toString();
	}

	/**
	 * Writes the signed copy of jar to ostr.
	 */
	public void sign( JarFile jar, OutputStream ostr )
			throws Exception {
		CertPath path = CertificateFactory.getInstance( "X.509" ).generateCertPath( Arrays.asList( chain ) );
		jdk.security.jarsigner.JarSigner signer = new jdk.security.jarsigner.JarSigner.Builder( key, path ).signerName( getSignerName() ).build();
		signer.sign( jar, ostr );
		cat.debug( "Signed " + jar.getName() + " as " + getSignerName() );
	}
}
