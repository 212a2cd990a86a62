package com.melsania.connection.matip;

import static org.junit.Assert.assertTrue;

import com.melsania.connection.ConnectorHome;
import com.melsania.stubs.MATIPHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Host entries of client DEMO sent by supplier MATIP to the MATIP host stand-in (port 350, as the connector uses). */
public class MATIPConnectionTest {

	private static MATIPHost host;

	@BeforeClass
	public static void start() throws Exception {
		host = new MATIPHost(350);
	}

	@AfterClass
	public static void stop() throws Exception {
		host.stop();
	}

	/** Session open and log-on with the agent sine, then the entry in IPARS and the host's answer back */
	@Test
	public void entryAnsweredByTheHost() throws Exception {
		String rs = ConnectorHome.process("<MATIP_EntryRQ " + ConnectorHome.OTA + "><Message OutputTag=\"Display\">a12junLHRJFK</Message></MATIP_EntryRQ>");
		assertTrue(rs, rs.contains("<Display>ENTRY 1 FROM DEMO01: A12JUNLHRJFK</Display>"));
	}

	/** A host slower than the entry's timeout (1 s) is reported as a timeout, not as a connection error */
	@Test
	public void slowHostReportedAsTimeout() throws Exception {
		// each answer within the connector's 1 s read, but log-on and entry together take 1.4 s
		host.setDelay(700);
		try {
			String rs = ConnectorHome.process("<MATIPSLOW_EntryRQ " + ConnectorHome.OTA + "><Message OutputTag=\"Display\">A</Message></MATIPSLOW_EntryRQ>");
			assertTrue(rs, rs.contains("Type=\"TIMEOUT\""));
		} finally {
			host.setDelay(0);
		}
	}
}
