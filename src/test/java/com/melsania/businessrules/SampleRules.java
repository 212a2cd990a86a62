package com.melsania.businessrules;

import com.melsania.businessrules.compiler.RuleCompiler;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.configurator.SampleHome;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The sample home's rule-set FlightMarkup in a temporary copy of the home (XDISTHOME), compiled as
 * the batch compiler compiles it, and a priced itinerary to run it over.
 */
class SampleRules {

	static final String SET = "FlightMarkup";

	/** Copies src/main/xdisthome into the folder and makes it XDISTHOME. */
	static File home(File to) throws IOException {
		SampleHome.install(to);
		return new File(to, "config/melsania/rules/" + SET);
	}

	/**
	 * Names the rule-set after its folder and sets its SearchType, compiles it and its rules as
	 * the batch compiler does, and loads the rule-sets.
	 */
	static RuleSet compile(File set, String searchType) throws Exception {
		edit(set, searchType);
		ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
		BusinessRulesBean rules = new BusinessRulesBean();
		rules.setConfiguration(config);
		RuleSetBean bean = rules.loadRuleSetBean(config, set.getName());
		bean.compile(config);
		RuleCompiler compiler = new RuleCompiler(config);
		ArrayList names = bean.getRuleNames();
		for (int i = 0; i < names.size(); i++) {
			compiler.quickCompile(bean.getRule((String) names.get(i)));
		}
		BusinessRules.getInstance().initialise();
		return BusinessRules.getInstance().getRuleSet(set.getName());
	}

	/** Sets the SearchType of a compiled rule-set, compiles it again and loads the rule-sets. */
	static RuleSet searchType(File set, String searchType) throws Exception {
		edit(set, searchType);
		ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
		new RuleSetBean(config, set.getName()).compile(config);
		BusinessRules.getInstance().initialise();
		return BusinessRules.getInstance().getRuleSet(set.getName());
	}

	private static void edit(File set, String searchType) throws Exception {
		File file = new File(set, "RuleSet.xml");
		Document doc = DOMUtilities.parse(file);
		doc.getDocumentElement().setAttribute("Name", set.getName());
		doc.getDocumentElement().setAttribute("SearchType", searchType);
		Files.write(file.toPath(), DOMUtilities.serialise(doc).getBytes("UTF-8"));
	}

	/** A priced itinerary: a flight from the airport with the airline and booking class, 120 GBP of which 20 tax. */
	static Element itinerary(String airport, String airline, String bookingClass) throws Exception {
		String xml = "<OTA_AirLowFareSearchRS xmlns='http://www.opentravel.org/OTA/2003/05'><PricedItineraries>"
			+ "<PricedItinerary SequenceNumber='1'><AirItinerary><OriginDestinationOptions><OriginDestinationOption>"
			+ "<FlightSegment DepartureDateTime='2030-05-01T10:00:00' ResBookDesigCode='" + bookingClass + "'>"
			+ "<DepartureAirport LocationCode='" + airport + "'/><ArrivalAirport LocationCode='CDG'/>"
			+ "<MarketingAirline Code='" + airline + "'/></FlightSegment>"
			+ "</OriginDestinationOption></OriginDestinationOptions></AirItinerary>"
			+ "<AirItineraryPricingInfo PricingSource='Private'><ItinTotalFare>"
			+ "<BaseFare Amount='100.00' CurrencyCode='GBP'/><TotalFare Amount='120.00' CurrencyCode='GBP'/>"
			+ "</ItinTotalFare></AirItineraryPricingInfo></PricedItinerary></PricedItineraries></OTA_AirLowFareSearchRS>";
		Document doc = DOMUtilities.parse(xml);
		return (Element) doc.getElementsByTagNameNS("*", "PricedItinerary").item(0);
	}
}
