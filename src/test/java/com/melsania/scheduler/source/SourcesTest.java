/*
 * Runs one task per kind of source (local folder, FTP, SFTP, HTTP) against an in-process server on
 * loopback. Through the Scheduler statistics, each test checks that the task's Sent counter reads
 * 1 after a single run. setUp gives each test a fresh in folder holding a.xml, b.xml and c.txt.
 * The folder, FTP and SFTP tests then expect only c.txt to be left, which shows both the Filespec
 * filter and removal after sending. The FTP and SFTP servers are rooted at the temporary folder,
 * so their Folder='in' names the directory setUp filled, and each server is stopped in a finally
 * block even when an assertion fails.
 */
package com.melsania.scheduler.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.melsania.serviceProvider.RuntimeHome;
import com.melsania.scheduler.tasks.Task;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.utils.DOMUtilities;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.digest.BuiltinDigests;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each kind of source through a task: its files are read, sent to the SPM and (folder, FTP, SFTP) removed. */
public class SourcesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Recreated for each test by the TemporaryFolder rule; left() lists it after the task has run.
	 */
	private File in;

	@Before
	public void setUp() throws Exception {
		RuntimeHome.home();
		in = tmp.newFolder( "in" );
		write( "a.xml" );
		write( "b.xml" );
		write( "c.txt" );
	}

	private void write( String name ) throws Exception {
		FileWriter out = new FileWriter( new File( in, name ) );
		// Each file is a ping request echoing its own name, so every file is well-formed XML for
		// the XMLReader whatever its extension.
		out.write( "<OTA_PingRQ><EchoData>" + name + "</EchoData></OTA_PingRQ>" );
		out.close();
	}

	/** Runs the task of this source once; the number of runs recorded for it. */
	private static long execute( String name, String source ) throws Exception {
		Task task = Task.fromXML( DOMUtilities.parse( "<Task Name='" + name + "'><Interval IntervalMinutes='5'/>"
			+ source + "<XMLReader/></Task>" ).getDocumentElement() );
		task.execute();
		// The counter is found by the task name given in the Name attribute, under the Scheduler
		// statistics.
		return StatisticsCentral.getInstance( "Scheduler" ).getComponent( name ).newCounter( "Sent" ).getValue();
	}

	/** The names left in the folder, sorted. */
	private String left() {
		String[] names = in.list();
		// File.list guarantees no order, so sorting makes the joined string comparable.
		java.util.Arrays.sort( names );
		return String.join( " ", names );
	}

	@Test
	public void folder() throws Exception {
		assertEquals( 1, execute( "FolderTask", "<FileSource Folder='" + in + "' Filespec='*.xml'/>" ) );
		assertEquals( "c.txt", left() );
	}

	@Test
	public void ftp() throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress( "127.0.0.1" );
		// Port 0 lets the listener take any free port; the real one is read back after start.
		listener.setPort( 0 );
		factory.addListener( "default", listener.createListener() );
		BaseUser user = new BaseUser();
		user.setName( "sched" );
		user.setPassword( "secret" );
		// Home is the temporary root, so the source's Folder='in' resolves to the folder setUp
		// filled.
		user.setHomeDirectory( tmp.getRoot().getPath() );
		user.setAuthorities( Collections.singletonList( new WritePermission() ) );
		// save() below registers the test user with the manager the server uses for login.
		factory.setUserManager( new PropertiesUserManagerFactory().createUserManager() );
		factory.getUserManager().save( user );
		FtpServer server = factory.createServer();
		server.start();
		try {
			// The cast reaches the listener to learn the port actually bound for port 0.
			int port = ( (DefaultFtpServer) server ).getListener( "default" ).getPort();
			assertEquals( 1, execute( "FTPTask", "<FTPSource Hostname='127.0.0.1' Port='" + port
				+ "' Username='sched' Password='secret' Folder='in' Filespec='*.xml' Passive='true' Timeout='5000'/>" ) );
			assertEquals( "c.txt", left() );

			// a binary source reads a file's bytes as they are
			byte[] bytes = { 'a', '\r', '\n', 'b' };
			// The CR LF pair inside is what a text-mode transfer would alter; the assertion
			// demands the four bytes back unchanged.
			Files.write( new File( in, "d.bin" ).toPath(), bytes );
			FTPSource source = new FTPSource( DOMUtilities.parse( "<FTPSource Hostname='127.0.0.1' Port='" + port
				+ "' Username='sched' Password='secret' Folder='in' Filespec='*.bin' Passive='true' Timeout='5000' Binary='true'/>" ).getDocumentElement() );
			// connect comes before getInputStream, and disconnect follows once the stream is
			// closed; index 0 is the first file matching *.bin, here the only one.
			source.connect();
			InputStream data = source.getInputStream( 0 );
			assertArrayEquals( bytes, data.readAllBytes() );
			data.close();
			source.disconnect();
		} finally {
			server.stop();
		}
	}

	@Test
	public void sftp() throws Exception {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost( "127.0.0.1" );
		server.setPort( 0 );
		server.setKeyPairProvider( new SimpleGeneratorHostKeyProvider() );
		// Only this pair is accepted, matching the Username and Password the source is given.
		server.setPasswordAuthenticator( ( user, password, session ) -> "sched".equals( user ) && "secret".equals( password ) );
		server.setSubsystemFactories( Collections.singletonList( new SftpSubsystemFactory() ) );
		// The virtual file system roots each SFTP session at the temporary folder, like the FTP
		// home above.
		server.setFileSystemFactory( new VirtualFileSystemFactory( tmp.getRoot().toPath() ) );
		server.start();
		try {
			// MD5 fingerprint of the generated host key; substring(4) drops the four-character
			// digest-name prefix that getFingerPrint puts before the hex.
			String fingerprint = KeyUtils.getFingerPrint( BuiltinDigests.md5,
				server.getKeyPairProvider().loadKeys( null ).iterator().next().getPublic() ).substring( 4 );
			assertEquals( 1, execute( "SFTPTask", "<SFTPSource Hostname='127.0.0.1' Port='" + server.getPort()
				+ "' Username='sched' Password='secret' Folder='in' Filespec='*.xml' Timeout='5000' Fingerprint='"
				+ fingerprint + "'/>" ) );
			assertEquals( "c.txt", left() );
		} finally {
			// true stops at once rather than waiting for open sessions to close.
			server.stop( true );
		}
	}

	@Test
	public void http() throws Exception {
		// A one-element array lets the anonymous handler count requests, since it cannot assign to
		// a local variable.
		final int[] gets = new int[1];
		// Port 0 again picks a free port; backlog 0 uses the system default.
		HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.createContext( "/feed", new HttpHandler() {
			public void handle( HttpExchange exchange ) throws java.io.IOException {
				gets[0]++;
				byte[] body = "<OTA_PingRQ><EchoData>feed</EchoData></OTA_PingRQ>".getBytes( "UTF-8" );
				// Sending the known body length means the response is not chunked.
				exchange.sendResponseHeaders( 200, body.length );
				OutputStream out = exchange.getResponseBody();
				out.write( body );
				out.close();
			}
		} );
		server.start();
		try {
			assertEquals( 1, execute( "HTTPTask", "<HTTPSource URL='http://127.0.0.1:" + server.getAddress().getPort() + "/feed'/>" ) );
			// The task fetched the URL exactly once; nothing is removed for HTTP, so only the
			// request count is checked.
			assertEquals( 1, gets[0] );
		} finally {
			server.stop( 0 );
		}
	}
}
