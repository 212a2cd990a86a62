/*
 * Runs SchedulerServlet in an embedded Jetty server on a loopback port under /services/scheduler/
 * and drives it over HTTP. setUp prepares the runtime home and records the base URL. request()
 * sends a GET, or a form POST, and returns the content type and body. tearDown stops the
 * SchedulerRuntime singleton, which the actions test starts, and then the server.
 */
package com.melsania.scheduler.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melsania.serviceProvider.RuntimeHome;
import com.melsania.scheduler.SchedulerRuntime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The scheduler page at /services/scheduler/ with its actions, its static files and its XML. */
public class SchedulerServletTest {

	private Server server;
	private String base;

	@Before
	public void setUp() throws Exception {
		RuntimeHome.home();
		// Port 0 lets the system choose a free port; the real port is only known after start.
		server = new Server( new InetSocketAddress( "127.0.0.1", 0 ) );
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath( "/services" );
		context.addServlet( SchedulerServlet.class, "/scheduler/*" );
		server.setHandler( context );
		server.start();
		// Reads the port from the first connector, which is valid only after server.start().
		base = "http://127.0.0.1:" + ( (ServerConnector) server.getConnectors()[0] ).getLocalPort() + "/services/scheduler/";
	}

	@After
	public void tearDown() throws Exception {
		// Stops the shared scheduler so a run started by start or reset does not carry into the
		// next test.
		SchedulerRuntime.getInstance().stop();
		server.stop();
	}

	/** The answer to a POST of the form fields given (a GET without them). */
	private String request( String path, String form ) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL( base + path ).openConnection();
		if ( form != null ) {
			// With output enabled, HttpURLConnection sends the form as a POST.
			conn.setDoOutput( true );
			OutputStream out = conn.getOutputStream();
			out.write( form.getBytes( "UTF-8" ) );
			out.close();
		}
		// getResponseCode sends the request; any status but 200 fails the test.
		assertEquals( 200, conn.getResponseCode() );
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo( body );
		in.close();
		// Content type goes on the first line, so callers can check it with startsWith.
		return conn.getContentType() + "\n" + body.toString( "UTF-8" );
	}

	@Test
	public void actions() throws Exception {
		String page = request( "", null );
		assertTrue( page, page.indexOf( "The scheduler is stopped." ) > 0 && page.indexOf( "<td>Requests</td>" ) > 0 );
		File request = new File( System.getProperty( "XDISTHOME" ), "scheduler/in/ping.xml" );
		request.getParentFile().mkdirs();
		FileWriter out = new FileWriter( request );
		out.write( "<OTA_PingRQ/>" );
		out.close();
		// execute runs the task at once, and the task consumes the file, which the next assertion
		// checks.
		page = request( "", "Action=execute&TaskName=Requests" );
		assertTrue( page, page.indexOf( "Task Requests executed." ) > 0 );
		assertFalse( request.exists() );
		// test only reports when the task would run on the date given; it does not run it.
		page = request( "", "Action=test&TaskName=Requests&TaskDate=2030-01-01T10:00:00" );
		assertTrue( page, page.indexOf( "Task Requests will run on 2030-01-01T10:00:00" ) > 0 );
		assertTrue( request( "", "Action=start" ).indexOf( "The scheduler is running." ) > 0 );
		assertTrue( request( "", "Action=stop" ).indexOf( "The scheduler is stopped." ) > 0 );
		// After stop, reset leaves the scheduler running.
		assertTrue( request( "", "Action=reset" ).indexOf( "The scheduler is running." ) > 0 );
	}

	@Test
	public void staticAndXml() throws Exception {
		// Static files are served with a text/css content type.
		assertTrue( request( "static/scheduler.css", null ).startsWith( "text/css" ) );
		String xml = request( "xml", null );
		// Running is false because tearDown stops the scheduler after each test and this test
		// starts none.
		assertTrue( xml, xml.indexOf( "<SourceDoc Running=\"false\"" ) > 0 && xml.indexOf( "Name=\"Requests\"" ) > 0 );
	}
}
