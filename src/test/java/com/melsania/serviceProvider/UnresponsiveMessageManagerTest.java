package com.melsania.serviceProvider;

import static org.junit.Assert.assertEquals;

import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;

import org.junit.Test;

/**
 * The TEST supplier's OTA_CancelRQ fails every time (its answer file is empty) and is marked
 * down after one failure more than MarkDownAfterFailures (1): the third request is not sent.
 */
public class UnresponsiveMessageManagerTest {

	@Test
	public void stopsSendingToAFailingSupplier() throws Exception {
		String cancel = "<OTA_CancelRQ " + RuntimeHome.OTA + ">" + RuntimeHome.PARTNER + "</OTA_CancelRQ>";
		StatisticsComponent test = RuntimeHome.stats(StatisticsComponent.SUPPLIER_COMPONENT, StatisticsComponent.THREAD_COMPONENT, "TEST");
		StatisticsEntry backoff = test.newCounter("Backoff|Unresponsive|OTA_CancelRQ");
		StatisticsEntry errors = test.newCounter("TESTErrors");
		long failed = errors.getValue();
		RuntimeHome.process(cancel);
		RuntimeHome.process(cancel);
		assertEquals(0, backoff.getValue());
		RuntimeHome.process(cancel);
		assertEquals(1, backoff.getValue());
		assertEquals(failed + 2, errors.getValue());
	}
}
