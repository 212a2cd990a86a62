package com.melsania.businessrules;

import static org.junit.Assert.assertTrue;

import com.melsania.serviceProvider.RuntimeHome;

import java.io.File;

import org.junit.Test;

/**
 * The sample PARTNER's OTA_AirLowFareSearchRQ through the SPM: its answer rules run the rule-set
 * FlightMarkup over each priced itinerary TEST answers, through BusinessRulesHelper.call.
 */
public class RuleSetCallTest {

	@Test
	public void answerRulesCallTheRuleSet() throws Exception {
		SampleRules.compile(new File(RuntimeHome.home(), "config/melsania/rules/" + SampleRules.SET), "BestMatch");
		String answer = RuntimeHome.process("<OTA_AirLowFareSearchRQ " + RuntimeHome.OTA + ">" + RuntimeHome.PARTNER + "</OTA_AirLowFareSearchRQ>");
		// LGW with BA in class J: GatwickBA's table gives 15%; LHR with AF: London's 8%
		String[] parts = { "Code=\"FM3\"", "Percent=\"15", "Code=\"FM2\"", "Percent=\"8" };
		for (int i = 0; i < parts.length; i++)
			assertTrue(answer, answer.contains(parts[i]));
		assertTrue(answer, !answer.contains("FM1"));
	}
}
