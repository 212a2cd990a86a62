package com.melsania.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melsania.compiler.MelsaNiaCompilerTest;
import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ServicesBean;
import com.melsania.debug.RulesDebugCentral;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The sample home's DEMO OTA_HotelAvailRQ, which uses every kind of ruleset and the constructs of
 * the rules language once, compiled (ServicesBean, AggregationRules2Java), loaded and run through
 * ResponseAggregator as the SPM runs it.
 */
public class RulesLanguageTest
{
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    private static CompiledRulesBase rules;

    private static String supplierResponse;

    @BeforeClass
    public static void compile() throws Exception
    {
        ConfigBeanBase bean = MelsaNiaCompilerTest.sampleHome(home);
        ServicesBean services = new ServicesBean();
        services.load("Client", "DEMO", "OTA_HotelAvailRQ");
        assertEquals("OK", services.compile(bean));
        rules = aggregator().getCompiledRules();
        supplierResponse = new String(Files.readAllBytes(new File(home.getRoot(),
            "config/melsania/responses/TEST/OTA_HotelAvailRS.xml").toPath()), "UTF-8");
    }

    private static ResponseAggregator aggregator() throws Exception
    {
        return new ResponseAggregator("AggregationRules", "Client", "DEMO", "OTA_HotelAvailRQ", null);
    }

    private static MessageWrapper request() throws Exception
    {
        return new MessageWrapper("<OTA_HotelAvailRQ Target='Test' xmlns='http://www.opentravel.org/OTA/2003/05'/>", "OTA_HotelAvailRQ");
    }

    /**
     * Request rules: blocks with iteration values, logical, comparison and math expressions,
     * constants, a minus modifier, node values and counts, a ruleFunction, else actions, helper class and master
     * parameter calls, an objectVariable, and assignments to all nodes or none if missing.
     */
    @Test
    public void requestRulesComputeValues() throws Exception
    {
        MessageWrapper request = new MessageWrapper("<OTA_HotelAvailRQ Target='Test' xmlns='http://www.opentravel.org/OTA/2003/05'>"
            + "<RoomStayCandidate Quantity='2'/><RoomStayCandidate Quantity='4' BookingCode='CORP'/>"
            + "<RoomStayCandidate Quantity='1' BookingCode='PUB1'/></OTA_HotelAvailRQ>", "OTA_HotelAvailRQ");
        assertTrue(rules.applyRequestRules(request));
        String text = DOMUtilities.serialise(request.getNode());
        assertTrue(text, text.matches("(?s).*RPH=\"1\".*RPH=\"2\".*RPH=\"3\".*"));
        // 2 + 1 public rooms; the ruleFunction is false, so the else actions: 3 * (200 - 37.5) to the nearest 10
        assertEquals(3, request.getNumericValue("rooms"), 0);
        assertEquals("test", request.getStringValue("mode"));
        assertEquals("490", request.getNodeValue("/*/@MaxRate"));
        assertTrue(text, text.indexOf("CORP") < 0 && text.indexOf("PUB1") < 0 && text.indexOf("Currency") < 0);
        assertEquals("PUB", request.getStringValue("lastCode"));
        assertSame(request.getNode(), request.getNode("request"));
    }

    /** With RulesDebugCentral debugging the service, the rules fill the rules-debug message. */
    @Test
    public void rulesDebugShowsTheRulesRun() throws Exception
    {
        RulesDebugCentral.setDebugMessage("DEMO", "Client", "OTA_HotelAvailRQ");
        try
        {
            assertTrue(rules.applyRequestRules(request()));
        }
        finally
        {
            RulesDebugCentral.setDebugMessage("", "", "");
        }
        String debug = DOMUtilities.serialise(RulesDebugCentral.getAsXML());
        assertTrue(debug, debug.matches("(?s).*<Client name=\"DEMO\"><Message type=\"OTA_HotelAvailRQ\"><Context type=\"Request Rules\">.*"
            + "<Ruleset name=\"switch1\"><Rule name=\"Test requests to TEST, others to LOOP\">.*Send To .*value=\"TEST\".*"));
        // debugging off: no further message
        assertTrue(rules.applyRequestRules(request()));
        String again = DOMUtilities.serialise(RulesDebugCentral.getAsXML());
        assertEquals(again, again.indexOf("<Message"), again.lastIndexOf("<Message"));
    }

    /** cacheKeyRules and cacheRetrievalRules in applyCacheRequestRules, cacheStorageRules in applyCacheResponseRules. */
    @Test
    public void cachingRules() throws Exception
    {
        MessageWrapper request = request();
        assertTrue(rules.applyCacheRequestRules(request));
        assertEquals("Test:", request.getCacheKey());
        assertTrue(request.tryCache() && request.tryHost());
        assertTrue(rules.applyCacheResponseRules(request, new ResponseMessageWrapper("TEST", "<OTA_HotelAvailRS><RoomStays/></OTA_HotelAvailRS>")));
        assertTrue(!request.toStore());
        assertTrue(rules.applyCacheResponseRules(request, new ResponseMessageWrapper("TEST", supplierResponse)));
        assertTrue(request.toStore());
        assertEquals(60, request.duration());
    }

    /**
     * aggregation, Response Option (a helper class declared as ruleset parameter), dupId, dupRemoval,
     * sortComparator, internalFilter, internalSort and a standard Response Message ruleset (with a
     * relativeXpath loop), in the order ResponseAggregator runs them.
     */
    @Test
    public void responseRulesAggregateTheSupplierOptions() throws Exception
    {
        ResponseAggregator aggregator = aggregator();
        assertTrue(!rules.isPassThru());
        MessageWrapper request = request();
        assertEquals("Success", aggregator.processRequestMessage(request));
        aggregator.addResponseMessage(new ResponseMessageWrapper("TEST", supplierResponse));
        String response = DOMUtilities.serialise(aggregator.processResponses("DEMO", 1, null).getNode());
        assertEquals(null, aggregator.getError());
        // numbered in price order, the dearer TEST1 room and the TEST3 room over 500 gone; then in hotel code order
        assertTrue(response, response.matches("(?s).*Target=\"Test\".*<RoomStays><RoomStay RPH=\"2\">\\s*"
            + "<BasicPropertyInfo HotelCode=\"TEST1\".*AmountAfterTax=\"90.00\".*Rounded=\"100\".*HotelCode=\"TEST2\".*"));
        assertTrue(response, response.indexOf("TEST3") < 0 && response.indexOf("100.00") < 0);
    }

    /** An error ruleset in applyErrorResponseRules, on the response template. */
    @Test
    public void errorRuleWritesTheError() throws Exception
    {
        ResponseAggregator aggregator = aggregator();
        aggregator.processRequestMessage(request());
        String response = DOMUtilities.serialise(aggregator.applyErrorResponseRules("TEST", "TIMEOUT", "No answer", null).getNode());
        assertTrue(response, response.indexOf("<Errors><Error Code=\"TIMEOUT\">No answer</Error></Errors>") > 0);
        assertTrue(response, response.indexOf("Success") < 0);
    }
}
