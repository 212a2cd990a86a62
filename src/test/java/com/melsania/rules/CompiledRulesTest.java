/*
 * Tests compiling service rules into a sample home and running them, with a fresh temporary folder
 * for each test. Rules are compiled in two ways. ServicesBean load/compile builds the sample's
 * OTA_PingRQ service. CompiledRulesInterface.compileRules turns inline aggregation XML into rule
 * classes through the AggregationRules2Java stylesheet. Each test then builds a ResponseAggregator
 * for Client/DEMO/OTA_PingRQ, takes its compiled rules, and runs request rules or a full
 * request/response round on MessageWrappers built by ping().
 */
package com.melsania.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melsania.compiler.MelsaNiaCompilerTest;
import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ServicesBean;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;
import com.melsania.messaging.ServiceProviderRequest;

import java.io.StringReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A service's rules compiled (ServicesBean, CompiledRulesInterface, AggregationRules2Java,
 * MelsaNiaCompiler), loaded (MelsaNiaClassLoader) and run (CompiledRulesBase, ResponseAggregator).
 */
public class CompiledRulesTest
{
    /**
     * One request rule. It stores EchoData under the value name "echo" and sets EchoToken to the
     * count of root child elements plus one. With ping's single EchoData child that is 1 + 1 = 2,
     * as ruleSetsValues expects.
     */
    private static final String VALUES =
        "<aggregation name='OTA_PingRQ'>"
        + "<Message name='OTA_PingRQ' type='MessageWrapper' xsdOffset='/OTA_PingRQ'>"
        + "<xmlValue name='EchoData' xpathExp='EchoData' type='string'/></Message>"
        + "<ruleset name='standard1' description='Values' reqOrResp='Request Message' type='standard'>"
        + "<rule name='echo'><actionPart><objectMethodCall name='keep' objectRef='reqWrapper' methodName='setValue'>"
        + "<constant value='echo'/><xmlNodeValue objectRef='reqWrapper' name='EchoData'/></objectMethodCall>"
        + "<xmlNodeAssignment objectRef='reqWrapper' xpathExp='/OTA_PingRQ/@EchoToken'>"
        + "<mathExp operator='add'><xmlNodeCount xpathExp='/OTA_PingRQ/*'/><constant value='1' type='int'/></mathExp>"
        + "</xmlNodeAssignment></actionPart></rule>"
        + "</ruleset></aggregation>";

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Target is what the sample ping rules route on; "hello" is the EchoData that VALUES copies
     * into "echo".
     */
    private static MessageWrapper ping(String target) throws Exception
    {
        return new MessageWrapper("<OTA_PingRQ Target='" + target + "'><EchoData>hello</EchoData></OTA_PingRQ>", "OTA_PingRQ");
    }

    /** The sample home's ping service: Test requests go to TEST, others to LOOP. */
    private ResponseAggregator samplePing() throws Exception
    {
        // Builds the sample home in the temporary folder and returns the config bean that compile
        // needs.
        ConfigBeanBase bean = MelsaNiaCompilerTest.sampleHome(home);
        ServicesBean services = new ServicesBean();
        services.load("Client", "DEMO", "OTA_PingRQ");
        // compile answers "OK" on success; any other string fails the test and is shown as the
        // actual value.
        assertEquals("OK", services.compile(bean));
        // Created after compile, so the aggregator's compiled rules are the ones just built into
        // this home.
        return new ResponseAggregator("AggregationRules", "Client", "DEMO", "OTA_PingRQ", null);
    }

    private static String supplier(MessageWrapper request)
    {
        // Exactly one supplier request must have been queued; otherwise the test fails here,
        // before get(0).
        assertEquals(1, request.getNumServiceProviderRequests());
        return ((ServiceProviderRequest) request.getServiceProviderRequests().get(0)).getServiceProviderId();
    }

    @Test
    public void requestRuleChoosesTheSupplier() throws Exception
    {
        CompiledRulesBase rules = samplePing().getCompiledRules();

        MessageWrapper request = ping("Test");
        assertTrue(rules.applyRequestRules(request));
        assertEquals("TEST", supplier(request));

        request = ping("Production");
        assertTrue(rules.applyRequestRules(request));
        assertEquals("LOOP", supplier(request));

        // a two-phase commit has no default stage in this service, so no supplier is chosen
        request = ping("Test");
        request.set2PhaseStatus(MessageWrapper.TWO_PHASE_COMMIT);
        assertTrue(rules.applyRequestRules(request));
        assertEquals(0, request.getNumServiceProviderRequests());
    }

    @Test
    public void ruleSetsValues() throws Exception
    {
        assertEquals("OK", CompiledRulesInterface.compileRules(MelsaNiaCompilerTest.sampleHome(home), "Client", "DEMO",
            new StringReader(VALUES), "AggregationRules2Java.xsl", "OTA_PingRQ"));
        ResponseAggregator aggregator = new ResponseAggregator("AggregationRules", "Client", "DEMO", "OTA_PingRQ", null);

        MessageWrapper request = ping("Test");
        assertEquals("Success", aggregator.processRequestMessage(request));
        assertEquals("hello", request.getStringValue("echo"));
        assertEquals("2", request.getNodeValue("/OTA_PingRQ/@EchoToken"));
    }

    /** 60 rules: two rule classes of 50 (rules-per-class); rule 55 exits the ruleset. */
    @Test
    public void bigRulesetIsSplitIntoClasses() throws Exception
    {
        // Builds a ruleset of 60 rules. Each calls addToValue("n", 1), with the parameter classes
        // String and double given explicitly.
        StringBuffer service = new StringBuffer("<aggregation name='OTA_PingRQ'><ruleset name='many' reqOrResp='Request Message' type='standard'>");
        for (int i = 1; i <= 60; i++)
        {
            // exit is "true" only for i == 55, so rules 1 to 55 run and n ends at 55.
            service.append("<rule name='r" + i + "'><actionPart exit='" + (i == 55) + "'><objectMethodCall objectRef='reqWrapper' methodName='addToValue'>"
                + "<objectMethodCallParam class='java.lang.String'/><objectMethodCallParam class='double'/>"
                + "<constant value='n'/><constant value='1' type='int'/></objectMethodCall></actionPart></rule>");
        }
        assertEquals("OK", CompiledRulesInterface.compileRules(MelsaNiaCompilerTest.sampleHome(home), "Client", "DEMO",
            new StringReader(service.append("</ruleset></aggregation>").toString()), "AggregationRules2Java.xsl", "OTA_PingRQ"));
        MessageWrapper request = ping("Test");
        assertTrue(new ResponseAggregator("AggregationRules", "Client", "DEMO", "OTA_PingRQ", null).getCompiledRules().applyRequestRules(request));
        // A delta of 0 requires exactly 55.
        assertEquals(55, request.getNumericValue("n"), 0);
        // Lists the class files the compiler wrote for the Client/DEMO service under the temporary
        // home.
        String classes = java.util.Arrays.asList(new java.io.File(home.getRoot(), "config/compiledRules/Client/DEMO/com/melsania/rules/Client/CDEMO").list()).toString();
        // 60 rules at 50 per class give two rule classes, 50 and 10 rules. So a name ending
        // _2.class must exist and none ending _3.class.
        assertTrue(classes, classes.matches(".*\\$Rules\\d+_2\\.class.*") && !classes.matches(".*_3\\.class.*"));
    }

    @Test
    public void passThroughServiceAnswersWithTheSupplierResponse() throws Exception
    {
        ResponseAggregator aggregator = samplePing();
        // The sample ping service is a pass-through service.
        assertTrue(aggregator.getCompiledRules().isPassThru());

        assertEquals("Success", aggregator.processRequestMessage(ping("Production")));
        // Claimed to come from LOOP, the supplier a Production ping is routed to.
        ResponseMessageWrapper response = new ResponseMessageWrapper("LOOP", "<OTA_PingRS><EchoData>hello</EchoData></OTA_PingRS>");
        aggregator.addResponseMessage(response);
        // For pass-through, the very object added above comes back, not a new response.
        assertSame(response, aggregator.processResponses("DEMO", 1, null));
        assertNull(aggregator.getError());
    }
}
