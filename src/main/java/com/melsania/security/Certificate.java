package com.melsania.security;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.SimpleTimeZone;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*============================================================================*/
/**
		The credential of the user who sends a deployment request: the user
		name and a timestamp signed with the user's private key, with the
		certificate chain of that key. It travels as the Certificate child of
		the request:

		<pre>
		&lt;Certificate xmlns="http://www.openjawtech.com/xDistributor/security"
		    Username="john" Timestamp="2024-05-01T10:00:00.0123 +0000"&gt;
		  &lt;X509Certificate&gt;Base64 DER, the user's own certificate first&lt;/X509Certificate&gt;
		  &lt;Signature&gt;Base64 signature of "Username\nTimestamp" (UTF-8)&lt;/Signature&gt;
		&lt;/Certificate&gt;
		</pre>
	 */
/*============================================================================*/
public class Certificate {

	private static Logger cat = Logger.getLogger( Certificate.class );

	private String username;
	private String timestamp;
	private X509Certificate chain[];
	private byte signature[];

	/**
	 * Signs a new credential for username with the user's key.
	 * 
	 * @param key the user's private key
	 * @param chain the certificate chain of key, its own certificate first
	 */
	public Certificate( String username, PrivateKey key, X509Certificate chain[] )
			throws Exception {
		this.username = username;
		this.timestamp = serialiseTimestamp( new Date().getTime() );
		this.chain = chain;
		Signature signer = Signature.getInstance( getAlgorithm( key.getAlgorithm() ) );
		signer.initSign( key );
		signer.update( getSignedData() );
		this.signature = signer.sign();
	}

	/**
	 * Reads a credential from its Certificate element.
	 */
	public Certificate( Element elem )
			throws Exception {
		username = elem.getAttribute( "Username" );
		timestamp = elem.getAttribute( "Timestamp" );
		CertificateFactory factory = CertificateFactory.getInstance( "X.509" );
		ArrayList certs = new ArrayList();
		for ( Node node = elem.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if ( FileSecurityBean.isElement( node, "X509Certificate" ) )
				certs.add( factory.generateCertificate( new ByteArrayInputStream( decode( node ) ) ) );
			else if ( FileSecurityBean.isElement( node, "Signature" ) )
				signature = decode( node );
		}
		chain = (X509Certificate[]) certs.toArray( new X509Certificate[ certs.size() ] );
	}

	private static byte[] decode( Node node ) {
		return Base64.getMimeDecoder().decode( node.getTextContent().trim() );
	}

	private byte[] getSignedData()
			throws Exception {
		return ( username + "\n" + timestamp ).getBytes( "UTF-8" );
	}

	private static String getAlgorithm( String keyAlgorithm ) {
		return "SHA256with" + ( keyAlgorithm.equals( "EC" ) ? "ECDSA" : keyAlgorithm );
	}

	/**
	 * Returns a document whose root is the Certificate element.
	 */
	public Document toDocument()
			throws ParserConfigurationException, java.security.cert.CertificateEncodingException {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElementNS( FileSecurityBean.NAMESPACE, "Certificate" );
		root.setAttribute( "Username", username );
		root.setAttribute( "Timestamp", timestamp );
		for ( int i = 0; i < chain.length; i++ ) {
			Element cert = doc.createElementNS( FileSecurityBean.NAMESPACE, "X509Certificate" );
			cert.appendChild( doc.createTextNode( Base64.getEncoder().encodeToString( chain[ i ].getEncoded() ) ) );
			root.appendChild( cert );
		}
		Element sig = doc.createElementNS( FileSecurityBean.NAMESPACE, "Signature" );
		sig.appendChild( doc.createTextNode( Base64.getEncoder().encodeToString( signature ) ) );
		root.appendChild( sig );
		doc.appendChild( root );
		return doc;
	}

	/**
	 * True when the signature is right for the key of the first certificate
	 * and the chain leads to one of the trusted certificates.
	 */
	public boolean verify( X509Certificate trusted[] ) {
		if ( chain.length == 0 || signature == null ) {
			cat.error( "Credential of " + username + " carries no certificate or signature" );
			return false;
		}
		try {
			Signature verifier = Signature.getInstance( getAlgorithm( chain[ 0 ].getPublicKey().getAlgorithm() ) );
			verifier.initVerify( chain[ 0 ].getPublicKey() );
			verifier.update( getSignedData() );
			if ( !verifier.verify( signature ) ) {
				cat.error( "Signature of the credential of " + username + " is wrong" );
				return false;
			}
		} catch ( Exception thrown ) {
			cat.error( "Unable to check the credential of " + username + ": " + thrown.getMessage() );
			return false;
		}
		return isTrusted( chain, trusted );
	}

	/**
	 * True when every certificate of chain is valid now and signed by the next
	 * one, up to a certificate that is trusted or is signed by a trusted one.
	 */
	public static boolean isTrusted( X509Certificate chain[], X509Certificate trusted[] ) {
		try {
			for ( int i = 0; i < chain.length; i++ ) {
				chain[ i ].checkValidity();
				for ( int j = 0; j < trusted.length; j++ ) {
					if ( chain[ i ].equals( trusted[ j ] ) )
						return true;
				}
				if ( i + 1 < chain.length ) {
					if ( chain[ i + 1 ].getBasicConstraints() < 0 )
						throw new java.security.cert.CertificateException( chain[ i + 1 ].getSubjectX500Principal() + " is not a certificate authority" );
					chain[ i ].verify( chain[ i + 1 ].getPublicKey() );
					continue;
				}
				for ( int j = 0; j < trusted.length; j++ ) {
					if ( trusted[ j ].getSubjectX500Principal().equals( chain[ i ].getIssuerX500Principal() ) && isSignedBy( chain[ i ], trusted[ j ].getPublicKey() ) )
						return true;
				}
			}
			cat.error( "No trusted certificate found for " + chain[ 0 ].getSubjectX500Principal() );
		} catch ( Exception thrown ) {
			cat.error( "Certificate chain of " + chain[ 0 ].getSubjectX500Principal() + " is invalid: " + thrown.getMessage() );
		}
		return false;
	}

	private static boolean isSignedBy( X509Certificate cert, PublicKey key ) {
		try {
			cert.verify( key );
			return true;
		} catch ( Exception thrown ) {
			return false;
		}
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Time the credential was made, in milliseconds.
	 */
	public long getTimestamp() {
		try {
			return getFormat().parse( timestamp ).getTime();
		} catch ( Exception thrown ) {
			cat.error( "Invalid credential timestamp " + timestamp );
			return 0;
		}
	}

	/**
	 * Subject of the user's certificate.
	 */
	public String getSubjectDN() {
		return chain.length == 0 ? null : chain[ 0 ].getSubjectDN().getName();
	}

	private static SimpleDateFormat getFormat() {
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSSS Z" );
		fmt.setTimeZone( new SimpleTimeZone( 0, "GMT+0" ) );
		return fmt;
	}

	/**
	 * Formats a time as the policy and deployment timestamps are written, in
	 * GMT, e.g. "2024-05-01T10:00:00.0123 +0000".
	 */
	public static String serialiseTimestamp( long when ) {
		return getFormat().format( new Date( when ) );
	}
}
