package com.melsania.serviceProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Composite requests of client PARTNER. Its OTA_PingRQ goes to the LOOP supplier (an echo of the
 * request); on commit and on rollback it goes to the TEST supplier, whose answer says TEST.
 */
public class SPMTransactionTest {

	private static String ping(String text) {
		return "<OTA_PingRQ " + RuntimeHome.OTA + ">" + RuntimeHome.PARTNER + "<EchoData>" + text + "</EchoData></OTA_PingRQ>";
	}

	private static int count(String text, String part) {
		return text.split(part, -1).length - 1;
	}

	@Test
	public void commitsTwoPhaseRequestsAndRollsBackOnFailure() throws Exception {
		String one = RuntimeHome.process("<OJ_1PhaseRQ>" + ping("one") + ping("two") + "</OJ_1PhaseRQ>");
		assertTrue(one, one.startsWith("<OJ_1PhaseRS") && one.contains(">one<") && one.contains(">two<"));

		String committed = RuntimeHome.process("<OJ_2PhaseRQ>" + ping("one") + ping("two") + "</OJ_2PhaseRQ>");
		assertTrue(committed, committed.startsWith("<OJ_2PhaseRS"));
		assertEquals(committed, 2, count(committed, "<EchoData>TEST</EchoData>"));

		String rolledBack = RuntimeHome.process("<OJ_2PhaseRQ>" + ping("one") + "<OTA_NoSuchRQ " + RuntimeHome.OTA + ">"
			+ RuntimeHome.PARTNER + "</OTA_NoSuchRQ></OJ_2PhaseRQ>");
		assertEquals(rolledBack, 1, count(rolledBack, "<EchoData>TEST</EchoData>"));
		assertTrue(rolledBack, rolledBack.contains("OTA_NoSuchRQ is not a configured Web-Service"));
	}
}
