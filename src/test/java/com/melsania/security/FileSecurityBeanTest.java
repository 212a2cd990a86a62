package com.melsania.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Authorisation and login against a SecurityPolicy.xml. */
public class FileSecurityBeanTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FileSecurityBean bean;
	private String editor[] = { "editor" };

	@Before
	public void setUp() throws Exception {
		final File dir = tmp.getRoot();
		bean = new FileSecurityBean() {
			protected String getConfigRoot() {
				return dir.getPath() + File.separator;
			}
		};
		FileWriter out = new FileWriter( new File( dir, "SecurityPolicy.xml" ) );
		out.write( "<SecurityPolicy xmlns='" + FileSecurityBean.NAMESPACE + "'>"
			+ "<Users><User Name='john' Digest='" + bean.getDigest( "john", "secret" ) + "'><Group Name='editor'/></User></Users>"
			+ "<Resources>"
			+ "<Resource Name='xDistributor'><Allow Group='editor' Access='R'/></Resource>"
			+ "<Resource Name='xDistributor/Client/SECRET'><Allow Group='admin'/></Resource>"
			+ "<Resource Name='rules/editor.do' Parameters='Type Code'><Allow Group='editor' Access='X'/></Resource>"
			+ "<Resource Name='rules/editor.do/Client/SECRET'><Allow Group='admin'/></Resource>"
			+ "</Resources></SecurityPolicy>" );
		out.close();
	}

	@Test
	public void allowAndDeny() {
		assertTrue( bean.authorise( "john", editor, "R", "xDistributor/Client/ABC/Messages/Booking" ) );
		assertFalse( bean.authorise( "john", editor, "R", "xDistributor/Client/SECRET/Messages/Booking" ) );
		assertFalse( bean.authorise( "john", editor, "W", "xDistributor/Client/ABC" ) );
		assertFalse( bean.authorise( "john", editor, "R", "admin/security.do" ) );
	}

	@Test
	public void actionParametersSelectResources() {
		HashMap properties = new HashMap();
		properties.put( "Type", "Client" );
		String allowed[] = bean.authorise( "john", editor, "/rules/editor.do", properties, "Code", new String[] { "ABC", "SECRET" } );
		assertArrayEquals( new String[] { "ABC" }, allowed );
	}

	@Test
	public void savedPolicyIsReadAgain() throws Exception {
		assertFalse( bean.authorise( "john", editor, "R", "xDistributor/Client/SECRET" ) );
		Document doc = bean.getSecurityPolicy( null );
		Element allow = doc.createElementNS( FileSecurityBean.NAMESPACE, "Allow" );
		allow.setAttribute( "Group", "editor" );
		doc.getElementsByTagName( "Resource" ).item( 1 ).appendChild( allow );
		bean.setSecurityPolicy( doc );
		assertTrue( bean.authorise( "john", editor, "R", "xDistributor/Client/SECRET" ) );
	}

	@Test
	public void defaultHandlerChecksPassword() {
		AuthenticationHandler handler = AuthenticationHandlerBase.getHandler( "com.melsania.security.DefaultAuthenticationHandler" );
		assertArrayEquals( editor, handler.authenticate( bean, "john", "secret" ) );
		assertNull( handler.authenticate( bean, "john", "wrong" ) );
	}
}
