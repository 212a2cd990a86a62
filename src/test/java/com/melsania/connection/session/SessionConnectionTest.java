package com.melsania.connection.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsania.config.rules.Aggregation;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.connection.ConnectorHome;
import com.melsania.database.TestDatabase;
import com.melsania.serviceProvider.SPMSupplier;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Pings of client DEMO answered in sessions of the sample home's session suppliers (the supplier
 * stand-in holds the sessions and tells in Transport which session a request used, and how often).
 */
public class SessionConnectionTest {

	/** Sends a ping to the supplier, with the EchoToken and request attributes given */
	private static String ping(String supplier, String attributes) throws Exception {
		return ConnectorHome.process("<" + supplier + "_PingRQ " + ConnectorHome.OTA + attributes
			+ "><POS><Source PseudoCityCode=\"DEMO\"><RequestorID ID=\"DEMO\"/></Source></POS><EchoData>in session</EchoData></"
			+ supplier + "_PingRQ>");
	}

	/** The value of an attribute of the answer */
	private static String get(String rs, String attribute) {
		Matcher m = Pattern.compile(" " + attribute + "=\"([^\"]*)\"").matcher(rs);
		assertTrue(rs, m.find());
		return m.group(1);
	}

	/**
	 * A private session (opened with the SOAP action of CreateSessionRQ) comes back in EchoToken, serves the next
	 * request, and is reopened once the supplier expired it; SessionLogger keeps the new one.
	 */
	@Test
	public void legacyPrivateSessionReopenedWhenExpired() throws Exception {
		String token = get(ping("SESSION", " SessionIdle=\"1000\""), "EchoToken");
		String rs = ping("SESSION", " EchoToken=\"" + token + "\"");
		assertEquals(rs, "2", get(rs, "Requests"));
		assertTrue(rs, rs.contains("Action=\"&quot;urn:supplier:session:create&quot;\""));
		String session = get(rs, "Session");
		Thread.sleep(1500);
		rs = ping("SESSION", " EchoToken=\"" + token + "\"");
		assertEquals(rs, "1", get(rs, "Requests"));
		assertTrue(rs, !session.equals(get(rs, "Session")) && !token.equals(get(rs, "EchoToken")));
		String saved = new String(Files.readAllBytes(new File(ConnectorHome.home(), "logs/SESSION/sessions.txt").toPath()), "UTF-8");
		assertTrue(saved, saved.contains("<Session>" + get(rs, "EchoToken") + "</Session>"));
	}

	/** A message of the session supplier set to bypass the session and to return it plain is looked up as such. */
	@Test
	public void legacyMessageBypassesTheSession() throws Exception {
		ConnectorHome.home();
		SessionConfiguration config = new SessionConfiguration(ConfigBeanRuntime.getInstance().getSupplierConfig("SESSION"));
		Aggregation message = new Aggregation();
		message.setName("SESSION_BypassRQ");
		message.setBypassSession(true);
		message.setReturnSession(true);
		config.readMessage(message, "SESSION", 30);
		assertTrue(config.getSessionBypass("SESSION_BypassRQ") && config.getSessionPlain("SESSION_BypassRQ"));
	}

	/** Every request without EchoToken uses the supplier's one session; a busy answer is sent again. */
	@Test
	public void sharedSupplierSessionAndRetry() throws Exception {
		String rs = ping("SHARED", "");
		String session = get(rs, "Session");
		int requests = Integer.parseInt(get(rs, "Requests"));
		rs = ping("SHARED", " Busy=\"1\"");
		assertEquals(rs, session, get(rs, "Session"));
		assertEquals(rs, String.valueOf(requests + 1), get(rs, "Requests"));
	}

	/** The connection's session is kept alive while idle. */
	@Test
	public void sharedInstanceSessionKeptAlive() throws Exception {
		String session = get(ping("INSTANCE", ""), "Session");
		Thread.sleep(2500);
		String rs = ping("INSTANCE", "");
		assertEquals(rs, session, get(rs, "Session"));
		assertTrue(rs, Integer.parseInt(get(rs, "KeepAlives")) >= 1);
	}

	/**
	 * CreateSession hands out a pool id, whose requests share the connection's session (shown in use, reopened once
	 * expired), until CloseSession.
	 */
	@Test
	public void poolServerSessionById() throws Exception {
		String id = get(ping("POOLED", " EchoToken=\"CreateSession\" SessionIdle=\"1000\""), "EchoToken");
		assertTrue(id, id.matches("[0-9a-f]{32}"));
		String rs = ping("POOLED", " EchoToken=\"" + id + "\"");
		assertEquals(rs, id, get(rs, "EchoToken"));
		assertEquals(rs, "2", get(rs, "Requests"));
		// what sessions.jsp shows once the supplier thread, which hands the answer on before it
		// leaves ACTIVE, is done: the session's connection in use, never timed out
		String sessions;
		for (int waited = 0; ; waited += 50) {
			Document page = DOMUtilities.newDocument();
			SPMSupplier.getSupplier("POOLED").writeSessionStatsIntoElement((Element) page.appendChild(page.createElement("Sessions")));
			sessions = DOMUtilities.serialise(page);
			if (!sessions.contains("<Status>ACTIVE</Status>") || waited >= 2000)
				break;
			Thread.sleep(50);
		}
		assertTrue(sessions, sessions.contains("<Status>USED</Status>") && !sessions.matches("(?s).*<SupplierTimeout>[1-9].*"));
		String session = get(rs, "Session");
		Thread.sleep(1500);
		rs = ping("POOLED", " EchoToken=\"CloseSession " + id + "\"");
		assertEquals(rs, "1", get(rs, "Requests"));
		assertTrue(rs, !session.equals(get(rs, "Session")));
	}

	/** The cluster's pool in the database hands the released session to the next request. */
	@Test
	public void poolClusterSessionInDatabase() throws Exception {
		String session = get(ping("CLUSTER", ""), "Session");
		String rs = ping("CLUSTER", "");
		assertEquals(rs, session, get(rs, "Session"));
		assertEquals(rs, "2", get(rs, "Requests"));
		assertEquals("1", TestDatabase.query(ConnectorHome.database, "SELECT COUNT(*) FROM sessionpool WHERE inuse='N'"));
	}
}
