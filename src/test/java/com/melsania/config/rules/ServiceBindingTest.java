/*
 * Binds one service file from the test resources into the generated Aggregation type. It walks the
 * tree to check that each kind of element lands in its field: messages, stages with their
 * rulesets, and rules with conditions, actions and an else part. The static parse helper is shared
 * with SampleHomeBindingTest, so both classes parse and stamp their input the same way.
 */
package com.melsania.config.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.exolab.castor.xml.Unmarshaller;
import org.junit.Test;
import org.w3c.dom.Document;

import com.melsania.config.rules.types.CompExpOperatorList;
import com.melsania.config.rules.types.ModifierType;
import com.melsania.config.rules.types.RuleMathExpOperatorList;
import com.melsania.config.rules.types.RulesetReqOrRespType;
import com.melsania.config.rules.types.RulesetType;
import com.melsania.utils.DOMUtilities;

/**
 * A service file binds into an Aggregation the way ServicesBean.getAggregation reads it: the file
 * is parsed with DOMUtilities, its root stamped with a Timestamp (BeanBase.load) and
 * unmarshalled with new Unmarshaller(Aggregation.class).
 */
public class ServiceBindingTest {

	/**
	 * The root gets a Timestamp attribute after parsing, so the bound root carries one. The fixed
	 * value keeps runs repeatable. The caller owns the stream and closes it.
	 */
	static Document parse(InputStream in) throws Exception {
		Document doc = DOMUtilities.parse(in);
		doc.getDocumentElement().setAttribute("Timestamp", "2024-01-01T00:00:00.0000 +0000");
		return doc;
	}

	@Test
	public void serviceFileBindsMessagesStagesRulesetsAndRules() throws Exception {
		// getResourceAsStream resolves the name relative to this class's package, so the file sits
		// in the com/melsania/config/rules resource folder; a missing resource gives null.
		Document dom = parse(getClass().getResourceAsStream("OTA_PingRQ.xml"));
		Aggregation agg = (Aggregation) new Unmarshaller(Aggregation.class).unmarshal(dom);

		assertEquals("OTA_PingRQ", agg.getName());
		assertTrue(agg.hasTimeout());
		assertEquals(20, agg.getTimeout());
		assertTrue(agg.getLogging());
		assertEquals(2, agg.getMessageCount());
		assertEquals("MessageWrapper", agg.getMessage(0).getType());
		assertEquals("OTA_PingRS.xsd", agg.getMessage(1).getXsdFile());
		XmlValue value = agg.getMessage(0).getXmlBlock(0).getXmlValue(0);
		assertEquals("EchoData", value.getXpathExp());
		// The enumerated use is compared through toString, which pins its text as Both.
		assertEquals("Both", value.getUse().toString());

		assertEquals(2, agg.getStageCount());
		Stage stage = agg.getStage(0);
		assertEquals("request", stage.getName());
		assertTrue(stage.getDefault());
		// One ruleset sits directly under the aggregation, apart from those inside stages: the one
		// described as Top level.
		assertEquals(1, agg.getRulesetCount());
		assertEquals("Top level", agg.getRuleset(0).getDescription());

		Ruleset ruleset = stage.getRuleset(0);
		assertEquals("Choose suppliers", ruleset.getDescription());
		// valueOf on these generated enumeration types takes the text as written in the file,
		// spaces included, such as Request Message.
		assertEquals(RulesetReqOrRespType.valueOf("Request Message"), ruleset.getReqOrResp());
		assertEquals(RulesetType.valueOf("switch"), ruleset.getType());
		assertEquals(2, ruleset.getRuleCount());
		// getRule counts from 0, so it is the second rule of the ruleset that is switched off.
		assertFalse(ruleset.getRule(1).getEnabled());

		Rule rule = ruleset.getRule(0);
		assertEquals("toLoop", rule.getName());
		assertEquals(1, rule.getPriority());
		assertEquals("Sends every ping to the loopback supplier", rule.getComment());

		ConditionPart condition = rule.getConditionPart();
		assertEquals(ModifierType.valueOf("not"), condition.getModifier());
		// The comparison is reached through the condition's choice wrapper. Its two items, in file
		// order, are an XPath node value and a constant.
		ComparisonExp comparison = condition.getConditionPartChoice().getComparisonExp();
		assertEquals(CompExpOperatorList.valueOf("eq"), comparison.getOperator());
		assertEquals(2, comparison.getComparisonExpItemCount());
		assertEquals("EchoData", comparison.getComparisonExpItem(0).getComparisonExpChoice().getXmlNodeValue().getXpathExp());
		assertEquals("skip", comparison.getComparisonExpItem(1).getComparisonExpChoice().getConstant().getValue());

		// Each action sits inside an item and a choice. Only the rule's first action is checked,
		// and its second argument is the constant LOOP.
		ObjectMethodCall call = rule.getActionPart().getActionElementTypeItem(0).getActionElementTypeChoice().getObjectMethodCall();
		assertEquals("addSupplier", call.getMethodName());
		assertEquals("reqWrapper", call.getObjectRef());
		assertEquals(2, call.getObjectMethodCallItemCount());
		assertEquals("LOOP", call.getObjectMethodCallItem(1).getObjectMethodCallChoice().getConstant().getValue());

		ElsePart otherwise = rule.getElsePart();
		assertTrue(otherwise.getExit());
		// The else part's first action is a math expression with the minus flag set, whose second
		// operand counts the nodes at EchoData.
		MathExp math = otherwise.getActionElementTypeItem(0).getActionElementTypeChoice().getMathExp();
		assertEquals(RuleMathExpOperatorList.valueOf("add"), math.getOperator());
		assertTrue(math.getMinus());
		// Called without an index, getRuleMathExpTypeItem returns the whole operand array, so its
		// length is checked.
		assertEquals(2, math.getRuleMathExpTypeItem().length);
		assertEquals("EchoData", math.getRuleMathExpTypeItem(1).getRuleMathExpTypeChoice().getXmlNodeCount().getXpathExp());
	}
}
