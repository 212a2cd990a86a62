/*
 * Loads private keys and trusted certificates from a policy document, the JVM's cacerts file and
 * the javax.net.ssl.keyStore properties, and uses them to set up HTTPS connections. reset builds
 * every collection in locals and then assigns them to the fields, which the inner key manager and
 * trust manager read during handshakes. newURL gives https URLs a StreamHandler whose
 * openConnection builds an SSLContext from those two managers and installs a verifier that matches
 * the peer certificate's CN against the host. The trust manager extends the peer's chain up to a
 * trusted certificate, then checks dates, issuer names, signatures and CA extensions link by link.
 * The constructor is private, so callers go through getInstance.
 */
package com.melsania.configurator;

import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Relies on the superclass for getSecurityPolicy, getKeystoreFile and readKeystore, whose results
 * feed reset.
 */
public class SecurityBeanRuntime extends SecurityBean
{

 	private static Logger cat = Logger.getLogger( SecurityBeanRuntime.class );
 	/**
 	 * Evaluated once at class load, so a later change of the logger level does not switch the
 	 * guarded debug output on or off.
 	 */
 	private static boolean debug = cat.isDebugEnabled();

 	/**
 	 * Volatile so the unsynchronized read in getInstance sees a fully constructed instance that
 	 * another thread published in getInstanceSync.
 	 */
 	private static volatile SecurityBeanRuntime singleton = null;

 	/**
 	 * Valid trusted certificates from the policy keystore followed by those from cacerts;
 	 * duplicates across the two sources are kept.
 	 */
 	private ArrayList trusted = null;
 	/**
 	 * Subject X500Principal mapped to the list of trusted certificates with that subject; the
 	 * trust manager looks up both subjects and issuers here.
 	 */
 	private Map       issuers = null;
 	/**
 	 * Key name mapped to private key; the key name is the configured keystore Name, or the entry
 	 * alias when no name is given.
 	 */
 	private Map       keys    = null;
 	/**
 	 * Key name mapped to the X509Certificate[] chain that goes with the private key of the same
 	 * name.
 	 */
 	private Map       chains  = null;
 	/**
 	 * Issuer DN string and subject DN string mapped to the lists of key names indexed under them,
 	 * read by the key manager's getAliases.
 	 */
 	private Map       aliases = null;

 	private SecurityBeanRuntime()
 	{
 		// Every source is read during construction, so the first getInstance call pays for all
 		// keystore and file I/O.
 		reset();
 	}

 	private static synchronized SecurityBeanRuntime getInstanceSync()
 	{
 		if (singleton == null)
 		{
 			singleton = new SecurityBeanRuntime();
 		}
 		return singleton;
 	}

 	public static SecurityBeanRuntime getInstance()
 	{
 		// Fast path without locking once the singleton exists; only the first callers contend for
 		// the lock.
 		if (singleton != null) return singleton;
 		return getInstanceSync();
 	}

 	private String getDefaultKeystorePath()
 	{
 		// Builds <java.home>/lib/security/cacerts with the platform separator; both the key and
 		// the trusted-certificate loaders read this file.
 		StringBuffer buf = new StringBuffer();
 		buf.append( System.getProperty("java.home") );
  		buf.append( File.separator );
 		buf.append( "lib" );
 		buf.append( File.separator );
 		buf.append( "security" );
 		buf.append( File.separator );
 		buf.append( "cacerts" );
 		return buf.toString();
 	}

 	/**
 	 * Sources are read in a fixed order and keys.put replaces earlier entries, so a later source
 	 * wins when two keys share a name, while the alias lists keep growing with every copy.
 	 */
 	public void reset()
 	{
 		/* Read private keys configuration */
 		final Map keys    = Collections.synchronizedMap( new HashMap() );
 		final Map aliases = Collections.synchronizedMap( new HashMap() );
 		final Map chains  = Collections.synchronizedMap( new HashMap() );
 		// The source loaders log and skip what they cannot load, so a missing or broken keystore
 		// leaves fewer keys rather than aborting the reset.
 		getKeyStores( keys, aliases, chains );
 		getDefaultKeyStores( keys, aliases, chains );
 		getSystemKeystores( keys, aliases, chains );

 		/* Read trusted certificates configured in xDistributor and the JVM */
 		final ArrayList certs = new ArrayList();
 		getTrustedCertificates( certs );
 		getDefaultTrustedCertificates( certs );

 		/* Add each X.509 certificate as a trusted unit, and
 		   remember unit by subject X.500 principal name. */
 		final Map issuers = Collections.synchronizedMap( new HashMap() );
 		// Certificates that share a subject end up in one list in load order, e.g. a renewed CA
 		// certificate and its older copy both under the same principal.
 		for (int i = 0; i < certs.size(); i++)
 		{
 			X509Certificate cert = (X509Certificate)certs.get( i );
 			X500Principal dname = cert.getSubjectX500Principal();
 			List list = (List)issuers.get( dname );
 			if (list == null)
 			{
 				list = new ArrayList();
 				issuers.put( dname, list );
 			}
 			list.add( cert );
 		}

 		// Fields are replaced only after all loading is done, so a running reset does not empty
 		// the maps that connections are reading.
 		this.keys    = keys;
 		this.aliases = aliases;
 		this.chains  = chains;
 		this.trusted = certs;
 		this.issuers = issuers;
 	}

 	/*
 	 * Adds private keys configured in the xDistributor application
 	 * to the list of keys and trusted certificates used in communication
 	 * with other servers.
 	 */
 	private void getKeyStores( Map keys, Map aliases, Map chains )
 	{
 		if (debug) cat.debug( "Reading private keys configured in xDistributor." );
 		// The policy document comes from the superclass; each Keystore element under
 		// SecurityPolicy/Keystores is one candidate store.
 		final Document policy = getSecurityPolicy( null );
 		final String xpath = "/SecurityPolicy/Keystores/Keystore";
 		final NodeList keystores = MelsaNiaXPathAPI.selectNodeList( policy, xpath );
 		for (int i = 0; i < keystores.getLength(); i++)
 		{
 			final Element keystore = (Element)keystores.item(i);
 			final String type = keystore.getAttribute( "Type" );
 			// Entries with any other Type are skipped without a log message.
 			if (type.equals( "PKCS12" ) || type.equals( "JKS" ))
 			{
 				final String pass = keystore.getAttribute( "Password" );
 				// A store with no password is skipped here, so getKeyStore's own empty-password
 				// check is not reached from this path.
 				if (pass == null || pass.length() == 0) continue;
 				// This Name becomes the key name for every key entry of the store, so a store with
 				// two key entries keeps only the last one under that name.
 				final String name = keystore.getAttribute( "Name" );
 				final String file = getKeystoreFile( keystore );
 				try
 				{
 					// The store type is derived from the file extension in getKeyStore, not from
 					// the Type attribute; Type="PKCS12" with a file ending in .jks loads as JKS.
 					KeyStore store = getKeyStore( file, name, pass );
 					setKeyStore( store, name, pass, keys, aliases, chains );
 				}
 				catch ( Throwable e )
 				{
 					cat.error( "Error loading keystore " + name + ": " + e.getMessage() );
 				}
 			}
 		}
 	}

 	/*
 	 * Adds private keys configured for JVM's default keystore
 	 * to the list of keys and trusted certificates used in communication
 	 * with other servers.
 	 */
 	private void getDefaultKeyStores( Map keys, Map aliases, Map chains )
 	{
 		final String path = getDefaultKeystorePath();

 		if (debug) cat.debug( "Reading private keys configured in JVM: " + path );
 		try
 		{
 			final FileInputStream istr = new FileInputStream( path );
 			final KeyStore store = KeyStore.getInstance( "JKS" );
 			// A null password loads the store without the integrity check, which is enough to read
 			// its entries; the stream is closed even when load fails.
 			try { store.load( istr, null ); } finally { istr.close(); }
 			// Name is null, so each key entry of this store is stored under its own alias; the
 			// fixed string is the password used to recover the private keys.
 			setKeyStore( store, null, "changeit", keys, aliases, chains );
 		}
 		catch ( Throwable e )
 		{
 			cat.error( "Error reading keystores configured for JVM in " + path + ": " + e.getMessage() );
 			if (debug) cat.debug( e.getMessage(), e );
 		}
 	}

 	/*
 	 * Adds keystore configured by system properties
 	 * javax.net.ssl.keyStore and javax.net.ssl.keyStorePassword
 	 * to the list of keys and trusted certificates used in communication
 	 * with other servers.
 	 */
 	private void getSystemKeystores( Map keys, Map aliases, Map chains )
 	{
 		// Each of the three early returns leaves the maps untouched when the property setup is
 		// incomplete.
 		final String path = System.getProperty("javax.net.ssl.keyStore");
 		if (path == null || path.length() == 0)
 		{
 			if (debug) cat.debug( "System property javax.net.ssl.keyStore is not in use - no default SSL client certificate set." );
 			return;
 		}

 		final File file = new File( path );
 		if (!file.exists())
 		{
 			if (debug) cat.debug( "System property javax.net.ssl.keyStore points to invalid path " + path + " - no default SSL client certificate set." );
 			return;
 		}

 		final String pass = System.getProperty("javax.net.ssl.keyStorePassword");
 		if (pass == null || pass.length() == 0)
 		{
 			if (debug) cat.debug( "No SSL client authentication keystore password set in property javax.net.ssl.keyStorePassword - no default SSL client certificate set." );
 			return;
 		}

 		try
 		{
 			final FileInputStream istr = new FileInputStream( file );
 			final KeyStore store = KeyStore.getInstance( "JKS" );
 			// Always loaded as JKS, whatever the file's extension.
 			try { store.load( istr, pass.toCharArray() ); } finally { istr.close(); }
 			// The same password that unlocked the store is used to recover each private key, and
 			// keys are stored under their aliases.
 			setKeyStore( store, null, pass, keys, aliases, chains );
 		}
 		catch ( Throwable e )
 		{
 			cat.error( "Error reading keystores configured for JVM in " + path + ": " + e.getMessage() );
 			if (debug) cat.debug( e.getMessage(), e );
 		}
 	}

 	/**
 	 * For each key entry, builds its X.509 chain, drops it if the leaf is outside its validity
 	 * dates, then stores chain and key under the key name and indexes that name by the leaf's
 	 * issuer and subject DN strings.
 	 */
 	private void setKeyStore( KeyStore store, String name, String pass, Map keys, Map aliases, Map chains )
 	{
 		try
 		{
 			final Enumeration saliases = store.aliases();
 			while (saliases.hasMoreElements())
 			{
 				final String alias = (String)saliases.nextElement();
 				// Trusted-certificate entries are ignored here; only entries that hold a private
 				// key are used.
 				if (!store.isKeyEntry( alias )) continue;

 				final String keyname = name == null ? alias : name;
 				try
 				{
 					X509Certificate chain[];
 					Certificate certs[] = store.getCertificateChain( alias );
 					// Some entries have no chain, only a single certificate; that certificate
 					// becomes a one-element chain.
 					if (certs == null)
 					{
 						Certificate single = store.getCertificate( alias );
 						if (single == null)
 						{
 							cat.error( "No certificate chain for keystore alias " + alias );
 							continue;
 						}
 						certs = new Certificate[]{ single };
 					}

 					chain = new X509Certificate[ certs.length ];
 					for (int j = 0; j < chain.length; j++)
 					{
 						// A non-X.509 certificate throws ClassCastException here, which the catch
 						// below logs before moving on to the next alias.
 						chain[ j ] = (X509Certificate)certs[ j ];
 					}

 					/*
 					 * According to docs for KeyStore: "The returned chain is an
 					 * ordered list of Certificates, with the
 					 * end/client/subject/owner Certificate at the beginning and
 					 * the self-signed CA Certificate at the end."
 					 */

 					final X509Certificate cert = chain[0];
 					try
 					{
 						// Only the leaf's dates are checked; expired intermediates in the chain
 						// are still stored.
 						cert.checkValidity();
 					}
 					catch ( Throwable e )
 					{
 						cat.error( "Certificate in keystore " + name + " [" + cert.getSubjectDN() + "] has expired - discarding key!" );
 						continue;
 					}
 					chains.put( keyname, chain );

 					/* Populate key */
 					keys.put( keyname, store.getKey( alias, pass.toCharArray() ) );

 					/* Populate index on issuer */
					final String issuer = cert.getIssuerDN().toString();
					// Indexing by issuer DN lets a server that lists that CA as acceptable find
					// this key, e.g. a key whose leaf is issued by "CN=Root" is offered when the
					// server requests "CN=Root".
					ArrayList names = (ArrayList)aliases.get( issuer );
					if (names == null)
					{
						aliases.put( issuer, names = new ArrayList() );
					}
					names.add( keyname );
 					if (debug) cat.debug( "Storing SSL client certificate as trusted by " + issuer );

 					/* Populate index on subject */
  					final String subject = cert.getSubjectDN().toString();
 					// Indexing by subject DN as well lets a server that names the leaf certificate
 					// itself, such as a self-signed one, select this key.
 					names = (ArrayList)aliases.get( subject );
 					if (names == null)
 					{
 						aliases.put( subject, names = new ArrayList() );
 					}
					names.add( keyname );
 					if (debug) cat.debug( "Storing SSL client certificate as trusted by " + subject );

 					if (debug) cat.debug( "Loaded keystore entry " + keyname + ": " + cert.getSubjectDN() );
 				}
 				catch ( Throwable e )
 				{
 					cat.error( "Unable to read keystore entry " + keyname + ": " + e.getMessage() );
 					if (debug) cat.debug( e.getMessage(), e );
 				}
 			}
 		}
 		catch ( Throwable e )
 		{
 			// Only used to label the log message when the whole store could not be enumerated.
 			if (name == null) name = "<jvm default>";
 			cat.error( "Unable to read keystore " + name + ": " + e.getMessage() );
 			if (debug) cat.debug( e.getMessage(), e );
 		}
 	}

 	/**
 	 * Any load error, including a wrong password or an unreadable file, comes back as a
 	 * CertificateException carrying the original message.
 	 */
 	private KeyStore getKeyStore( String file, String name, String pass ) throws CertificateException
 	{
 		if (pass == null || pass.length() == 0)
 		{
 			throw new CertificateException( "Unable to unlock keystore " + name + " as no password is stored!" );
 		}

 		String type = getKeyStoreType( file );
 		try
 		{
 			final KeyStore store = KeyStore.getInstance( type );
 			final FileInputStream istr = new FileInputStream( file );
 			try { store.load( istr, pass.toCharArray() ); } finally { istr.close(); }
 			return store;
 		}
 		catch ( Throwable e )
 		{
 			throw new CertificateException( "Unable to read keystore " + file + " : " + e.getMessage() );
 		}
 	}

 	private String getExtension( String filename )
 	{
 		// Uses the last dot, so "client.backup.p12" gives "p12"; a name without a dot gives an
 		// empty extension and falls back to JKS in getKeyStoreType.
 		final int dot = filename.lastIndexOf( '.' );
 		if (dot < 0) return "";
 		return filename.substring( dot + 1 );
 	}

 	private String getKeyStoreType( String filename )
 	{
 		final String ext = getExtension( filename );
 		// The comparison is case-sensitive, so "store.P12" is opened as JKS.
 		if (ext.equals( "p12" ) || ext.equals( "pfx" )) return "PKCS12";
 		if (ext.equals( "cer" )) return "X.509";
 		return "JKS";
 	}

 	/**
 	 * Adds the superclass keystore's certificates that are currently within their validity dates;
 	 * expired ones are logged and left out.
 	 */
 	private void getTrustedCertificates( ArrayList certs )
 	{
 		if (debug) cat.debug( "Reading trusted certificates configured in xDistributor." );
 		try
 		{
 			final X509Certificate trusted[] = super.readKeystore();
			for (int i = 0; i < trusted.length; i++)
			{
				final X509Certificate cert = trusted[i];
				try
				{
 					cert.checkValidity();
					certs.add( cert );
					if (debug) cat.debug( "Read trusted certificate " + cert.getSubjectDN() );
 				}
 				catch( Throwable e )
 				{
 					cat.error( "Trusted certificate stored in xDistributor has expired. Subject=" + cert.getSubjectDN() );
 				}
			}
 			// Logged through debug without the flag, so it is printed only when the logger allows
 			// debug output.
 			if (trusted.length == 0) cat.debug( "No trusted certificates configured!" );
 		}
 		catch ( Throwable e )
 		{
 			cat.error( "Error reading trusted x.509 certificates: " + e.getMessage() );
 		}
 	}

 	/**
 	 * Adds the currently valid certificate entries of cacerts; key entries of that file are
 	 * handled by getDefaultKeyStores instead.
 	 */
 	private void getDefaultTrustedCertificates( ArrayList certs )
 	{
 		final String path = getDefaultKeystorePath();

 		if (debug) cat.debug( "Reading trusted certificates configured in JVM: " + path );
 		try
 		{
 			final FileInputStream istr = new FileInputStream( path );
 			final KeyStore store = KeyStore.getInstance( "JKS" );
 			try { store.load( istr, null ); } finally { istr.close(); }
 			final Enumeration aliases = store.aliases();
 			while (aliases.hasMoreElements())
 			{
 				final String alias = (String)aliases.nextElement();
 				// Private-key entries are skipped, since only certificate entries count as trust
 				// anchors here.
 				if (!store.isCertificateEntry( alias )) continue;
 				try
 				{
 					X509Certificate cert = (X509Certificate)store.getCertificate( alias );
 					try
 					{
 						cert.checkValidity();
 						certs.add( cert );
 						if (debug) cat.debug( "Read default trusted certificate: " + cert.getSubjectDN() );
 					}
 					catch ( Throwable e )
 					{
 						cat.error( "Trusted certificate stored in JVM's keystore has expired. Subject=" + cert.getSubjectDN() );
 					}
 				}
 				catch ( Throwable e )
 				{
 					cat.debug( "Unable to read default trusted certificate " + alias );
 				}
 			}
 		}
 		catch ( Throwable e )
 		{
 			cat.error( "Error reading trusted certificates configured for JVM in " + path + ": " + e.getMessage() );
 			if (debug) cat.debug( e.getMessage(), e );
 		}
 	}

	/**
	 * Non-static inner class, so each handler is tied to the SecurityBeanRuntime that created it
	 * in newURL.
	 */
	public class StreamHandler extends URLStreamHandler
 	{
 		public StreamHandler()
 		{
 			if (debug) cat.debug( "Created new custom stream handler for URL connection." );
 		}

 		protected URLConnection openConnection( URL url ) throws IOException
 		{
 			// Re-parsing the external form builds a URL with the platform's default handler, so
 			// opening it does not call back into this handler.
 			final URLConnection conn = new URL( url.toExternalForm() ).openConnection();
 			// Plain HTTP and other protocols are returned unchanged; only HTTPS connections get
 			// the custom SSL setup.
 			if (!(conn instanceof HttpsURLConnection)) return conn;
 			if (debug) cat.debug( "Opened URL connection to " + url.toString() + " using custom stream handler." );

 			try
 			{
 				// A new context is built per connection, so it uses whatever keys and trusted
 				// certificates the maps hold when the connection is opened.
 				final SSLContext context = SSLContext.getInstance( "SSL" );
 				final SecurityBeanRuntime s = getInstance();
 				// The key manager reads the enclosing instance's maps and the trust manager those
 				// of the singleton; both refer to the same data when newURL was called on
 				// getInstance().
 				final KeyManager keys[]  = new KeyManager[]{ new xDistKeyManager() };
 				final TrustManager certs[] = new TrustManager[]{ new xDistTrustManager( s ) };
 				context.init( keys, certs, null );

 				final HttpsURLConnection https = (HttpsURLConnection)conn;
				https.setSSLSocketFactory( context.getSocketFactory() );
				https.setHostnameVerifier( new xDistHostnameVerifier() );
 			}
 			catch ( Throwable e )
 			{
 				cat.error( "Unable to configure SSL connection to " + url +": " + e.getMessage() );
 				if (debug) cat.debug( e.getMessage(), e );
 			}
 			// Even when the SSL setup fails the connection is returned, keeping the SSL settings
 			// it had before.
 			return conn;
 		}
 	}

	private class xDistHostnameVerifier implements HostnameVerifier
 	{
 		public xDistHostnameVerifier()
 		{
 			if (debug) cat.debug( "Created new hostname verifier!" );
 		}

 		/* Called when the URL's host is not a name of the peer's certificate: compares it with the certificate's CN */
 		public boolean verify( String hostname, SSLSession session )
 		{
 			try
 			{
 				// LdapName lists RDNs from right to left, so walking from the end visits them in
 				// the order they appear in the DN string; for "CN=srv, O=Org" the CN is reached
 				// first.
 				final List rdns = new LdapName( ((X509Certificate)session.getPeerCertificates()[0]).getSubjectX500Principal().getName() ).getRdns();
 				for (int i = rdns.size() - 1; i >= 0; i--)
 				{
 					// Only the first CN found is compared; a subject with no CN falls through and
 					// returns false.
 					if (((Rdn)rdns.get( i )).getType().equalsIgnoreCase( "CN" )) return verify( hostname, ((Rdn)rdns.get( i )).getValue().toString() );
 				}
 			}
 			catch ( Throwable e )
 			{
 				cat.error( "Error reading SSL peer certificate name for [" + hostname + "]: " + e.getMessage() );
 			}
 			// Also reached when the peer chain cannot be read, so any error rejects the host.
 			return false;
 		}

 		/**
 		 * Accepts when the URL host equals the certificate name exactly (case-sensitive), or when
 		 * any address the host resolves to has that IP text or host name.
 		 */
 		public boolean verify( String hostname, String remote )
 		{
			if (hostname.equals( remote ))
			{
				if (debug) cat.debug( "Verified SSL peer using hostname: DN=" + hostname + ", Actual Host=" + remote );
				return true;
			}

			try
			{
				/* Compare the certificate's name with the addresses and names of the actual host */
				final InetAddress addresses[] = InetAddress.getAllByName( hostname );
				for (int i = 0; i < addresses.length; i++)
				{
					String addr = addresses[i].getHostAddress();
					if (addr.equals( remote ))
					{
						if (debug) cat.debug( "Verified SSL peer using IP-address: Certificate DN=" + remote + ", Actual ID=" + addr );
						return true;
					}
					String host = addresses[i].getHostName();
					if (host.equals( remote ))
					{
						if (debug) cat.debug( "Verified SSL peer using hostname: Certificate DN=" + remote + ", Actual Host=" + host );
						return true;
					}
				}

				// Reached only when nothing matched; the message lists the compared values and the
				// method then returns false.
				StringBuffer buf = new StringBuffer();
				buf.append( "Error verifying SSL server hostname. Hostname \"" );
				buf.append( remote );
				buf.append( "\" does not match \"" );
				buf.append( hostname );
				buf.append( "\"" );
				for (int i = 0; i < addresses.length; i++)
				{
					buf.append( ", \"" );
					buf.append( addresses[i].getHostAddress() );
					buf.append( "\"" );
					if (i == addresses.length - 1)
					{
						buf.append( " or \"" );
					}
					else
					{
						buf.append( ", \"" );
					}
					buf.append( addresses[i].getHostName() );
					buf.append( "\"" );
				}
				cat.error( buf.toString() );
			}
			catch ( Throwable e )
			{
				// An unresolvable host name lands here, so DNS failure rejects the peer.
				cat.error( "Error verifying SSL peer hostname [" + hostname + "]: " + e.getMessage() );
			}
 			return false;
 		}
 	}

	/**
	 * Picks client keys by matching the server's acceptable issuer names against the alias index;
	 * the requested key type is not considered.
	 */
	private class xDistKeyManager implements X509KeyManager
 	{
 		private xDistKeyManager()
 		{
	 		if (debug) cat.debug( "Creating key manager for SSL client authentication." );
 		}

 		/**
 		 * Collects the key names indexed under any of the given issuer names; a HashSet removes a
 		 * name that was indexed under several of them.
 		 */
 		private String[] getAliases( Principal[] issuers )
 		{
 			HashSet matchedIssuers = null;
 			if (debug) matchedIssuers = new HashSet();
 			HashSet unique = new HashSet();
 			for (int i = 0; i < issuers.length; i++)
 			{
				String issuer = issuers[i].toString();
				// The match is on exact string form: Principal.toString must equal the getIssuerDN
				// or getSubjectDN string stored by setKeyStore.
				ArrayList names = (ArrayList)aliases.get( issuer );
				if (names != null)
				{
					for (int j = 0; j < names.size(); j++)
					{
						unique.add( names.get( j ) );
						if (debug) matchedIssuers.add( issuer );
					}
				}
 			}

 			// From here on aliases is this local array, not the map field read above; its order
 			// comes from the HashSet and is unspecified.
 			final String[] aliases = (String[])unique.toArray( new String[ unique.size() ] );
 			if (debug)
 			{
	 			StringBuffer buf = new StringBuffer();
	 			buf.append( "Returning xDistributor keystore names (" );
	 			for (int i = 0; i < aliases.length; i++)
	 			{
	 				if (i > 0) buf.append( ", " );
	 				buf.append( aliases[ i ] );
	 			}
	 			buf.append( ") for certificate issuers (" );

	 			Iterator iterator = matchedIssuers.iterator();
	 			while (iterator.hasNext())
	 			{
	 				buf.append( (String)iterator.next() );
	 				if (iterator.hasNext()) buf.append( ", " );
	 			}

	 			buf.append( ")" );
	 			cat.debug( buf.toString() );
 			}
 			return aliases;
 		}

 		public String[] getClientAliases( String keyType, Principal[] issuers )
 		{
 			return getAliases( issuers );
 		}

 		public String chooseClientAlias( String[] keyType, Principal[] issuers, Socket socket )
 		{
 			final String[] names = getClientAliases( null, issuers );
 			// Returns the first matching name, or null when no key matches so no client
 			// certificate is offered.
 			return names.length > 0 ? names[ 0 ] : null;
 		}

 		public String[] getServerAliases( String keyType, Principal[] issuers )
 		{
 			return getAliases( issuers );
 		}

 		public String chooseServerAlias( String keyType, Principal[] issuers, Socket socket )
 		{
 			final String[] names = getServerAliases( null, issuers );
 			return names.length > 0 ? names[ 0 ] : null;
 		}

 		public X509Certificate[] getCertificateChain( String alias )
 		{
 			// Null for a name with no stored chain.
 			X509Certificate[] chain = (X509Certificate[])chains.get( alias );
 			if (debug)
 			{
	 			StringBuffer buf = new StringBuffer();
	 			if (chain != null)
	 			{
		 			buf.append( "Returning x.509 certificate chain " );
		 			buf.append( chain[ 0 ].getSubjectDN().toString() );
		 			buf.append( " for alias " );
		 			buf.append( alias );
	 			}
	 			else
	 			{
		 			buf.append( "No certificate chain found for alias " );
		 			buf.append( alias );
	 			}
	 			cat.debug( buf.toString() );
 			}
 			return chain;
 		}

 		public PrivateKey getPrivateKey( String alias )
 		{
 			// Null for an unknown name; keys and chains share the same names.
 			return (PrivateKey)keys.get( alias );
 		}
 	}

 	private class xDistTrustManager implements X509TrustManager
 	{
 		private SecurityBeanRuntime bean;
 		/**
 		 * Trust lookups use this bean's issuers map, while getAcceptedIssuers reads the enclosing
 		 * instance's trusted list.
 		 */
 		private xDistTrustManager( SecurityBeanRuntime bean )
 		{
 			this.bean = bean;
 		}

 		/**
 		 * Returns the trusted copy of a certificate with the same subject: the identical
 		 * certificate, or one with the same issuer and public key, such as a reissue with new
 		 * dates; null if neither exists.
 		 */
 		private X509Certificate getTrustedCertificate( X509Certificate cert )
 		{
 			X500Principal subject = cert.getSubjectX500Principal();
 			List issuers = (List)bean.issuers.get( subject );
 			if (issuers == null)
 			{
 				return null;
 			}

 			X500Principal issuer = cert.getIssuerX500Principal();
 			PublicKey pkey = cert.getPublicKey();

 			for (int i = 0; i < issuers.size(); i++)
 			{
 				X509Certificate curr = (X509Certificate)issuers.get( i );
 				if (curr.equals( cert ))
 				{
 					return cert;
 				}
 				if (curr.getIssuerX500Principal().equals( issuer ) &&
 					curr.getPublicKey().equals( pkey ))
 				{
 					return curr;
 				}
 			}
 			return null;
 		}

 		/**
 		 * Walks from the leaf and cuts the chain at the first certificate with a trusted match,
 		 * replacing it by the trusted copy; [leaf, intermediate, root] with a trusted intermediate
 		 * becomes [leaf, trustedIntermediate].
 		 */
 		private X509Certificate[] expandCertificateChain( X509Certificate[] chain ) throws CertificateException
 		{
 			int length = chain.length;
 			ArrayList certs = new ArrayList( length );
 			for (int i = 0; i < length; i++)
 			{
 				X509Certificate cert = chain[ i ];
 				X509Certificate trusted = getTrustedCertificate( cert );
 				if (trusted != null)
 				{
	 				certs.add( trusted );
	 				return (X509Certificate[])certs.toArray( new X509Certificate[ certs.size() ] );
 				}
 				certs.add( cert );
 			}

 			// No certificate was trusted; a last certificate that is not self-issued may still be
 			// anchored by a trusted certificate whose subject is its issuer.
 			X509Certificate last = chain[ length - 1 ];
 			X500Principal subject = last.getSubjectX500Principal();
 			X500Principal issuer  = last.getIssuerX500Principal();

 			if (!issuer.equals( subject ))
 			{
 				/* Chain does not end with trusted certificate - find it! */
 				final List issuers = (List)bean.issuers.get( issuer );
 				if (issuers != null)
 				{
 					/* Found a trusted root certificate - expand chain with it! */
 					certs.add( issuers.get( 0 ) );
 					return (X509Certificate[])certs.toArray( new X509Certificate[ certs.size() ] );
	 			}
 			}

 			// Also thrown for a self-issued last certificate that is not in the trusted set.
 			throw new CertificateException( "No trusted root certificate found for peer [" + chain[0].getSubjectDN() + "]" );
 		}

 		/**
 		 * Checks an intermediate at position depth: it must be a CA, its path length must allow
 		 * the depth-1 CA certificates below it, and a critical key usage must allow certificate
 		 * signing.
 		 */
 		private void checkCertificateExtensions( X509Certificate[] chain, X509Certificate cert, int depth ) throws CertificateException
 		{
 			StringBuffer buf;
 			Set critical = cert.getCriticalExtensionOIDs();
 			/* No critical extensions - only basic constraints are checked */
 			if (critical == null) critical = Collections.EMPTY_SET;
 			/* Basic Constraints are checked whether or not the extension is critical */
 			{
 				/* Basic Constraints */
 				int maxdepth = cert.getBasicConstraints();
 				// getBasicConstraints is -1 when the certificate is not a CA, so such a
 				// certificate cannot sign another in the chain.
 				if (maxdepth < 0)
 				{
 					buf = new StringBuffer();
 					buf.append( "Certificate chain for peer [" );
 					buf.append( chain[0].getSubjectDN().toString() );
 					buf.append( "] is invalid! Certificate [" );
 					buf.append( cert.getSubjectDN().toString() );
 					buf.append( "] is not marked as a CA-certificate!" );
 					throw new CertificateException( buf.toString() );
 				}

 				// With pathLen 0, a CA at index 1 passes (0 < 0 is false) but at index 2 fails (0
 				// < 1), since one CA already sits between it and the leaf.
 				if (maxdepth < (depth-1))
 				{
 					buf = new StringBuffer();
 					buf.append( "Certificate chain for peer [" );
 					buf.append( chain[0].getSubjectDN().toString() );
 					buf.append( "] is invalid! Certificate [" );
 					buf.append( cert.getSubjectDN().toString() );
 					buf.append( "] has a maximum certificate chain depth of " );
 					buf.append( maxdepth );
 					buf.append( " while the actual chain length at this point is " );
 					buf.append( depth-1 );
 					buf.append( "." );
 					throw new CertificateException( buf.toString() );
 				}
 			}

 			if (critical.contains( "2.5.29.15" ))
			{
 				/* Key Usage: the certificate signing bit must be set */
 				final boolean usage[] = cert.getKeyUsage();
	 			// getKeyUsage returns null when the extension is absent; index 5 is the
	 			// certificate-signing bit.
	 			if (usage != null)
 				{
 					if (usage.length < 6 || usage[5] != true)
 					{
 						buf = new StringBuffer();
	 					buf.append( "Certificate chain for peer [" );
	 					buf.append( chain[0].getSubjectDN().toString() );
	 					buf.append( "] is invalid! Certificate [" );
	 					buf.append( cert.getSubjectDN().toString() );
	 					buf.append( "] is not allowed to use its key to sign certificates." );
	 					throw new CertificateException( buf.toString() );
 					}
	 			}
 			}

 			if (critical.contains( "2.16.840.1.113730.1.1" ))
 			{
 				/* Netscape certificate type - not verified, only logged */
	 			if (debug)
	 			{
	 				buf = new StringBuffer();
		 			buf.append( "Unable to verify netscape certificate type bit in certificate " );
		 			buf.append( cert.getSubjectDN().toString() );
		 			buf.append( " in certificate chain for peer " );
		 			buf.append( chain[0].getSubjectDN().toString() );
		 			cat.debug( buf.toString() );
	 			}
 			}
 		}

 		private void verify( X509Certificate[] chain ) throws CertificateException
 		{
 			// An empty chain is rejected before expansion, since expansion reads the last element.
 			if (chain == null || chain.length == 0)
 			{
 				throw new CertificateException( "Peer supplied empty certificate chain" );
 			}

 			// After expansion the last element is a trusted certificate; its dates were checked
 			// when reset loaded it, so the loop checks it only as an issuer.
 			chain = expandCertificateChain( chain );
 			StringBuffer buf;
 			// Runs from the pair nearest the anchor down to the leaf; a one-element result, the
 			// peer certificate itself trusted, runs no iterations and is accepted.
 			for (int i = chain.length - 2; i >= 0; i--)
 			{
 				X509Certificate issuer = chain[ i + 1 ];
	 			X509Certificate cert = chain[ i ];
 				try
 				{
 					cert.checkValidity();
 				}
 				catch ( Throwable e )
 				{
 					buf = new StringBuffer();
 					buf.append( "Certificate chain for peer [" );
 					buf.append( chain[0].getSubjectDN().toString() );
 					buf.append( "] is invalid! Expired certificate in chain [" );
 					buf.append( cert.getIssuerDN().toString() );
 					buf.append( "], NotBefore=" );
 					buf.append( cert.getNotBefore().toString() );
 					buf.append( ", NotAfter=" );
 					buf.append( cert.getNotAfter().toString() );
 					buf.append( ", Now=" );
 					buf.append( new Date().toString() );
 					throw new CertificateException( buf.toString() );
 				}

 				// Compares names before the signature, so a broken link reports the wrong issuer
 				// rather than a signature failure.
 				if (!issuer.getSubjectX500Principal().equals( cert.getIssuerX500Principal() ))
 				{
 					buf = new StringBuffer();
 					buf.append( "Certificate chain for peer [" );
 					buf.append( chain[0].getSubjectDN().toString() );
 					buf.append( "] is invalid! Issuer of certificate [" );
 					buf.append( cert.getSubjectDN().toString() );
 					buf.append( "] is [" );
 					buf.append( cert.getIssuerDN().toString() );
 					buf.append( "] and not the next certificate in the chain [" );
 					buf.append( issuer.getSubjectDN().toString() );
 					buf.append( "]!" );
 					throw new CertificateException( buf.toString() );
 				}

 				try
 				{
 					cert.verify( issuer.getPublicKey() );
 				}
 				catch ( Throwable e )
 				{
 					/* Key was not signed by next certificate in chain */
 					buf = new StringBuffer();
 					buf.append( "Certificate chain for peer [" );
 					buf.append( chain[0].getSubjectDN().toString() );
 					buf.append( "] is invalid! Certificate in chain [" );
 					buf.append( cert.getSubjectDN().toString() );
 					buf.append( "] is not signed by [" );
 					buf.append( issuer.getSubjectDN().toString() );
 					buf.append( "] as claimed!" );
 					throw new CertificateException( buf.toString() );
 				}

 				/* Validate certificate extensions (if configured) */
 				if( i > 0 ) checkCertificateExtensions( chain, cert, i );
 			}

 			if (debug)
 			{
 				buf = new StringBuffer();
 				buf.append( "Peer certificate [" );
 				buf.append( chain[0].getSubjectDN() );
 				buf.append( "] validated using chain " );
 				for (int i = 1; i < chain.length; i++)
 				{
 					if (i > 1) buf.append( ", " );
 					buf.append( "[" );
 					buf.append( chain[i].getSubjectDN().toString() );
 					buf.append( "]" );
 				}
 				cat.debug( buf.toString() );
 			}
 		}

		public void checkClientTrusted( X509Certificate[] chain, String authType ) throws CertificateException, IllegalArgumentException
		{
			if (debug) cat.debug( "Verifying client certificate " + chain[0].getSubjectDN().toString() );
			// authType is not used; clients and servers are checked the same way.
			verify( chain );
		}

		public void checkServerTrusted( X509Certificate[] chain, String authType ) throws CertificateException, IllegalArgumentException
		{
			if (debug) cat.debug( "Verifying server certificate " + chain[0].getSubjectDN().toString() );
			verify( chain );
		}

		public X509Certificate[] getAcceptedIssuers()
		{
			if (debug)
			{
				StringBuffer buf = new StringBuffer();
				buf.append( "Returning trusted certificate issusers: " );
				for (int i = 0; i < trusted.size(); i++)
				{
					X509Certificate cert = (X509Certificate)trusted.get( i );
					if (i > 0) buf.append( ", " );
					buf.append( "[" );
					buf.append( cert.getSubjectDN().toString() );
					buf.append( "]" );
				}
				cat.debug( buf.toString() );
			}
			// Returned as a new array each time; these are the issuer names the peer sees as
			// acceptable.
			return (X509Certificate[])trusted.toArray( new X509Certificate[ trusted.size() ] );
		}
 	}

	/**
	 * Only strings starting with lowercase "https" get the custom handler; everything else uses
	 * the default handler.
	 */
	public URL newURL( String url ) throws MalformedURLException
	{
		if (url != null && url.startsWith( "https" ))
		{
			return new URL( (URL)null, url, new StreamHandler() );
		}
		return new URL( url );
	}

	/**
	 * Reads all certificates from a file and checks them as a server chain with a new trust
	 * manager; the file must list the leaf first, and any failure surfaces as a
	 * CertificateException.
	 */
	public void test( String path ) throws CertificateException, IOException
	{
		final FileInputStream istr = new FileInputStream( path );
		final CertificateFactory fact = CertificateFactory.getInstance( "X509" );
		final Collection certs;
		try { certs = fact.generateCertificates( istr ); } finally { istr.close(); }
		final X509Certificate chain[] = (X509Certificate[])certs.toArray( new X509Certificate[ certs.size() ] );

		final X509TrustManager trust = getTrustManager();
		trust.checkServerTrusted( chain, "RSA" );
	}

	public X509TrustManager getTrustManager()
	{
		// Each call returns a new trust manager that reads this instance's current maps.
		return new xDistTrustManager( this );
	}
}
