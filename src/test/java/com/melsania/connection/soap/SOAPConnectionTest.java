package com.melsania.connection.soap;

import static org.junit.Assert.assertTrue;

import com.melsania.connection.ConnectorHome;

import org.junit.Test;

/** Requests of client DEMO answered by the SOAP supplier of the sample home (the supplier stand-in). */
public class SOAPConnectionTest {

	@Test
	public void answerInAnEnvelope() throws Exception {
		String rs = ConnectorHome.process("<SOAP_PingRQ " + ConnectorHome.OTA + "><EchoData>over soap</EchoData></SOAP_PingRQ>");
		assertTrue(rs, rs.matches("(?s).*SOAP_PingRS.*<Success/>.*>over soap</.*"));
		assertTrue(rs, rs.contains("Method=\"POST\"") && rs.contains("urn:supplier:ping"));
	}

	/** The stand-in faults a ping that carries nothing to echo. */
	@Test
	public void faultBecomesTheErrorResponse() throws Exception {
		String rs = ConnectorHome.process("<SOAP_PingRQ " + ConnectorHome.OTA + "/>");
		assertTrue(rs, rs.contains("Type=\"SOAP\"") && rs.contains("Client\"") && rs.contains(">SOAP_PingRQ asks for nothing</"));
	}
}
