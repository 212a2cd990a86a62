/*
 * Runs the compiled rule-set over itineraries built in the test and checks the PriceAdjustment
 * elements the rules add. All tests share one temporary home. It is copied and compiled once in
 * BestMatch mode before the first test. Each test then sets XDISTHOME again and recompiles only
 * the rule-set with the SearchType it needs, so no test relies on the mode another test left
 * behind.
 */
package com.melsania.businessrules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * RuleSet.execute over a priced itinerary, as an aggregation rule runs it through
 * BusinessRulesHelper.call: the best match only, every match, or the best match's tables.
 */
public class RuleSetExecuteTest {

	/**
	 * This is a ClassRule rather than a Rule because the folder must outlive single tests: the
	 * rules compiled in the BeforeClass step are shared by all of them.
	 */
	@ClassRule
	public static TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The rule-set folder is set once in compile and passed to each test's searchType call.
	 */
	private static File set;

	@BeforeClass
	public static void compile() throws Exception {
		set = SampleRules.home(temp.getRoot());
		SampleRules.compile(set, "BestMatch");
	}

	/**
	 * Returns each PriceAdjustment in document order as "Code Percent", comma separated, for
	 * example "FM3 10,FM2 8,FM1 5". It returns an empty string when there is none. The "*"
	 * namespace matches the OTA namespace of the itinerary.
	 */
	private static String adjustments(Element itinerary) {
		NodeList list = itinerary.getElementsByTagNameNS("*", "PriceAdjustment");
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			buf.append(i == 0 ? "" : ",").append(e.getAttribute("Code")).append(' ').append(e.getAttribute("Percent"));
		}
		return buf.toString();
	}

	@Test
	public void bestMatchAppliesTheBestRuleOnly() throws Exception {
		// Other test classes point XDISTHOME at homes of their own, so each test sets it back to
		// this class's folder.
		System.setProperty("XDISTHOME", temp.getRoot().getPath());
		SampleRules.searchType(set, "BestMatch");
		Element gatwick = SampleRules.itinerary("LGW", "BA", "J");
		assertTrue(BusinessRulesHelper.call(SampleRules.SET, "FLIGHT", gatwick));
		// GatwickBA's markup comes from its table: 15% for class J
		assertEquals("FM3 15", adjustments(gatwick));
		// This itinerary departs from LHR, so it gets FM2's 8% and not GatwickBA's FM3.
		Element heathrow = SampleRules.itinerary("LHR", "BA", "Y");
		assertTrue(BusinessRulesHelper.call(SampleRules.SET, "FLIGHT", heathrow));
		assertEquals("FM2 8", adjustments(heathrow));
	}

	@Test
	public void multipleAppliesEveryMatchingRule() throws Exception {
		System.setProperty("XDISTHOME", temp.getRoot().getPath());
		SampleRules.searchType(set, "Multiple");
		Element gatwick = SampleRules.itinerary("LGW", "BA", "Y");
		assertTrue(BusinessRulesHelper.call(SampleRules.SET, "FLIGHT", gatwick));
		// In Multiple mode every matching rule adds an adjustment; with class Y, GatwickBA's table
		// gives 10.
		assertEquals("FM3 10,FM2 8,FM1 5", adjustments(gatwick));
	}

	@Test
	public void tableSearchLeavesTheBestRuleTablesToQuery() throws Exception {
		System.setProperty("XDISTHOME", temp.getRoot().getPath());
		SampleRules.searchType(set, "Table");
		assertTrue(BusinessRulesHelper.call(SampleRules.SET, "FLIGHT", SampleRules.itinerary("LGW", "BA", "Y")));
		// Table mode leaves the best rule's tables for BusinessRulesTableHelper; startQuery begins
		// a new query before its key values are added.
		BusinessRulesTableHelper.startQuery();
		BusinessRulesTableHelper.addQueryValue("bookingclass", "J");
		// The itinerary is class Y, but the query's own key J selects the row, giving 15.
		assertTrue(BusinessRulesTableHelper.query("markup", false, false));
		assertEquals(15.0, BusinessRulesTableHelper.getNumber("percent"), 0.0);
		// no rule for a hotel, so no table
		assertFalse(BusinessRulesHelper.call(SampleRules.SET, "HOTEL", SampleRules.itinerary("LGW", "BA", "Y")));
		// After a call that matched no rule, the earlier rule's tables are no longer there to
		// query.
		assertFalse(BusinessRulesTableHelper.query("markup", false, false));
	}
}
