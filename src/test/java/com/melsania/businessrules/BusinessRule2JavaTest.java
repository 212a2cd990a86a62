/*
 * Checks that the rule translet turns the XML of one business rule revision into Java source text.
 * Each test calls render with a rule-set name, a rule name and an XML source, then asserts that
 * chosen lines appear in the output. The first test reads the sample GatwickBA revision from the
 * distribution folder. The second builds a rule inline, with a ruleset block, enabled and disabled
 * parts and unsorted products.
 */
package com.melsania.businessrules;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xalan.xsltc.trax.TransformerFactoryImpl;
import org.junit.Test;

/**
 * The rule translet writes the Java source of a revision of a business rule: the class named after
 * its rule-set and name, its field values, its tables and its logic.
 */
public class BusinessRule2JavaTest {

	/**
	 * Builds a new XSLTC factory on each call. With "use-classpath" and "package-name" set,
	 * newTransformer loads the precompiled translet class BusinessRule2Java from that package
	 * instead of compiling a stylesheet, so that class must be on the test classpath. The two
	 * names reach the translet as the ruleset-name and rule-name parameters, and the whole output
	 * is collected in memory.
	 */
	private static String render(String ruleset, String rule, StreamSource xml) throws Exception {
		TransformerFactory factory = new TransformerFactoryImpl();
		factory.setAttribute("use-classpath", Boolean.TRUE);
		factory.setAttribute("package-name", "com.melsania.businessrules");
		Transformer transformer = factory.newTransformer(new StreamSource("BusinessRule2Java"));
		transformer.setParameter("ruleset-name", ruleset);
		transformer.setParameter("rule-name", rule);
		StringWriter out = new StringWriter();
		transformer.transform(xml, new StreamResult(out));
		return out.toString();
	}

	@Test
	public void writesTheClassOfTheSampleRule() throws Exception {
		String java = render("Flight-Markup", "Gatwick BA",
			new StreamSource(new File("src/main/xdisthome/config/melsania/rules/FlightMarkup/rules/GatwickBA/1.xml")));
		// The class name joins the rule-set and rule names and turns the dash and the space into
		// underscores, so "Flight-Markup" and "Gatwick BA" give Flight_Markup_Gatwick_BA.
		assertTrue(java, java.contains("public class Flight_Markup_Gatwick_BA extends CompiledBusinessRule {"));
		assertTrue(java, java.contains("private static final int REVISION = 1;"));
		// Each field value is written as a map entry holding a String array, keyed by field name;
		// the travel date shows up under the key Travel_Start.
		assertTrue(java, java.contains("values.put(\"Travel_Start\", new String[] {\"2020-01-01\"});"));
		assertTrue(java, java.contains("values.put(\"Origin\", new String[] {\"LGW\"});"));
		assertTrue(java, java.contains("values.put(\"Status\", new String[] {\"enabled\"});"));
		assertTrue(java, java.contains("tables.put(\"markup\", table(rule, config, \"markup\"));"));
		assertTrue(java, java.contains(" * Table markup: 2 rows."));
		// The sample revision is enabled, so enabled() returns true; the second test checks the
		// false case.
		assertTrue(java, java.contains("public boolean enabled() {\n\t\treturn true;"));
		assertTrue(java, java.contains("BusinessRulesTableHelper.addQueryValue(\"bookingclass\", "
			+ "message.getNodeValue(\"PricedItinerary/AirItinerary/OriginDestinationOptions/OriginDestinationOption/FlightSegment/@ResBookDesigCode\"));"));
	}

	@Test
	public void writesRulesetsPerBlockAndSortsTheProducts() throws Exception {
		// The inline rule is disabled and lists HOTEL before FLIGHT. It has one enabled ruleset
		// holding rule 'ba' and the disabled rule 'off', followed by a second, disabled ruleset.
		String java = render("Markups", "Segments", new StreamSource(new java.io.StringReader(
			"<rule enabled='false'><Fields><Applicability Name='Products'><Option ProductType='HOTEL'/><Option ProductType='FLIGHT'/>"
			+ "</Applicability></Fields><ruleset blockXpath='PricedItinerary/AirItinerary/OriginDestinationOptions/OriginDestinationOption'>"
			+ "<rule name='ba'><relativeXpath xpathExp='FlightSegment'/><conditionPart><comparisonExp operator='eq'>"
			+ "<xmlNodeValue xpathExp='MarketingAirline/@Code' blockXpath='PricedItinerary/AirItinerary/OriginDestinationOptions/OriginDestinationOption/FlightSegment'/>"
			+ "<constant value='BA'/></comparisonExp></conditionPart><actionPart exit='true'>"
			+ "<objectMethodCall objectRef='message' methodName='setValue'><constant value='segment'/>"
			+ "<xmlNodeValue type='iteration' iterator='2'/></objectMethodCall></actionPart></rule>"
			+ "<rule name='off' enabled='false'/></ruleset><ruleset enabled='false'/></rule>")));
		assertTrue(java, java.contains("public boolean enabled() {\n\t\treturn false;"));
		// The products come out sorted: HOTEL, FLIGHT in the XML become FLIGHT, HOTEL in the
		// source.
		assertTrue(java, java.contains("Arrays.asList(new String[] {\"FLIGHT\", \"HOTEL\"})"));
		assertTrue(java, java.contains("NodeList relatives = message.selectNodeList(block, \"FlightSegment\");"));
		assertTrue(java, java.contains("if (equal(message.getNodeValue(relative, \"MarketingAirline/@Code\"), \"BA\")) {"));
		// Because the action part has exit='true', the generated code returns false right after
		// the setValue call.
		assertTrue(java, java.contains("message.setValue(\"segment\", (relativeIndex + 1));\n\t\t\t\t\t\treturn false;"));
		// one ruleset is enabled, with one enabled rule
		assertTrue(java, java.split("private static void ruleset").length == 2);
		// String.split gives one piece more than the number of markers when none ends the text, so
		// a length of 3 means the RULE marker appears twice.
		assertTrue(java, java.split("// ### RULE =").length == 3);
	}
}
