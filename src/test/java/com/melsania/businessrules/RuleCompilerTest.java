/*
 * Tests compiling one rule of the sample rule-set. Each test first copies the sample home into a
 * fresh temporary folder through SampleRules.home, which returns the rule-set's folder, and then
 * loads the rule-set bean through a new configurator. The first test compiles revision 1 of
 * GatwickBA. It then checks the class file on disk and the instance that the rule-set's class
 * loader makes from it. It also checks that RuleCompiler.load returns the same bytes as that file.
 * The second test writes a rule that javac rejects; the third expects testClass on a missing file
 * to throw.
 */
package com.melsania.businessrules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsania.businessrules.compiler.RuleCompiler;
import com.melsania.businessrules.runtime.ClassLoader;
import com.melsania.businessrules.runtime.CompiledBusinessRule;
import com.melsania.configurator.ConfigBeanConfigurator;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Compiling a business rule: BusinessRule2Java and javac make the class runtime.ClassLoader
 * loads from the rule-set's compiled folder; a rule javac rejects leaves no class.
 */
public class RuleCompilerTest {

	/**
	 * TemporaryFolder gives each test an empty root and deletes it afterwards, so classes compiled
	 * by one test are not seen by the next.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void compileMakesTheClassOfTheRevision() throws Exception {
		// The returned folder is the rule-set's own, and compiled classes go under its compiled
		// subfolder.
		File set = SampleRules.home(temp.getRoot());
		ConfigBeanConfigurator config = new ConfigBeanConfigurator();
		RuleSetBean rules = new BusinessRulesBean().loadRuleSetBean(config, SampleRules.SET);
		RuleBean gatwick = (RuleBean) rules.getRule("GatwickBA");
		// Revision 1 is compiled, so the loaded instance must report revision 1.
		gatwick.compile(config, 1);

		// Class files sit under compiled in folders that mirror the package name.
		File runtime = new File(set, "compiled/com/melsania/businessrules/runtime");
		assertTrue(new File(runtime, "FlightMarkup.class").exists());
		// The class name joins the rule-set and rule names with an underscore: FlightMarkup and
		// GatwickBA give FlightMarkup_GatwickBA.
		CompiledBusinessRule rule = (CompiledBusinessRule) ClassLoader.getInstance(SampleRules.SET)
			.loadClass("com.melsania.businessrules.runtime.FlightMarkup_GatwickBA").newInstance();
		assertEquals("GatwickBA", rule.getName());
		assertEquals(SampleRules.SET, rule.getRuleSetName());
		assertEquals(1, rule.getRevision());
		assertTrue(rule.enabled());
		assertEquals("FLIGHT", rule.getFieldValue("Products"));
		// A field can hold several values, so Travel_End comes back as a String array, while
		// getFieldValue gives the single Products value.
		assertArrayEquals(new String[] {"2099-12-31"}, (String[]) rule.getFieldValues().get("Travel_End"));
		assertNotNull(rule.getTable("markup"));
		// load must return exactly the bytes javac wrote to the class file.
		assertArrayEquals(Files.readAllBytes(new File(runtime, "FlightMarkup_GatwickBA.class").toPath()),
			new RuleCompiler(config).load(gatwick));
	}

	@Test
	public void aRuleJavacRejectsLeavesNoClass() throws Exception {
		File set = SampleRules.home(temp.getRoot());
		// A rule's folder holds one XML file per revision, named by its number, here 1.xml.
		File broken = new File(set, "rules/Broken");
		broken.mkdirs();
		// The only action calls noSuchMethod on FlightPricingHelper; the XML is well formed, so
		// the failure can only come from javac.
		Files.write(new File(broken, "1.xml").toPath(), ("<?xml version='1.0'?>\n<rule name='Broken' ID='FM8' Revision='1'><Fields/><actionPart>"
			+ "<objectMethodCall objectRef='FlightPricingHelper' methodName='noSuchMethod'/></actionPart></rule>").getBytes());
		ConfigBeanConfigurator config = new ConfigBeanConfigurator();
		RuleSetBean rules = new BusinessRulesBean().loadRuleSetBean(config, SampleRules.SET);
		try {
			((RuleBean) rules.getRule("Broken")).compile(config, 1);
			fail("compiled a rule calling a method that does not exist");
		} catch (RulesException e) {
			// Using > 0 rather than >= 0 means the method name must appear after the start of the
			// message, as part of the compiler's error text.
			assertTrue(e.getMessage(), e.getMessage().indexOf("noSuchMethod") > 0);
		}
		// A failed compile must leave no class file for the rule.
		assertFalse(new File(set, "compiled/com/melsania/businessrules/runtime/FlightMarkup_Broken.class").exists());
	}

	@Test(expected = RulesException.class)
	public void aMissingClassFileIsARulesException() throws Exception {
		SampleRules.home(temp.getRoot());
		// The path points into the empty temporary root, so the file does not exist.
		ClassLoader.getInstance(SampleRules.SET).testClass(new File(temp.getRoot(), "none.class").getPath(),
			"com.melsania.businessrules.runtime.FlightMarkup_None");
	}
}
