/*
 * Exercises the configurator's SecurityBean in four ways: permission checks against a resource
 * tree, narrowing of a page action's parameter values, checks taken from a servlet request, and
 * the bean's command line run in a child JVM. setUp writes one policy under a temporary XDISTHOME
 * before each test and builds a bean on it. The command line helper passes the same XDISTHOME to
 * the child, so both JVMs read and write the same files. A certificate approved through the
 * command line is then checked by a new bean, which must be initialised first.
 */
package com.melsania.configurator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melsania.security.AuthenticationHandler;
import com.melsania.security.AuthenticationHandlerBase;
import com.melsania.security.Certificate;
import com.melsania.security.TestKeys;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The configurator's security bean on a SecurityPolicy.xml under a temporary XDISTHOME, and its command line. */
public class SecurityBeanTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The groups of user john in every check: editor may read all of xDistributor and run
	 * rules/editor.do.
	 */
	private String editor[] = { "editor" };
	private SecurityBean bean;

	@Before
	public void setUp() throws Exception {
		System.setProperty( "XDISTHOME", tmp.getRoot().getPath() );
		File system = new File( tmp.getRoot(), "config/melsania/system" );
		system.mkdirs();
		FileWriter out = new FileWriter( new File( system, "SecurityPolicy.xml" ) );
		// Editor reads xDistributor except Client/SECRET, which is admin only. Editor runs
		// rules/editor.do, whose parameters Type Code Service Stage extend its path, except for
		// Client SECRET and the __ALL__ stage of service Booking of client ABC.
		out.write( "<SecurityPolicy xmlns='http://www.openjawtech.com/xDistributor/security'><Users/><Resources>"
			+ "<Resource Name='xDistributor'><Allow Group='editor' Access='R'/>"
			+ "<Resource Name='Client'><Resource Name='SECRET'><Allow Group='admin'/></Resource></Resource></Resource>"
			+ "<Resource Name='rules'><Resource Name='editor.do' Parameters='Type Code Service Stage'><Allow Group='editor' Access='X'/>"
			+ "<Resource Name='Client'><Resource Name='SECRET'><Allow Group='admin'/></Resource>"
			+ "<Resource Name='ABC'><Resource Name='Booking'><Resource Name='__ALL__'><Allow Group='admin'/></Resource></Resource></Resource>"
			+ "</Resource></Resource></Resource>"
			+ "</Resources><Keystores/></SecurityPolicy>" );
		out.close();
		bean = new SecurityBean();
	}

	@Test
	public void allowAndDeny() {
		// Client/ABC has no resource of its own, yet R is granted, so the Allow on xDistributor
		// covers the paths below it.
		assertTrue( bean.authorise( "john", editor, "R", "xDistributor/Client/ABC/Messages/Booking" ) );
		// SECRET's Allow names only admin and is expected to replace the editor access inherited
		// from xDistributor.
		assertFalse( bean.authorise( "john", editor, "R", "xDistributor/Client/SECRET/Messages/Booking" ) );
		// Editor holds only R on xDistributor, so W is refused even where reading is allowed.
		assertFalse( bean.authorise( "john", editor, "W", "xDistributor/Client/ABC" ) );
		// This policy has no admin resource, and access to it is expected to be refused.
		assertFalse( bean.authorise( "john", editor, "R", "admin/security.do" ) );
	}

	@Test
	public void allowedCodesOfPageAction() {
		HashMap properties = new HashMap();
		properties.put( "Type", "Client" );
		// With Type=Client fixed, each candidate Code is checked in turn; SECRET is dropped
		// because Client/SECRET under editor.do is admin only, leaving only ABC.
		String allowed[] = bean.authorise( "john", editor, "/rules/editor.do", properties, "Code", new String[] { "ABC", "SECRET" } );
		assertArrayEquals( new String[] { "ABC" }, allowed );
	}

	@Test
	public void blankStageOfRequestIsAllStages() {
		HashMap params = new HashMap();
		params.put( "Type", "Client" );
		params.put( "Code", "ABC" );
		params.put( "Service", "Booking" );
		// An empty Stage is expected to count as __ALL__, which is admin only for Client ABC
		// Booking, so editor is refused; a named stage such as Pricing has no resource of its own
		// and falls back to editor.do's X.
		params.put( "Stage", "" );
		assertFalse( bean.authorise( "/rules/editor.do", request( params ) ) );
		params.put( "Stage", "Pricing" );
		assertTrue( bean.authorise( "/rules/editor.do", request( params ) ) );
	}

	/** A request of john (group editor) with the given parameters. */
	private HttpServletRequest request( final HashMap params ) {
		// The session answers attribute xRezLoginUsername with john and any other attribute with
		// the editor groups; the request returns that session, the parameter names, or else the
		// map value for the first argument.
		final HttpSession session = (HttpSession) Proxy.newProxyInstance( getClass().getClassLoader(), new Class[] { HttpSession.class },
			( proxy, method, args ) -> args[ 0 ].equals( "xRezLoginUsername" ) ? "john" : (Object) editor );
		return (HttpServletRequest) Proxy.newProxyInstance( getClass().getClassLoader(), new Class[] { HttpServletRequest.class },
			( proxy, method, args ) -> method.getName().equals( "getSession" ) ? session
				: method.getName().equals( "getParameterNames" ) ? Collections.enumeration( params.keySet() ) : params.get( args[ 0 ] ) );
	}

	@Test
	public void importedUserLogsIn() throws Exception {
		File users = tmp.newFile( "users.txt" );
		FileWriter out = new FileWriter( users );
		out.write( "john  secret\n" );
		out.close();
		security( "import", users.getPath() );
		AuthenticationHandler handler = AuthenticationHandlerBase.getHandler( "com.melsania.security.DefaultAuthenticationHandler" );
		assertNotNull( handler.authenticate( bean, "john", "secret" ) );
		assertNull( handler.authenticate( bean, "john", "wrong" ) );
	}

	@Test
	public void approvedCertificateIsTrusted() throws Exception {
		TestKeys john = TestKeys.get( "CN=john" );
		bean.addPendingCertificate( john.cert, "john", "john", "127.0.0.1" );
		assertTrue( security( "list" ).contains( "Certificate \"john\" requested by john@127.0.0.1" ) );
		security( "approve", "john" );
		// A new bean, initialised after the child JVM approved the certificate, reads the trust
		// list as it now stands on disk.
		SecurityBean runtime = new SecurityBean();
		runtime.initialise( null );
		Certificate credential = new Certificate( "john", john.key, new X509Certificate[] { john.cert } );
		// The credential is rebuilt from its XML form before verifying, so the check covers a
		// certificate read back from a document.
		assertTrue( new Certificate( credential.toDocument().getDocumentElement() ).verify( runtime.getTrustedCertificates() ) );
		// The approved certificate is expected at certificates/john.cer under config/melsania,
		// where the validate command confirms it is trusted.
		assertTrue( security( "validate", tmp.getRoot() + "/config/melsania/certificates/john.cer" ).contains( "Certificate is a trusted certificate!" ) );
	}

	/** Runs the command line "security ..." in a new JVM; it must end with exit code 0. */
	private String security( String... args ) throws Exception {
		// The child runs SecurityBean's main with this JVM's java and class path; -DXDISTHOME
		// makes it work on the same temporary files as the bean here.
		ArrayList command = new ArrayList( Arrays.asList( System.getProperty( "java.home" ) + "/bin/java", "-cp", System.getProperty( "java.class.path" ),
			"-DXDISTHOME=" + tmp.getRoot(), SecurityBean.class.getName() ) );
		command.addAll( Arrays.asList( args ) );
		// Merging stderr into stdout lets one read collect all output, and reading before waitFor
		// keeps a full pipe from stalling the child.
		Process process = new ProcessBuilder( command ).redirectErrorStream( true ).start();
		String output = new String( process.getInputStream().readAllBytes() );
		// The output is the assertion message, so a failing command shows what it printed.
		assertEquals( output, 0, process.waitFor() );
		return output;
	}
}
