/*
 * Reads the LOOP supplier's DoNotSends|OTA_ReadRQ counter and sends one OTA_ReadRQ from PARTNER.
 * It checks that the answer is an OTA_ReadRS carrying a DoNotSend warning and that the counter
 * grew by exactly one. Reading the counter first keeps the check valid when earlier tests in the
 * JVM have already sent reads.
 */
package com.melsania.serviceProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsania.statistics.StatisticsComponent;

import org.junit.Test;

/**
 * The LOOP supplier's request rules for OTA_ReadRQ say do not send: the supplier's response
 * template answers instead.
 */
public class DoNotSendTest {

	@Test
	public void answersWithTheResponseTemplate() throws Exception {
		long before = RuntimeHome.stats(StatisticsComponent.SUPPLIER_COMPONENT, StatisticsComponent.THREAD_COMPONENT, "LOOP")
			.newCounter("DoNotSends|OTA_ReadRQ").getValue();
		String answer = RuntimeHome.process("<OTA_ReadRQ " + RuntimeHome.OTA + ">" + RuntimeHome.PARTNER + "</OTA_ReadRQ>");
		assertTrue(answer, answer.startsWith("<OTA_ReadRS") && answer.contains("<Warning Type=\"DoNotSend\"/>"));
		assertEquals(before + 1, RuntimeHome.stats(StatisticsComponent.SUPPLIER_COMPONENT, StatisticsComponent.THREAD_COMPONENT, "LOOP")
			.newCounter("DoNotSends|OTA_ReadRQ").getValue());
	}
}
