package com.melsania.connection.java;

import static org.junit.Assert.assertTrue;

import com.melsania.connection.ConnectorHome;

import org.junit.Test;

/** Requests of client DEMO answered by Java classes named in the supplier configuration. */
public class JavaConnectionTest {

	@Test
	public void sessionTestConnectionAnswers() throws Exception {
		String rs = ConnectorHome.process("<JAVA_PingRQ " + ConnectorHome.OTA + "><EchoData>java</EchoData></JAVA_PingRQ>");
		assertTrue(rs, rs.matches("(?s).*JAVA_PingRS.*>java</.*"));
	}

	/** The deprecated interface, initialised with the configured parameters */
	@Test
	public void deprecatedConnectorInitialisedAndCalled() throws Exception {
		String rs = ConnectorHome.process("<LEGACY_PingRQ " + ConnectorHome.OTA + "><EchoData>old</EchoData></LEGACY_PingRQ>");
		assertTrue(rs, rs.matches("(?s).*LEGACY_PingRS.*Greeting=\"hello\".*>old</.*"));
	}
}
