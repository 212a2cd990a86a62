/*
 * Checks rule lookup on the compiled sample rule-set. SampleRules builds the set under the
 * temporary folder and compiles it with "BestMatch". getRules returns the rules matching a map of
 * field values, and names joins their names in order, so each assertion fixes both which rules
 * match and their ranking. The later tests change the set before compiling: one renames its
 * folder, the other marks a field Inverse.
 */
package com.melsania.businessrules;

import static org.junit.Assert.assertEquals;

import com.melsania.businessrules.runtime.CompiledBusinessRule;

import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Rule-sets loaded at start: the sample rule-set, compiled, is loaded by BusinessRules.initialise
 * and finds its rules by their fields, best match first.
 */
public class BusinessRulesTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Each element is cast to CompiledBusinessRule; an empty list gives "".
	 */
	private static String names(List rules) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < rules.size(); i++) {
			buf.append(i == 0 ? "" : ",").append(((CompiledBusinessRule) rules.get(i)).getName());
		}
		return buf.toString();
	}

	/**
	 * Both travel dates get the same value, so each lookup is for a single day; Products holds one
	 * product type.
	 */
	private static HashMap fields(String products, String date, String origin, String airline) {
		HashMap fields = new HashMap();
		fields.put("Products", products);
		fields.put("Travel_Start", date);
		fields.put("Travel_End", date);
		fields.put("Origin", origin);
		fields.put("Airline", airline);
		return fields;
	}

	@Test
	public void initialiseLoadsTheRuleSetsAndTheirRulesByBestMatch() throws Exception {
		RuleSet rules = SampleRules.compile(SampleRules.home(temp.getRoot()), "BestMatch");
		// A full match ranks the narrowest rule first: GatwickBA, then London, then Default. The
		// date here carries a time and still matches.
		assertEquals("GatwickBA,London,Default", names(rules.getRules(fields("FLIGHT", "2030-05-01T10:00:00", "LGW", "BA"))));
		// another airline, a city below London, a flight outside GatwickBA's dates, not a flight
		assertEquals("London,Default", names(rules.getRules(fields("FLIGHT", "2030-05-01", "LGW", "AF"))));
		assertEquals("London,Default", names(rules.getRules(fields("FLIGHT", "2030-05-01", "LHR", "BA"))));
		assertEquals("London,Default", names(rules.getRules(fields("FLIGHT", "2019-12-31", "LGW", "BA"))));
		// A HOTEL product matches no rule, not even Default.
		assertEquals("", names(rules.getRules(fields("HOTEL", "2030-05-01", "LGW", "BA"))));
	}

	@Test
	public void theRulesOfARuleSetWhoseNameIsNotAJavaNameLoad() throws Exception {
		File set = SampleRules.home(temp.getRoot());
		File dashed = new File(set.getParentFile(), "Flight-Markup");
		// The new folder name has a dash, which cannot appear in a Java identifier, so the compile
		// has to derive a legal class name from it.
		set.renameTo(dashed);
		RuleSet rules = SampleRules.compile(dashed, "BestMatch");
		assertEquals("GatwickBA,London,Default", names(rules.getRules(fields("FLIGHT", "2030-05-01", "LGW", "BA"))));
	}

	@Test
	public void anInverseFieldExcludesOnlyTheRulesHoldingTheValue() throws Exception {
		File set = SampleRules.home(temp.getRoot());
		File file = new File(set, "RuleSet.xml");
		Document doc = DOMUtilities.parse(file);
		((Element) MelsaNiaXPathAPI.selectSingleNode(doc, "//Fields/Field[@Name='Airline']")).setAttribute("Inverse", "true");
		// The edited RuleSet.xml is written back as UTF-8 before compile, so the compiled set sees
		// Airline as an inverse field.
		Files.write(file.toPath(), DOMUtilities.serialise(doc).getBytes("UTF-8"));
		RuleSet rules = SampleRules.compile(set, "BestMatch");
		// GatwickBA holds BA, so it is the one left out
		assertEquals("London,Default", names(rules.getRules(fields("FLIGHT", "2030-05-01", "LGW", "BA"))));
	}
}
