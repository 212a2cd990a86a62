package com.melsania.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Numbers in cache keys and rule-table queries: equal values must give the same plain text.
 */
public class RuleUtilitiesTest {

	@Test
	public void plainTextWithoutExponentOrPointZero() {
		assertEquals("12", RuleUtilities.toString(12.0));
		assertEquals("12.5", RuleUtilities.toString(12.5));
		assertEquals("10000000", RuleUtilities.toString(1.0E7));
		assertEquals("0.0001", RuleUtilities.toString(1.0E-4));
		assertEquals("-3", RuleUtilities.toString(-3.0));
	}
}
