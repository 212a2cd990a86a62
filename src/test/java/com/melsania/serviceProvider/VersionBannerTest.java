/*
 * Checks that a ServiceProviderManager started from loose class files prints a banner naming its
 * own class file and version, and still echoes a ping afterwards.
 */
package com.melsania.serviceProvider;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The manager starts from classes outside a jar (target/classes, WEB-INF/classes) and prints its version banner. */
public class VersionBannerTest {

	@Test
	public void printsTheBannerOutsideAJar() throws Exception {
		RuntimeHome.home();
		PrintStream out = System.out;
		ByteArrayOutputStream banner = new ByteArrayOutputStream();
		// Autoflush, so the banner is already in the buffer when it is read below.
		System.setOut(new PrintStream(banner, true));
		try {
			new ServiceProviderManager().initialise();
		} finally {
			// Restored in finally, so later output goes to the real stream even if initialise
			// throws.
			System.setOut(out);
		}
		assertTrue(banner.toString(), banner.toString().contains("/com/melsania/serviceProvider/ServiceProviderManager.class (version "));
		String answer = RuntimeHome.process("<OTA_PingRQ " + RuntimeHome.OTA + ">" + RuntimeHome.PARTNER + "<EchoData>up</EchoData></OTA_PingRQ>");
		assertTrue(answer, answer.contains("<EchoData>up</EchoData>"));
	}
}
