package com.melsania.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*============================================================================*/
/**
		Security bean backed by the file SecurityPolicy.xml in the folder given
		by getConfigRoot():

		<pre>
		&lt;SecurityPolicy xmlns="http://www.openjawtech.com/xDistributor/security"&gt;
		  &lt;Users&gt;
		    &lt;User Name="admin" Digest="..."&gt;&lt;Group Name="admin"/&gt;&lt;/User&gt;
		  &lt;/Users&gt;
		  &lt;Resources&gt;
		    &lt;Resource Name="admin"&gt;
		      &lt;Allow Group="admin"/&gt;
		      &lt;Resource Name="security.do"/&gt;
		    &lt;/Resource&gt;
		    &lt;Resource Name="rules"&gt;
		      &lt;Resource Name="editor.do" Parameters="Type Code"&gt;
		        &lt;Allow Group="editor" Access="X"/&gt;
		      &lt;/Resource&gt;
		    &lt;/Resource&gt;
		    &lt;Resource Name="xDistributor"&gt;&lt;Allow Group="editor" Access="R"/&gt;&lt;/Resource&gt;
		  &lt;/Resources&gt;
		  &lt;Keystores&gt;
		    &lt;Keystore Name="deploy" Type="CERT" File="/path/deploy.cer"/&gt;
		    &lt;Keystore Name="client" Type="PKCS12" File="client.p12" Password="..."/&gt;
		  &lt;/Keystores&gt;
		&lt;/SecurityPolicy&gt;
		</pre>

		A resource name is a path ("admin/security.do"); getResourceXPath turns
		it into the XPath of its Resource element below Resources. A resource
		that is not in the policy falls back to its nearest listed ancestor, and
		the nearest of these that has Allow children decides: the user is
		allowed when an Allow names the user (User) or one of the user's
		groups (Group) and its Access, when present, holds every letter asked
		for. With no such Allow the user is denied. Page actions are checked
		for access "X", with the values of the action's Parameters appended to
		the resource name; readers of configuration parts ask for "R".
		Keystore entries of Type CERT are the trusted certificates; a relative
		File is taken from the folder of SecurityPolicy.xml.
	 */
/*============================================================================*/
public abstract class FileSecurityBean {

	private static Logger cat = Logger.getLogger( FileSecurityBean.class );
	private static boolean debug = cat.isDebugEnabled();

	public static final String NAMESPACE = "http://www.openjawtech.com/xDistributor/security";

	/** Session attributes of the logged-in user. */
	public static final String USERNAME = "xRezLoginUsername";
	public static final String GROUPS = "xRezLoginGroups";
	public static final String KEYSTORE = "xRezLoginKeystore";

	/** Access asked for page actions. */
	public static final String EXECUTE = "X";

	/** Maps HTTP parameters before they become resource levels; none by default. */
	protected ActionParameterMapper mapper = null;

	private Document policy = null;
	private long modified = 0;
	private X509Certificate trusted[] = null;
	private XPath xpath = null;

	/**
	 * Folder of SecurityPolicy.xml, ending with a separator.
	 */
	protected abstract String getConfigRoot();

	private File getPolicyFile() {
		return new File( getConfigRoot() + "SecurityPolicy.xml" );
	}

	/**
	 * Returns the policy, reading the file again when it has changed since the
	 * last read.
	 */
	private synchronized Document getPolicy()
			throws Exception {
		File file = getPolicyFile();
		if ( policy == null || file.lastModified() != modified ) {
			long stamp = file.lastModified();
			policy = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( file );
			modified = stamp;
			if ( debug ) cat.debug( "Read security policy " + file );
		}
		return policy;
	}

	/**
	 * Reads the policy and the trusted certificates.
	 * 
	 * @param context not used: the policy is always the file under getConfigRoot()
	 */
	public void initialise( Object context )
			throws Exception {
		getPolicy();
		trusted = readKeystore();
	}

	/**
	 * Returns a copy of the policy for the caller to read or change; see
	 * setSecurityPolicy. An empty policy is returned when the file cannot be
	 * read.
	 * 
	 * @param context not used: the policy is always the file under getConfigRoot()
	 */
	public Document getSecurityPolicy( Object context ) {
		try {
			return (Document) getPolicy().cloneNode( true );
		} catch ( Exception thrown ) {
			cat.error( "Unable to read security policy " + getPolicyFile() + ": " + thrown.getMessage() );
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				doc.appendChild( doc.createElementNS( NAMESPACE, "SecurityPolicy" ) );
				return doc;
			} catch ( Exception ex ) {
				throw new IllegalStateException( ex.getMessage() );
			}
		}
	}

	/**
	 * Writes the policy to SecurityPolicy.xml.
	 */
	public synchronized void setSecurityPolicy( Document doc )
			throws IOException {
		File file = getPolicyFile();
		OutputStream ostr = new FileOutputStream( file );
		try {
			TransformerFactory.newInstance().newTransformer().transform( new DOMSource( doc ), new StreamResult( ostr ) );
		} catch ( Exception thrown ) {
			throw new IOException( "Unable to write security policy " + file + ": " + thrown.getMessage(), thrown );
		} finally {
			ostr.close();
		}
		policy = null;
		trusted = null;
	}

	/**
	 * Digest stored as User/@Digest: Base64 of the SHA-256 of
	 * "user:password" in UTF-8.
	 */
	public String getDigest( String user, String pass ) {
		try {
			MessageDigest md = MessageDigest.getInstance( "SHA-256" );
			byte digest[] = md.digest( ( user + ":" + pass ).getBytes( "UTF-8" ) );
			return Base64.getEncoder().encodeToString( digest );
		} catch ( Exception thrown ) {
			throw new IllegalStateException( "Unable to compute password digest: " + thrown.getMessage() );
		}
	}

	/**
	 * XPath of the Resource element of a resource name, relative to the
	 * Resources element: here the whole name is one Resource.
	 */
	public String getResourceXPath( String name ) {
		return "/Resource[@Name = " + literal( name ) + "]";
	}

	/**
	 * XPath string literal of s.
	 */
	protected static String literal( String s ) {
		if ( s.indexOf( '\'' ) < 0 )
			return "'" + s + "'";
		if ( s.indexOf( '"' ) < 0 )
			return "\"" + s + "\"";
		StringBuffer buf = new StringBuffer( "concat('" );
		for ( int i = 0; i < s.length(); i++ ) {
			char c = s.charAt( i );
			if ( c == '\'' )
				buf.append( "', \"'\", '" );
			else
				buf.append( c );
		}
		buf.append( "')" );
		return buf.toString();
	}

	/**
	 * Returns the Resource element of name or of its nearest listed ancestor,
	 * or null.
	 */
	private synchronized Element findResource( Document doc, String name )
			throws Exception {
		Element resources = getChild( doc.getDocumentElement(), "Resources" );
		if ( resources == null )
			return null;
		ArrayList levels = new ArrayList();
		StringTokenizer tok = new StringTokenizer( name, "/" );
		while ( tok.hasMoreTokens() )
			levels.add( tok.nextToken() );
		for ( int n = levels.size(); n > 0; n-- ) {
			StringBuffer buf = new StringBuffer();
			for ( int i = 0; i < n; i++ ) {
				if ( i > 0 ) buf.append( '/' );
				buf.append( levels.get( i ) );
			}
			String xpath = "." + getResourceXPath( buf.toString() );
			if ( this.xpath == null )
				this.xpath = XPathFactory.newInstance().newXPath();
			Node node = (Node) this.xpath.evaluate( xpath, resources, XPathConstants.NODE );
			if ( node != null )
				return (Element) node;
		}
		return null;
	}

	/**
	 * Checks whether the user, or one of the groups, has the given access to
	 * a resource, e.g. authorise( user, groups, "R", "xDistributor/Client/ABC" ).
	 */
	public boolean authorise( String user, String groups[], String access, String resource ) {
		try {
			for ( Element node = findResource( getPolicy(), resource ); isElement( node, "Resource" ); node = (Element) node.getParentNode() ) {
				boolean listed = false;
				for ( Node child = node.getFirstChild(); child != null; child = child.getNextSibling() ) {
					if ( !isElement( child, "Allow" ) )
						continue;
					listed = true;
					if ( isAllowed( (Element) child, user, groups, access ) )
						return true;
				}
				if ( listed )
					break;
			}
		} catch ( Exception thrown ) {
			cat.error( "Unable to authorise " + user + " for " + resource + ": " + thrown.getMessage() );
		}
		if ( debug ) cat.debug( user + " is denied " + access + " on " + resource );
		return false;
	}

	private boolean isAllowed( Element allow, String user, String groups[], String access ) {
		String rights = allow.getAttribute( "Access" );
		if ( rights.length() > 0 ) {
			for ( int i = 0; i < access.length(); i++ ) {
				if ( rights.indexOf( access.charAt( i ) ) < 0 )
					return false;
			}
		}
		String name = allow.getAttribute( "User" );
		if ( name.length() > 0 && name.equals( user ) )
			return true;
		name = allow.getAttribute( "Group" );
		if ( name.length() > 0 && groups != null ) {
			for ( int i = 0; i < groups.length; i++ ) {
				if ( name.equals( groups[ i ] ) )
					return true;
			}
		}
		return false;
	}

	/**
	 * Resource name of a page action: the URL path without its leading "/",
	 * followed by the value of each parameter that the action's Resource lists
	 * in its Parameters attribute, in that order, up to the first one without
	 * a value. Values go through the mapper first.
	 */
	private String getActionResource( String url, Map parameters ) {
		String name = url.startsWith( "/" ) ? url.substring( 1 ) : url;
		StringBuffer buf = new StringBuffer( name );
		try {
			Element action = findResource( getPolicy(), name );
			if ( action == null )
				return name;
			StringTokenizer tok = new StringTokenizer( action.getAttribute( "Parameters" ) );
			while ( tok.hasMoreTokens() ) {
				String param = tok.nextToken();
				String value = (String) parameters.get( param );
				if ( mapper != null )
					value = mapper.map( param, value );
				if ( value == null || value.length() == 0 )
					break;
				buf.append( '/' );
				buf.append( value );
			}
		} catch ( Exception thrown ) {
			cat.error( "Unable to read resource " + name + ": " + thrown.getMessage() );
		}
		return buf.toString();
	}

	/**
	 * Checks whether the logged-in user may run the page action url with the
	 * parameters of the request.
	 */
	public boolean authorise( String url, HttpServletRequest request ) {
		HttpSession session = request.getSession();
		String user = (String) session.getAttribute( USERNAME );
		String groups[] = (String[]) session.getAttribute( GROUPS );
		HashMap parameters = new HashMap();
		Enumeration names = request.getParameterNames();
		while ( names.hasMoreElements() ) {
			String name = (String) names.nextElement();
			parameters.put( name, request.getParameter( name ) );
		}
		return authorise( user, groups, EXECUTE, getActionResource( url, parameters ) );
	}

	/**
	 * Returns those of values for which the user may run the page action url
	 * when parameter name has that value and the other parameters are those
	 * of properties.
	 */
	public String[] authorise( String user, String groups[], String url, HashMap properties, String name, String values[] ) {
		ArrayList allowed = new ArrayList();
		for ( int i = 0; i < values.length; i++ ) {
			HashMap parameters = new HashMap( properties );
			parameters.put( name, values[ i ] );
			if ( authorise( user, groups, EXECUTE, getActionResource( url, parameters ) ) )
				allowed.add( values[ i ] );
		}
		return (String[]) allowed.toArray( new String[ allowed.size() ] );
	}

	/**
	 * Name of the logged-in user, or null.
	 */
	public static String getUsername( HttpServletRequest request ) {
		HttpSession session = request.getSession( false );
		return session == null ? null : (String) session.getAttribute( USERNAME );
	}

	/**
	 * Keeps the user's opened keystore in the session (see getPrivateKey).
	 */
	public void loadKeystore( HttpServletRequest request, X509CertificateParser parser ) {
		request.getSession().setAttribute( KEYSTORE, parser );
	}

	/**
	 * Private key of the keystore the user opened with loadKeystore, or null.
	 */
	public PrivateKey getPrivateKey( HttpServletRequest request ) {
		X509CertificateParser parser = (X509CertificateParser) request.getSession().getAttribute( KEYSTORE );
		return parser == null ? null : parser.getPrivateKey();
	}

	/**
	 * Reads the certificates of a DER or PEM file.
	 */
	public X509Certificate[] loadCertificate( String path )
			throws Exception {
		InputStream istr = new FileInputStream( path );
		try {
			Object certs[] = CertificateFactory.getInstance( "X.509" ).generateCertificates( istr ).toArray();
			X509Certificate result[] = new X509Certificate[ certs.length ];
			System.arraycopy( certs, 0, result, 0, certs.length );
			return result;
		} finally {
			istr.close();
		}
	}

	/**
	 * Reads the certificates of every Keystore of Type CERT. Files that cannot
	 * be read are logged and left out.
	 */
	protected X509Certificate[] readKeystore() {
		ArrayList certs = new ArrayList();
		Document doc = getSecurityPolicy( null );
		Element keystores = getChild( doc.getDocumentElement(), "Keystores" );
		for ( Node node = keystores == null ? null : keystores.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if ( !isElement( node, "Keystore" ) || !( (Element) node ).getAttribute( "Type" ).equals( "CERT" ) )
				continue;
			String path = getKeystoreFile( (Element) node );
			try {
				X509Certificate loaded[] = loadCertificate( path );
				for ( int i = 0; i < loaded.length; i++ )
					certs.add( loaded[ i ] );
			} catch ( Exception thrown ) {
				cat.error( "Unable to read trusted certificate " + path + ": " + thrown.getMessage() );
			}
		}
		return (X509Certificate[]) certs.toArray( new X509Certificate[ certs.size() ] );
	}

	/**
	 * Path of the File of a Keystore entry; a relative one is taken from the
	 * folder of SecurityPolicy.xml.
	 */
	public String getKeystoreFile( Element keystore ) {
		File file = new File( keystore.getAttribute( "File" ) );
		return file.isAbsolute() ? file.getPath() : new File( getConfigRoot(), file.getPath() ).getPath();
	}

	/**
	 * The trusted certificates (Keystore entries of Type CERT).
	 */
	public X509Certificate[] getTrustedCertificates() {
		X509Certificate result[] = trusted;
		if ( result == null )
			trusted = result = readKeystore();
		return result;
	}

	/**
	 * True if node is an element of that name, in any or no namespace.
	 */
	static boolean isElement( Node node, String name ) {
		if ( node == null || node.getNodeType() != Node.ELEMENT_NODE )
			return false;
		String local = node.getLocalName();
		if ( local == null )
			local = node.getNodeName().substring( node.getNodeName().indexOf( ':' ) + 1 );
		return name.equals( local );
	}

	/**
	 * First child element of that name, or null.
	 */
	static Element getChild( Node parent, String name ) {
		for ( Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if ( isElement( node, name ) )
				return (Element) node;
		}
		return null;
	}
}
