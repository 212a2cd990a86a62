/*
 * Calls the ServiceProviderManager actions and flips the Logging counter, sending OTA pings from
 * PARTNER through the shared RuntimeHome client. Each test restores what it changed in a finally
 * block, because the SPM, its suppliers and the statistics are singletons shared by the JVM's
 * tests. loopPingLogs counts logged OTA_PingRQ entries for LOOP in the message logger's file list,
 * so the logging test compares counts before and after rather than absolute numbers.
 */
package com.melsania.serviceProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.messaging.logging.MessageLogger;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsEntry;

import javax.xml.xpath.XPathFactory;

import org.junit.Test;

/**
 * The calls behind the statistics page's actions that change the running SPM (stats.jsp).
 */
public class AdminActionsTest {

	private static final String PING = "<OTA_PingRQ " + RuntimeHome.OTA + ">" + RuntimeHome.PARTNER
		+ "<EchoData>admin</EchoData></OTA_PingRQ>";

	private static int loopPingLogs() throws Exception {
		// count() yields a double under XPathConstants.NUMBER, hence the Number cast and intValue.
		return ((Number) XPathFactory.newInstance().newXPath().evaluate(
			"count(/LogFileList/Supplier[@Name='LOOP']/Message[@Name='OTA_PingRQ']/Log)",
			MessageLogger.getInstance().getLogFileList(false), javax.xml.xpath.XPathConstants.NUMBER)).intValue();
	}

	/** setLogging(supplier, message, setting) switches the supplier's Logging|message counter. */
	@Test
	public void loggingSwitchLogsTheSupplierMessage() throws Exception {
		RuntimeHome.client();
		StatisticsEntry logging = StatisticsCentral.getInstance("xDistributor", ConfigBeanRuntime.getInstance().getServerName())
			.getComponent("LOOP").newCounter("Logging|OTA_PingRQ");
		try {
			// 1 switches logging on for LOOP pings; 0 later switches it off.
			logging.setValue(1);
			int before = loopPingLogs();
			RuntimeHome.process(PING);
			// request and response, before and after translation
			int logged = loopPingLogs();
			assertTrue(before + " -> " + logged, logged > before);
			logging.setValue(0);
			RuntimeHome.process(PING);
			// With logging off, a further ping adds no log entries.
			assertEquals(logged, loopPingLogs());
		} finally {
			logging.setValue(0);
		}
	}

	@Test
	public void stoppedSupplierIsSentNothingUntilStarted() throws Exception {
		RuntimeHome.client();
		try {
			ServiceProviderManager.stopSupplier("LOOP");
			// With the supplier stopped, process still returns, but the answer carries no echo.
			assertFalse(RuntimeHome.process(PING).contains("<EchoData>admin</EchoData>"));
		} finally {
			ServiceProviderManager.startSupplier("LOOP");
		}
		String answer = RuntimeHome.process(PING);
		// After startSupplier the same ping is echoed again.
		assertTrue(answer, answer.contains("<EchoData>admin</EchoData>"));
	}

	@Test
	public void stoppedSPMRefusesRequests() throws Exception {
		RuntimeHome.client();
		ServiceProviderManager.stopSPM();
		try {
			RuntimeHome.process(PING);
			fail("a stopped SPM answered");
		} catch (Exception e) {
			// The refusal surfaces as an exception whose message is exactly Server stopped.
			assertEquals("Server stopped", e.getMessage());
		} finally {
			ServiceProviderManager.startSPM();
		}
	}
}
