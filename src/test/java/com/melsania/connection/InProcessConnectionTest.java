package com.melsania.connection;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The connectors that need no other program: LOOPBACK, TEST and SPM. */
public class InProcessConnectionTest {

	@Test
	public void loopbackReturnsTheRequest() throws Exception {
		String rs = ConnectorHome.process("<LOOP_PingRQ " + ConnectorHome.OTA + "><EchoData>loop</EchoData></LOOP_PingRQ>");
		assertTrue(rs, rs.matches("(?s).*LOOP_PingRQ.*>loop</.*"));
	}

	@Test
	public void testSupplierAnswersFromItsFile() throws Exception {
		String rs = ConnectorHome.process("<TEST_PingRQ " + ConnectorHome.OTA + "/>");
		assertTrue(rs, rs.contains("OTA_HotelAvailRS"));
	}

	/** The SPM supplier's XSL makes it PARTNER's OTA_PingRQ, which the SPM answers through the loopback. */
	@Test
	public void spmSupplierReentersTheSPM() throws Exception {
		String rs = ConnectorHome.process("<SPM_PingRQ " + ConnectorHome.OTA + "><EchoData>again</EchoData></SPM_PingRQ>");
		assertTrue(rs, rs.matches("(?s).*OTA_PingRQ.*RequestorID ID=\"PARTNER\".*>again</.*"));
	}
}
