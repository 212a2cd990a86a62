package com.melsania.deployment.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsania.client.WebApplicationTest;
import com.melsania.deployment.DeploymentException;
import com.melsania.deployment.TestHome;
import com.melsania.deployment.config.BundlePackerTest;
import com.melsania.deployment.config.CertificateRequest;
import com.melsania.deployment.config.CommitRequest;
import com.melsania.deployment.config.ConfigurationRequest;
import com.melsania.deployment.config.InitRequest;
import com.melsania.deployment.config.PingRequest;
import com.melsania.deployment.config.RefreshRequest;
import com.melsania.deployment.config.Request;
import com.melsania.deployment.config.RollbackRequest;
import com.melsania.deployment.config.StatisticsRequest;
import com.melsania.deployment.config.StatusRequest;
import com.melsania.deployment.config.UploadRequest;
import com.melsania.deployment.config.VersionRequest;
import com.melsania.security.Certificate;
import com.melsania.security.TestKeys;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.security.cert.X509Certificate;

import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/** The deploy protocol over SOAP to the web application running in Jetty: each request answered by Server, the deployer's certificate checked. */
public class ServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private org.eclipse.jetty.server.Server jetty;
	private String url;

	private void start() throws Exception {
		jetty = new org.eclipse.jetty.server.Server();
		// No port is set on the connector, so the real port is read from getLocalPort after start.
		ServerConnector connector = new ServerConnector( jetty );
		connector.setHost( "127.0.0.1" );
		jetty.addConnector( connector );
		// The login realm is read from realm.properties and added as a server bean.
		jetty.addBean( new HashLoginService( "MelsaNia", "src/main/jetty/realm.properties" ) );
		WebAppContext webapp = new WebAppContext( "src/main/webapp", "/services" );
		// Parent-first class loading, so the web application uses the same classes from the test
		// classpath as the test does.
		webapp.setParentLoaderPriority( true );
		jetty.setHandler( webapp );
		jetty.start();
		url = "http://127.0.0.1:" + connector.getLocalPort() + "/services/spm/spm";
	}

	@After
	public void stop() throws Exception {
		// jetty stays null when the test fails before start is called.
		if ( jetty != null )
			jetty.stop();
	}

	private Request send( Request rq ) throws Exception {
		rq.send( url );
		rq.checkStatus();
		return rq;
	}

	private static Certificate credential( TestKeys keys ) throws Exception {
		// Every request signs as user john; only the key pair changes between the trusted and
		// untrusted cases.
		return new Certificate( "john", keys.key, new X509Certificate[] { keys.cert } );
	}

	@Test
	public void deployOverSoap() throws Exception {
		File home = tmp.newFolder( "home" );
		TestKeys deployer = TestHome.make( home );
		File client = new File( home, "config/melsania/Client/DEMO/Client.xml" );
		// The token goes into the live file before the server starts, so the test can tell the
		// uploaded, committed and rolled-back states apart by this one file.
		Files.write( client.toPath(), TestHome.read( client ).replace( "Mailhost=\"localhost\"", "Mailhost=\"@@MailHost@@\"" ).getBytes( "UTF-8" ) );
		start();
		Certificate cert = credential( deployer );

		send( new PingRequest() );
		assertTrue( ( (VersionRequest) send( new VersionRequest() ) ).getVersion().length() > 0 );
		try {
			send( new InitRequest( null ) );
			fail( "init without a certificate" );
		} catch ( DeploymentException e ) {
			assertTrue( e.getMessage(), e.getMessage().startsWith( "Authentication failed!" ) );
		}
		try {
			// Same user name, but keys the server does not trust, which gives a different message
			// from the missing certificate case.
			send( new InitRequest( credential( TestKeys.get( "CN=stranger" ) ) ) );
			fail( "init by an untrusted user" );
		} catch ( DeploymentException e ) {
			assertTrue( e.getMessage(), e.getMessage().startsWith( "Certificate authentication failed for: john" ) );
		}
		send( new InitRequest( cert ) );

		send( new UploadRequest( cert, BundlePackerTest.pack( deployer ) ) );
		// Upload only stages the bundle, so the live file still holds the token.
		assertTrue( TestHome.read( client ).contains( "@@MailHost@@" ) );
		send( new CommitRequest( cert ) );
		// Commit puts in the packed copy, where the packer replaced the token with localhost.
		assertTrue( TestHome.read( client ).contains( "Mailhost=\"localhost\"" ) );
		// TEST still finds its canned answers in the deployed configuration
		String search = WebApplicationTest.post( new URL( url ), "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<soapenv:Body><OTA_HotelSearchRQ xmlns=\"http://www.opentravel.org/OTA/2003/05\"/></soapenv:Body></soapenv:Envelope>" );
		// The search is posted without a certificate to the same endpoint and answered from the
		// freshly committed configuration.
		assertTrue( search, search.contains( "HotelCode=\"TEST1\"" ) );
		StatusRequest status = (StatusRequest) send( new StatusRequest( cert ) );
		assertTrue( status.getDeployedTimestamp().length() > 0 );

		ConfigurationRequest configuration = (ConfigurationRequest) send( new ConfigurationRequest( cert, "Client", "DEMO" ) );
		// The response's root element can be anything, but it must have the DEMO Client as a
		// child.
		assertNotNull( MelsaNiaXPathAPI.selectSingleNode( configuration.getResponse(), "/*/Client[@ClientId='DEMO']" ) );
		send( new StatisticsRequest( cert, "Client", "DEMO" ) );
		send( new RefreshRequest( cert, "Tables", "" ) );

		send( new RollbackRequest( cert ) );
		assertTrue( TestHome.read( client ).contains( "@@MailHost@@" ) );
		// Rollback restores the old files and also removes config.backup.
		assertFalse( new File( home, "config.backup" ).exists() );

		// The newcomer's certificate is registered under the name "newcomer" and saved as
		// newcomer.cer in the certificates folder.
		send( new CertificateRequest( TestKeys.get( "CN=newcomer" ).cert, "newcomer", "ann", "127.0.0.1" ) );
		assertTrue( new File( home, "config/melsania/certificates/newcomer.cer" ).exists() );
		// A request built by name with no certificate, carrying one Event with a user and a text.
		Request audit = new Request( "OJ_AuditEventRQ", null );
		Element event = audit.getRequest().createElement( "Event" );
		event.setAttribute( "User", "john" );
		event.appendChild( audit.getRequest().createTextNode( "deployed" ) );
		audit.getRequest().getDocumentElement().appendChild( event );
		send( audit );
	}
}
