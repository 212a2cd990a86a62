/*
 * Checks VariableReferenceCheck on a service with one rule, where setValue on reqWrapper sets a
 * variable and getStringValue reads one. When every variable read is also set, the check returns
 * null. Otherwise it returns a document whose root gives the count and whose children name the
 * message, the call's name, the variable, stage, ruleset description and rule.
 */
package com.melsania.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melsania.utils.DOMUtilities;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A request variable read in a rule but set nowhere is reported with its stage, ruleset and rule. */
public class VariableReferenceCheckTest {

	/**
	 * Sets request variable city.
	 */
	private static final String SET = "<objectMethodCall name='keep' objectRef='reqWrapper' methodName='setValue'><constant value='city'/><constant value='LON'/></objectMethodCall>";
	/**
	 * Reads the request variable put in by String.format's %s.
	 */
	private static final String GET = "<objectMethodCall name='read' objectRef='reqWrapper' methodName='getStringValue'><constant value='%s'/></objectMethodCall>";

	private static Document service(String calls) throws Exception {
		return DOMUtilities.parse("<aggregation name='OTA_PingRQ'><stage name='request'><ruleset name='standard1' description='Prepare'>"
			+ "<rule name='Copy'><actionPart>" + calls + "</actionPart></rule></ruleset></stage></aggregation>");
	}

	@Test
	public void unsetVariableIsReported() throws Exception {
		VariableReferenceCheck check = new VariableReferenceCheck();
		// city is both set and read, so nothing is reported.
		assertNull(check.checkVariableReferences(service(SET + String.format(GET, "city"))));

		Document doc = check.checkVariableReferences(service(SET + String.format(GET, "country")));
		assertEquals("1", doc.getDocumentElement().getAttribute("Count"));
		Element ref = (Element)doc.getDocumentElement().getFirstChild();
		// Calls on reqWrapper are reported under message Request.
		assertEquals("Request", ref.getAttribute("Message"));
		// Method holds the call's name attribute, read, not its methodName.
		assertEquals("read", ref.getAttribute("Method"));
		assertEquals("country", ref.getAttribute("Variable"));
		assertEquals("request", ref.getAttribute("Stage"));
		// RuleSet gives the ruleset's description Prepare, not its name standard1.
		assertEquals("Prepare", ref.getAttribute("RuleSet"));
		assertEquals("Copy", ref.getAttribute("Rule"));
	}
}
