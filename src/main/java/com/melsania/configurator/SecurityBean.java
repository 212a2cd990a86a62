package com.melsania.configurator;

import com.melsania.security.ActionParameterMapper;
import com.melsania.security.FileSecurityBean;
import com.melsania.security.X509CertificateParser;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*============================================================================*/
/**
		Security bean backed by the SecurityPolicy.xml file. It manages user
		accounts, keystores and pending certificate requests. Checking whether
		a certificate is trusted is delegated to the SecurityBeanRuntime class.
	 */
/*============================================================================*/
/**
*	This utility class can generate the initial "users" block of the 
*	SecurityPolicy.xml file from a standard text file. That text file should
*	contain the username and password of all the accounts to be created (with
*	the two values separated by two spaces), e.g.
*
*	guest  guest
*	john.smith  mypass
*	etc
**/
public class SecurityBean
		extends FileSecurityBean {

	private static Logger cat = Logger.getLogger( SecurityBean.class );
	private static boolean debug = cat.isDebugEnabled();

	public SecurityBean() {
		// Installing this mapper makes a blank Stage parameter resolve to the __ALL__ resource.
		mapper = new xDistributorActionParameterMapper();
	}

	/**
	 * The returned path ends with a separator so file names can be appended directly. If XDISTHOME
	 * is unset, StringBuffer.append writes the text "null" at the start.
	 */
	protected String getConfigRoot() {
		StringBuffer buf = new StringBuffer();
		buf.append( System.getProperty( "XDISTHOME" ) );
		buf.append( File.separator );
		buf.append( "config" );
		buf.append( File.separator );
		buf.append( "melsania" );
		buf.append( File.separator );
		buf.append( "system" );
		buf.append( File.separator );
		return buf.toString();
	}

	/**
			xDistributor uses a 2-level hierarchy in the XPath query for Resource
			objects, so we must adjust the xpath for the base resource query so 
			that users set roles on the 2nd-level resources (the action) and not 
			on the 1st-level resources (the menu name). E.g. pa/pa_credit_card
			should secure as a single node, not a tree.
	 */
	public String getResourceXPath( String name ) {
		StringTokenizer tok = new StringTokenizer( name, "/" );
		StringBuffer buf = new StringBuffer();
		while ( tok.hasMoreTokens() ) {
			String token = tok.nextToken();
			buf.append( "/Resource[@Name = " );
			buf.append( literal( token ) );
			buf.append( "]" );
		}
		return buf.toString();
	}

	/**
	 * Load the specified certificate
	 * 
	 * @param request a reference to the current client's HttpServletRequest object
	 * @param alias the alias name of the certificate/keystore to load
	 * @param passphrase the passphrase of the keystore
	 */
	public void loadKeystore( HttpServletRequest request, String alias, String passphrase )
			throws Exception {
		// Load the keystore file path from the current Security Policy
		Document doc = getSecurityPolicy( null );
		// Any Keystore entry with this Name matches, whatever its Type, including PENDING ones.
		Element elem = findKeystore( doc, alias );
		if ( elem == null )
			throw new Exception( "Keystore " + alias + " does not exist." );
		String path = getKeystoreFile( elem );
		// Open and add the keystore to the master security context
		X509CertificateParser parser = new X509CertificateParser( path, alias, passphrase );
		loadKeystore( request, parser );
	}

	/**
	 * Users already in the policy are reported and left unchanged. Nothing is written until every
	 * line has been read, so all new users are saved with one setSecurityPolicy call at the end.
	 */
	private void importUsers( FileReader reader )
			throws IOException {
		// Load the existing Security Policy
		Document doc = super.getSecurityPolicy( null );
		String query = "/SecurityPolicy/Users";
		// Select the Users element
		Element users = (Element) MelsaNiaXPathAPI.selectSingleNode( doc, "/SecurityPolicy/Users" );
		// Read lines from the text file. Each line should contain a username and
		// password separated by two spaces, e.g.
		//
		//   guest  guest
		//   john.smith  mypass
		//   etc
		BufferedReader brdr = new BufferedReader( reader );
		String line;
		System.out.println( "==================================================" );
		System.out.println( "Adding new users to SecurityPolicy.xml file" );
		System.out.println( "--------------------------------------------------" );
		while ( ( line = brdr.readLine() ) != null ) {
			// Trim the line of any whitespace, and ignore empty lines.
			line = line.trim();
			if ( line.length() == 0 ) continue;
			// Now extract the username/password details
			int j = line.indexOf( "  " );
			if ( j > -1 ) {
				String user = line.substring( 0, j ).trim();
				String pass = line.substring( j + 1 ).trim();
				if ( user.length() > 0 && pass.length() > 0 ) {
					// Check if this user already exists
					query = "/SecurityPolicy/Users/User[@Name = '" + user + "']";
					Element elem = (Element) MelsaNiaXPathAPI.selectSingleNode( doc, query );
					if ( elem != null ) {
						System.out.println( "The security policy already contains user " + user );
					} else {
						String digest = getDigest( user, pass );
						System.out.println( "Adding: Username: " + user + ", Digest: " + digest );
						elem = doc.createElementNS( "http://www.openjawtech.com/xDistributor/security","User" );
						elem.setAttribute( "Name", user );
						elem.setAttribute( "Digest", digest );
						users.appendChild( elem );
					}
				} else {
					System.out.println( "Unable to parse line: " + line );
				}
			} else {
				System.out.println( "Unable to parse line: " + line );
			}
		}
		System.out.println( "--------------------------------------------------" );
		// Now save the changes back into the security policy
		super.setSecurityPolicy( doc );
	}

	/**
	 * Plain holder for the attributes of one PENDING Keystore entry.
	 */
	private class Pending {

		public String alias;
		public String username;
		public String address;
		public String timestamp;
	}

	/**
	 * Only entries whose Type is PENDING are returned. When there are none, the result is an empty
	 * array, not null.
	 */
	private Pending[] getPendingCertificates() {
		Document doc = getSecurityPolicy( null );
		NodeList list = MelsaNiaXPathAPI.selectNodeList( doc, "/SecurityPolicy/Keystores/Keystore" );
		if ( list == null || list.getLength() == 0 )
			return new Pending[ 0 ];
		ArrayList acc = new ArrayList();
		for ( int i = 0; i < list.getLength(); i++ ) {
			Element elem = (Element) list.item( i );
			String type = elem.getAttribute( "Type" );
			if ( ( type == null ) || !type.equals( "PENDING" ) )
				continue;
			Pending pending = new Pending();
			pending.alias = elem.getAttribute( "Name" );
			pending.username = elem.getAttribute( "Username" );
			pending.address = elem.getAttribute( "Address" );
			pending.timestamp = elem.getAttribute( "Timestamp" );
			acc.add( pending );
		}
		return (Pending[]) acc.toArray( new Pending[ acc.size() ] );
	}

	/**
	 * Returns the first certificate in the file of the first PENDING entry named alias that has a
	 * non-empty File attribute. Returns null when no entry qualifies.
	 */
	private X509Certificate getPendingCertificate( String alias )
			throws Exception {
		Document doc = getSecurityPolicy( null );
		NodeList list = MelsaNiaXPathAPI.selectNodeList( doc, "/SecurityPolicy/Keystores/Keystore" );
		if ( ( list == null ) || ( list.getLength() == 0 ) ) {
			return null;
		}
		for ( int i = 0; i < list.getLength(); i++ ) {
			Element elem = (Element) list.item( i );
			String type = elem.getAttribute( "Type" );
			String name = elem.getAttribute( "Name" );
			if ( !type.equals( "PENDING" ) ) {
				continue;
			}
			if ( !name.equals( alias ) ) {
				continue;
			}
			// This is the pending certificate we're after, so load from disk
			String path = elem.getAttribute( "File" );
			if ( path == null || path.length() <= 0 ) {
				continue;
			}
			X509Certificate certs[] = loadCertificate( path );
			return certs[ 0 ];
		}
		return null;
	}

	/**
	 * The Alias line is left out when alias is null or empty. Both validity times are printed in
	 * GMT.
	 */
	private String getCertificateDetails( String alias, X509Certificate cert ) {
		StringBuffer buf = new StringBuffer();
		if ( alias != null && alias.length() > 0 ) {
			buf.append( "Alias:     " );
			buf.append( alias );
			buf.append( '\n' );
		}
		buf.append( "Type:      " );
		buf.append( cert.getType() );
		buf.append( '\n' );
		buf.append( "Issuer:    " );
		buf.append( cert.getIssuerDN().getName() );
		buf.append( '\n' );
		buf.append( "Subject:   " );
		buf.append( cert.getSubjectDN().getName() );
		buf.append( '\n' );
		buf.append( "Version:   " );
		buf.append( cert.getVersion() );
		buf.append( '\n' );
		buf.append( "Valid:     From " );
		buf.append( serialiseTimestamp( cert.getNotBefore().getTime() ) );
		buf.append( " to " );
		buf.append( serialiseTimestamp( cert.getNotAfter().getTime() ) );
		buf.append( '\n' );
		buf.append( "Signature: " );
		buf.append( cert.getSigAlgName() );
		buf.append( '\n' );
		return buf.toString();
	}

	/**
	 * Creates the certificates folder if needed. An alias whose canonical file does not sit
	 * directly in that folder throws IllegalArgumentException, so "../x" or "a/b" cannot write
	 * elsewhere. An IOException while resolving the path is reported the same way.
	 */
	private String getCertificatePath( String alias ) {
		StringBuffer buf = new StringBuffer();
		buf.append( System.getProperty( "XDISTHOME" ) );
		buf.append( File.separator );
		buf.append( "config" );
		buf.append( File.separator );
		buf.append( "melsania" );
		buf.append( File.separator );
		buf.append( "certificates" );
		File file = new File( buf.toString() );
		file.mkdirs();
		File cert = new File( file, alias + ".cer" );
		try {
			File parent = cert.getCanonicalFile().getParentFile();
			if ( parent == null || !parent.equals( file.getCanonicalFile() ) )
				throw new IllegalArgumentException( "Invalid certificate alias " + alias );
		} catch ( IOException ex ) {
			throw new IllegalArgumentException( "Invalid certificate alias " + alias );
		}
		buf.append( File.separator );
		buf.append( alias );
		buf.append( ".cer" );
		return buf.toString();
	}

	/**
	 * Returns the first Keystore whose Name equals alias, of any Type, or null if none matches.
	 */
	private Element findKeystore( Document doc, String alias ) {
		NodeList list = MelsaNiaXPathAPI.selectNodeList( doc, "/SecurityPolicy/Keystores/Keystore" );
		if ( list == null )
			return null;
		for ( int i = 0; i < list.getLength(); i++ ) {
			Element elem = (Element) list.item( i );
			if ( elem.getAttribute( "Name" ).equals( alias ) )
				return elem;
		}
		return null;
	}

	/**
	 * A new entry is created under Keystores, and Keystores itself is created if absent. An
	 * existing PENDING entry with the same alias is reused, and its .cer file is overwritten. Any
	 * other Type is refused, so trusted entries are never replaced.
	 */
	public void addPendingCertificate( X509Certificate cert, String alias,
			String username, String address )
			throws Exception {
		Document doc = getSecurityPolicy( null );
		Element root = doc.getDocumentElement();
		// Insert the pending certificate into the Security Policy
		Element elem = findKeystore( doc, alias );
		if ( elem == null ) {
			Element keystores = (Element) DOMUtilities.getChildNode( root, "Keystores" );
			if ( keystores == null ) {
				keystores = doc.createElementNS( "http://www.openjawtech.com/xDistributor/security","Keystores" );
				root.appendChild( keystores );
			}
			// Add the pending certificate
			elem = doc.createElementNS( "http://www.openjawtech.com/xDistributor/security","Keystore" );
			keystores.appendChild( elem );
		} else {
			String type = elem.getAttribute( "Type" );
			if ( !type.equals( "PENDING" ) ) {
				throw new Exception( "A trusted certificate or keystore with alias " + alias + " already exists. Please use a different alias for this certificate." );
			}
		}
		// Now write the certificate to disk
		String path = getCertificatePath( alias );
		FileOutputStream ostr = null;
		try {
			ostr = new FileOutputStream( path );
			byte buf[] = cert.getEncoded();
			ostr.write( buf );
			ostr.flush();
		} catch ( Throwable thrown ) {
			throw new Exception( "Unable to write certificate " + alias + " to file " + path + " : " + thrown.getMessage(), thrown );
		} finally {
			try {
				if ( ostr != null )
					ostr.close();
			} catch ( Throwable ex ) {
			}
		}
		elem.setAttribute( "Type", "PENDING" );
		elem.setAttribute( "Name", alias );
		elem.setAttribute( "File", path );
		elem.setAttribute( "Username", username );
		elem.setAttribute( "Address", address );
		elem.setAttribute( "Timestamp", createTimestamp() );
		// Now save the changes back into the security policy
		setSecurityPolicy( doc );
	}

	private void approvePendingCertificate( String alias )
			throws Exception {
		// Find the pending certificate and change its type
		Document doc = getSecurityPolicy( null );
		NodeList list = MelsaNiaXPathAPI.selectNodeList( doc, "/SecurityPolicy/Keystores/Keystore" );
		if ( ( list == null ) || ( list.getLength() == 0 ) ) {
			throw new Exception( "Pending certificate " + alias + " does not exist!" );
		}
		for ( int i = 0; i < list.getLength(); i++ ) {
			Element elem = (Element) list.item( i );
			String type = elem.getAttribute( "Type" );
			String name = elem.getAttribute( "Name" );
			// Only the first matching PENDING entry is approved, by changing its Type to CERT in
			// place.
			if ( type.equals( "PENDING" ) && name.equals( alias ) ) {
				// This is the pending certificate we're after
				elem.setAttribute( "Type", "CERT" );
				// Now save the changes back into the security policy
				super.setSecurityPolicy( doc );
				return;
			}
		}
		throw new Exception( "Pending certificate " + alias + " does not exist!" );
	}

	private void rejectPendingCertificate( String alias )
			throws Exception {
		Document doc = getSecurityPolicy( null );
		NodeList list = MelsaNiaXPathAPI.selectNodeList( doc, "/SecurityPolicy/Keystores/Keystore" );
		if ( ( list == null ) || ( list.getLength() == 0 ) ) {
			throw new Exception( "Pending certificate " + alias + " does not exist!" );
		}
		for ( int i = 0; i < list.getLength(); i++ ) {
			Element elem = (Element) list.item( i );
			String type = elem.getAttribute( "Type" );
			String name = elem.getAttribute( "Name" );
			// Only the policy entry is removed. The .cer file written by addPendingCertificate
			// stays on disk.
			if ( type.equals( "PENDING" ) && name.equals( alias ) ) {
				// This is the pending certificate we're after
				Element parent = (Element) elem.getParentNode();
				parent.removeChild( elem );
				// Now save the changes back into the security policy
				super.setSecurityPolicy( doc );
				return;
			}
		}
		throw new Exception( "Pending certificate " + alias + " does not exist!" );
	}

	private String createTimestamp() {
		return serialiseTimestamp( new Date().getTime() );
	}

	private String serialiseTimestamp( long when ) {
		Date date = new Date( when );
		// Set the timezone explicitly to zulu time
		SimpleTimeZone tz = new SimpleTimeZone( 0, "GMT+0" );
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSSS Z" );
		fmt.setTimeZone( tz );
		return fmt.format( date );
	}

	/**
			A simple class to implement the interface that maps HTTP parameters 
			before they are turned into Resource names. We map a blank Stage
			HTTP parameter into the string "__ALL__".
		 */
	public class xDistributorActionParameterMapper
			implements ActionParameterMapper {

		/**
		 * Null names or values pass through unchanged. Only the exact pair Stage with "" is
		 * mapped.
		 */
		public String map( String name, String value ) {
			// Sanity check
			if ( name == null ) return value;
			if ( value == null ) return value;
			// A blank Stage value maps to the resource name of the shared
			// (__ALL__) stage.
			if ( !name.equals( "Stage" ) ) return value;
			if ( !value.equals( "" ) ) return value;
			return "__ALL__";
		}
	}

	/**
	 * Exits with -1, so callers never continue after a failed argument check.
	 */
	static private void usage() {
		System.err.println( "USAGE:" );
		System.err.println( "security import <filename> (imports user accounts)" );
		System.err.println( "security list              (list certificate requests)" );
		System.err.println( "security details <alias>   (displays certificate request details)" );
		System.err.println( "security approve <alias>   (approves a certificate request)" );
		System.err.println( "security reject <alias>    (rejects a certificate request)" );
		System.err.println( "security validate <cert    (checks if a certificate is trusted)" );
		System.exit( -1 );
	}

	static public void main( String args[] ) {
		try {
			SecurityBean bean = new SecurityBean();
			bean.initialise( null );
			// Handle the command line parameters
			if ( args.length < 1 )
				usage();
			String option = args[ 0 ];
			if ( option.equals( "validate" ) ) { // security validate <certificate>
				if ( args.length < 2 )
					usage();
				// The success message prints only if test returns without throwing. Any exception
				// reaches the catch below and exits with -1.
				SecurityBeanRuntime.getInstance().test( args[ 1 ] );
				System.out.println( "Certificate is a trusted certificate!" );
			} else if ( option.equals( "import" ) ) { // security import <filename>
				if ( args.length < 2 )
					usage();
				bean.importUsers( new FileReader( args[ 1 ] ) );
			} else if ( option.equals( "list" ) ) { // security list
				Pending pending[] = bean.getPendingCertificates();
				for ( int i = 0; i < pending.length; i++ ) {
					System.out.println( "Certificate \"" + pending[ i ].alias + "\" requested by " + pending[ i ].username + "@" + pending[ i ].address + " at " + pending[ i ].timestamp );
				}
			} else if ( option.equals( "details" ) ) { // security details <alias>
				if ( args.length < 2 )
					usage();
				X509Certificate cert = bean.getPendingCertificate( args[ 1 ] );
				if ( cert == null )
					throw new Exception( "Pending certificate " + args[ 1 ] + " does not exist!" );
				System.out.println( bean.getCertificateDetails( args[ 1 ], cert ) );
			} else if ( option.equals( "approve" ) ) { // security approve <alias>
				if ( args.length < 2 )
					usage();
				bean.approvePendingCertificate( args[ 1 ] );
			} else if ( option.equals( "reject" ) ) { // security reject <alias>
				if ( args.length < 2 )
					usage();
				bean.rejectPendingCertificate( args[ 1 ] );
			} else {
				usage();
			}
			// Exit 0 is reached only when the chosen option completed without an exception.
			System.exit( 0 );
		} catch ( Exception thrown ) {
			System.err.println( "Error: " + thrown.getMessage() );
			System.exit( -1 );
		}
	}
}
