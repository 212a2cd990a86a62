/*
 * Runs the command-line entry points of two pricing helpers and reads what they print to standard
 * error, plus two direct calls on FlightPrice. run swaps System.err for an in-memory stream for
 * one call and restores it even if the call throws. Each input is an XML file in the temporary
 * folder: an itinerary from SampleRules, or a Product holding PriceAdjustment elements.
 */
package com.melsania.businessrules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsania.businessrules.helpers.ExclusivityResolver;
import com.melsania.businessrules.helpers.pricing.FlightPrice;
import com.melsania.serviceProvider.RuntimeHome;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command lines of the pricing helpers: FlightPrice prices an itinerary file, and
 * ExclusivityResolver keeps the cheapest combination of a stage's price adjustments.
 */
public class PricingTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static String run(Runnable main) {
		// The real stream is saved first so the finally block can put it back. The replacement
		// flushes automatically, so all output is in the buffer before toString.
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			main.run();
		} finally {
			System.setErr(err);
		}
		return out.toString();
	}

	@Test
	public void flightPricePrintsTheFareOfAnItinerary() throws Exception {
		File file = temp.newFile("itinerary.xml");
		Files.write(file.toPath(), com.melsania.utils.DOMUtilities.serialise(SampleRules.itinerary("LGW", "BA", "Y")).getBytes("UTF-8"));
		// Output labels are padded to a fixed width, so each assertion matches the label and its
		// spacing.
		String out = run(() -> FlightPrice.main(new String[] {file.getPath()}));
		assertTrue(out, out.contains("CURRENCY:       GBP"));
		assertTrue(out, out.contains("COST:           100.0"));
		assertTrue(out, out.contains("TAX:            20.0"));
		assertTrue(out, out.contains("SELLING:        120.0"));
	}

	@Test
	public void exclusivityResolverKeepsTheCheapestValidCombination() throws Exception {
		File file = temp.newFile("adjustments.xml");
		Files.write(file.toPath(), ("<Product>"
			+ "<PriceAdjustment Stage='Markup' Exclusivity='EXCLUSIVE' Amount='-10' Code='A'/>"
			+ "<PriceAdjustment Stage='Markup' Exclusivity='EXCLUSIVE' Amount='-20' Code='B'/>"
			+ "<PriceAdjustment Stage='Markup' Exclusivity='ALWAYS_APPLY' Amount='-5' Code='C'/>"
			+ "<PriceAdjustment Stage='Other' Exclusivity='EXCLUSIVE' Amount='-50' Code='D'/>"
			+ "</Product>").getBytes());
		// Only Markup adjustments are resolved. A and B are exclusive and C always applies, so B
		// with C totals -25 against -15 for A with C, and A is dropped.
		String out = run(() -> ExclusivityResolver.main(new String[] {"Markup", file.getPath()}));
		// the exclusive -20 with the one that always applies, and the other stage untouched
		assertTrue(out, !out.contains("Code=\"A\"") && out.contains("Code=\"B\"") && out.contains("Code=\"C\"") && out.contains("Code=\"D\""));
	}

	@Test(expected = IllegalStateException.class)
	public void anAmountInACurrencyWithoutRateIsNoMargin() throws Exception {
		RuntimeHome.client();
		// The runtime home is set up first, then a margin in "XXX", a currency without an exchange
		// rate, must throw IllegalStateException.
		new FlightPrice(SampleRules.itinerary("LGW", "BA", "Y")).setMargin(10, "XXX");
	}

	@Test
	public void closingTheWholeGapGivesBackTheWholeGap() throws Exception {
		FlightPrice price = new FlightPrice(SampleRules.itinerary("LGW", "BA", "Y"));
		// publishedCost is set directly, and closing all of the gap from a cost of 100 gives back
		// 150 − 100 = 50.
		price.publishedCost = 150;
		// private cost 100, published 150
		assertEquals(50.0, price.closeTheGap(100, "all"), 0.001);
	}

	@Test
	public void onceGroupWithOnceOfTheSameGroupDoesNotDependOnOrder() throws Exception {
		String a = "<PriceAdjustment Stage='Markup' Exclusivity='ONCE_GROUP' Group='G' Product='FLIGHT' Amount='-10' Code='A'/>";
		String b = "<PriceAdjustment Stage='Markup' Exclusivity='ONCE' Group='G' Product='FLIGHT' Amount='-20' Code='B'/>";
		// The same two adjustments are tried in both orders to show the result does not depend on
		// which comes first.
		String[] orders = {a + b, b + a};
		for (int i = 0; i < orders.length; i++) {
			// Each order needs its own file name, because TemporaryFolder.newFile throws when the
			// file already exists.
			File file = temp.newFile("adjustments" + i + ".xml");
			Files.write(file.toPath(), ("<Product>" + orders[i] + "</Product>").getBytes());
			String out = run(() -> ExclusivityResolver.main(new String[] {"Markup", file.getPath()}));
			// ONCE admits no other adjustment of its group, so only the cheaper one is kept
			assertTrue("order " + i + " kept: " + out, !out.contains("Code=\"A\"") && out.contains("Code=\"B\""));
		}
	}
}
