/*
 * Checks that HTTPS connections opened through the runtime security bean present the client key
 * and check the server against the certificates the policy trusts. Each test first writes
 * SecurityPolicy.xml under a temporary XDISTHOME and resets the runtime singleton so it rereads
 * that policy. It then starts a local HttpsServer that demands a client certificate and answers
 * with the client's subject, and fetches from it through newURL. The policy must be written and
 * reset before get runs, and start must run before get so the port is known. tearDown stops the
 * server and clears the JVM-wide keystore properties that one test sets.
 */
package com.melsania.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.melsania.security.TestKeys;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** HTTPS through SecurityBeanRuntime.newURL to a local TLS server that asks for the client's certificate. */
public class SecurityBeanRuntimeTest {

	/**
	 * A fresh folder for each test serves as XDISTHOME, so policy files and keystores never carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * start puts this certificate into the server's trust store, so only this client passes the
	 * server's certificate request.
	 */
	private TestKeys client;
	/**
	 * Set by start and stopped in tearDown; it stays null when a test fails before starting a
	 * server.
	 */
	private HttpsServer server;
	/**
	 * Folder config/melsania/system under XDISTHOME, where the policy and the client keystore are
	 * written.
	 */
	private File system;

	@Before
	public void setUp() throws Exception {
		client = TestKeys.get( "CN=spm-client" );
		// XDISTHOME is JVM-wide, and the runtime bean looks for its policy under it, so it must
		// point here before policy calls reset.
		System.setProperty( "XDISTHOME", tmp.getRoot().getPath() );
		system = new File( tmp.getRoot(), "config/melsania/system" );
		system.mkdirs();
	}

	@After
	public void tearDown() {
		if ( server != null )
			server.stop( 0 );
		// Only httpsWithSystemKeystore sets these properties; clearing them keeps them out of
		// later tests in the same JVM.
		System.clearProperty( "javax.net.ssl.keyStore" );
		System.clearProperty( "javax.net.ssl.keyStorePassword" );
	}

	/** Writes the policy (trusting the certificate of localhost) and reloads the runtime bean. */
	private void policy( String clientKeystore ) throws Exception {
		FileWriter out = new FileWriter( new File( system, "SecurityPolicy.xml" ) );
		// The policy trusts the saved CN=localhost certificate; clientKeystore is either a
		// Keystore element holding the client key or empty, which leaves the client key to the
		// system properties.
		out.write( "<SecurityPolicy xmlns='http://www.openjawtech.com/xDistributor/security'><Keystores>"
			+ "<Keystore Name='server' Type='CERT' File='" + TestKeys.get( "CN=localhost" ).saveCertificate( tmp.getRoot(), "server" ) + "'/>"
			+ clientKeystore + "</Keystores></SecurityPolicy>" );
		out.close();
		// Reset makes the singleton drop what it loaded before and take the policy just written.
		SecurityBeanRuntime.getInstance().reset();
	}

	/** Starts a TLS server on 127.0.0.1 that answers with the subject of the client's certificate. */
	private int start( TestKeys keys ) throws Exception {
		KeyStore store = KeyStore.getInstance( "PKCS12" );
		// Loading with null gives an empty in-memory store, which the next two calls fill.
		store.load( null, null );
		// The key and trust managers both come from this one store: its key entry is the server's
		// identity and its certificate entry is the only trusted client.
		store.setKeyEntry( "server", keys.key, "pw".toCharArray(), new X509Certificate[] { keys.cert } );
		store.setCertificateEntry( "client", client.cert );
		KeyManagerFactory kmf = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );
		kmf.init( store, "pw".toCharArray() );
		TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
		tmf.init( store );
		SSLContext context = SSLContext.getInstance( "TLS" );
		context.init( kmf.getKeyManagers(), tmf.getTrustManagers(), null );
		// Port 0 lets the OS choose a free port, which start returns.
		server = HttpsServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.setHttpsConfigurator( new HttpsConfigurator( context ) {
			public void configure( HttpsParameters params ) {
				SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
				// With client authentication required, the handshake fails unless the client sends
				// a certificate this store trusts, so a 200 answer proves the client key was used.
				ssl.setNeedClientAuth( true );
				params.setSSLParameters( ssl );
			}
		} );
		server.createContext( "/", exchange -> {
			// The peer principal is the subject of the client certificate, which the tests compare
			// with CN=spm-client.
			byte body[] = ( (HttpsExchange) exchange ).getSSLSession().getPeerPrincipal().getName().getBytes();
			exchange.sendResponseHeaders( 200, body.length );
			OutputStream ostr = exchange.getResponseBody();
			ostr.write( body );
			ostr.close();
		} );
		server.start();
		return server.getAddress().getPort();
	}

	private String get( int port ) throws Exception {
		// The URL comes from the runtime bean, so the connection's TLS settings follow the loaded
		// policy.
		HttpURLConnection conn = (HttpURLConnection) SecurityBeanRuntime.getInstance().newURL( "https://127.0.0.1:" + port + "/" ).openConnection();
		return new String( conn.getInputStream().readAllBytes() );
	}

	/** The client's key, in a keystore beside the policy. */
	private String clientKeystore() throws Exception {
		// Saved as client.p12 in the system folder, the same folder where the File attribute below
		// names it without a path.
		client.saveKeystore( system, "client", "pw" );
		return "<Keystore Name='client' Type='PKCS12' Password='pw' File='client.p12'/>";
	}

	@Test
	public void httpsWithPolicyKeys() throws Exception {
		policy( clientKeystore() );
		assertEquals( "CN=spm-client", get( start( TestKeys.get( "CN=localhost" ) ) ) );
	}

	@Test
	public void httpsWithSystemKeystore() throws Exception {
		// The policy has no client Keystore here, so the client key must be found through the
		// standard javax.net.ssl properties.
		System.setProperty( "javax.net.ssl.keyStore", client.saveKeystore( tmp.getRoot(), "client", "pw" ).getPath() );
		System.setProperty( "javax.net.ssl.keyStorePassword", "pw" );
		policy( "" );
		assertEquals( "CN=spm-client", get( start( TestKeys.get( "CN=localhost" ) ) ) );
	}

	@Test
	public void untrustedServerRefused() throws Exception {
		policy( clientKeystore() );
		// The server's certificate subject differs from the trusted CN=localhost one, so the
		// connection must fail with an IOException.
		int port = start( TestKeys.get( "CN=localhost, O=intruder" ) );
		try {
			get( port );
			fail( "untrusted server accepted" );
		} catch ( IOException expected ) {
		}
	}
}
