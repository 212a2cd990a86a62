package com.melsania.security.jar;

import com.melsania.security.Certificate;

import java.io.InputStream;
import java.security.CodeSigner;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

/*============================================================================*/
/**
		Verifies a signed deployment bundle: every entry outside META-INF must
		match its digest and be signed by a certificate chain that leads to one
		of the trusted certificates.
	 */
/*============================================================================*/
public class JarVerifier {

	private static Logger cat = Logger.getLogger( JarVerifier.class );

	private X509Certificate trusted[];

	public JarVerifier( X509Certificate trusted[] ) {
		this.trusted = trusted;
	}

	/**
	 * Throws when an entry is unsigned, altered, or not signed by a trusted
	 * signer. jar must have been opened with verification on (the default).
	 */
	public void verify( JarFile jar )
			throws Exception {
		byte buf[] = new byte[ 8192 ];
		int signed = 0;
		Enumeration entries = jar.entries();
		while ( entries.hasMoreElements() ) {
			JarEntry entry = (JarEntry) entries.nextElement();
			if ( entry.isDirectory() || entry.getName().startsWith( "META-INF/" ) )
				continue;
			// Reading the entry to its end checks its digest (SecurityException when altered).
			InputStream istr = jar.getInputStream( entry );
			try {
				while ( istr.read( buf ) != -1 );
			} finally {
				istr.close();
			}
			if ( !isTrusted( entry.getCodeSigners() ) )
				throw new SecurityException( "Entry " + entry.getName() + " of " + jar.getName() + " is not signed by a trusted signer" );
			signed++;
		}
		if ( signed == 0 )
			throw new SecurityException( jar.getName() + " holds no signed entries" );
		cat.debug( "Verified " + signed + " entries of " + jar.getName() );
	}

	private boolean isTrusted( CodeSigner signers[] ) {
		for ( int i = 0; signers != null && i < signers.length; i++ ) {
			List certs = signers[ i ].getSignerCertPath().getCertificates();
			X509Certificate chain[] = (X509Certificate[]) certs.toArray( new X509Certificate[ certs.size() ] );
			if ( Certificate.isTrusted( chain, trusted ) )
				return true;
		}
		return false;
	}
}
