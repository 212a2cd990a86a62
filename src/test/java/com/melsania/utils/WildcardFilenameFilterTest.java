/*
 * Checks that WildcardFilenameFilter matches the whole file name, where * stands for any run of
 * characters and ? for exactly one.
 */
package com.melsania.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The scheduler's file and FTP sources pick files by their Filespec.
 */
public class WildcardFilenameFilterTest {

	@Test
	public void wholeNameMustMatch() {
		WildcardFilenameFilter xml = new WildcardFilenameFilter("*.xml");
		assertTrue(xml.accept("booking.xml"));
		// The trailing .done is not covered by the pattern, so the name fails.
		assertFalse(xml.accept("booking.xml.done"));
		WildcardFilenameFilter rq = new WildcardFilenameFilter("RQ_??*.txt");
		assertTrue(rq.accept("RQ_01.txt"));
		assertTrue(rq.accept("RQ_0123.txt"));
		// This name has one character where ?? needs two.
		assertFalse(rq.accept("RQ_1.txt"));
		assertTrue(new WildcardFilenameFilter("*").accept("any"));
	}
}
