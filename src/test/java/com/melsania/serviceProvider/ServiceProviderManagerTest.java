package com.melsania.serviceProvider;

import static org.junit.Assert.assertTrue;

import com.melsania.messaging.MessageWrapper;
import com.melsania.utils.DOMUtilities;

import org.junit.Test;

/**
 * Supplier timeouts and minimum options. PARTNER sends OTA_AirAvailRQ and OTA_AirPriceRQ to LOOP,
 * which echoes at once, and to SLOW, which answers after 3 s. OTA_AirAvailRQ waits at most 1 s;
 * OTA_AirPriceRQ waits 10 s but is content with one option (an EchoData) after 1 s.
 */
public class ServiceProviderManagerTest {

	private static long answer(String message) throws Exception {
		long start = System.currentTimeMillis();
		String answer = RuntimeHome.process("<" + message + " " + RuntimeHome.OTA + ">" + RuntimeHome.PARTNER
			+ "<EchoData>fast</EchoData></" + message + ">");
		assertTrue(answer, answer.contains("<EchoData>fast</EchoData>"));
		return System.currentTimeMillis() - start;
	}

	@Test
	public void answersWithoutTheSlowSupplier() throws Exception {
		RuntimeHome.client();
		long timedOut = answer("OTA_AirAvailRQ");
		assertTrue(String.valueOf(timedOut), timedOut >= 1000 && timedOut < 2900);
		long enough = answer("OTA_AirPriceRQ");
		assertTrue(String.valueOf(enough), enough >= 1000 && enough < 2900);
	}

	/** ClientInterfaceAxis hands every element of a SOAP body to one manager in turn. */
	@Test
	public void answersTheRequestsOfOneManagerInTurn() throws Exception {
		RuntimeHome.client();
		ServiceProviderManager spm = new ServiceProviderManager();
		for (int i = 0; i < 2; i++) {
			MessageWrapper rq = new MessageWrapper(DOMUtilities.parse("<OTA_PingRQ " + RuntimeHome.OTA + ">" + RuntimeHome.PARTNER
				+ "<EchoData>n" + i + "</EchoData></OTA_PingRQ>"), "OTA_PingRQ");
			String answer = DOMUtilities.serialise(spm.process(rq).getNode());
			assertTrue(answer, answer.contains("<EchoData>n" + i + "</EchoData>"));
		}
	}
}
