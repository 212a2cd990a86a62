/*
 * Drives the configurator's rule-editing API on the sample rules in a temporary folder. Every test
 * calls SampleRules.home before load, which checks that the only rule-set is the sample one and
 * returns its RuleSetBean. One test follows a new rule from creation through two revisions and
 * archiving to deletion. The others read the grid panel through a searcher and a sorter, and check
 * that grid rows follow the latest saved revision.
 */
package com.melsania.businessrules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsania.businessrules.search.RuleSetSearcher;
import com.melsania.businessrules.sort.RuleSetSorter;
import com.melsania.configurator.ConfigBeanConfigurator;
import com.melsania.configurator.xDistXMLForm;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Editing business rules through RuleSetBean and RuleBean, as the configurator does: create, save
 * revisions, add field rows, archive (which compiles), delete; the grid with search and sort.
 */
public class RuleBeanTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * setConfiguration comes before getRuleSets, which must list exactly the sample rule-set.
	 */
	private static RuleSetBean load() throws Exception {
		ConfigBeanConfigurator config = new ConfigBeanConfigurator();
		BusinessRulesBean rules = new BusinessRulesBean();
		rules.setConfiguration(config);
		assertArrayEquals(new String[] {SampleRules.SET}, rules.getRuleSets());
		return rules.loadRuleSetBean(config, SampleRules.SET);
	}

	@Test
	public void createSaveArchiveAndDelete() throws Exception {
		File set = SampleRules.home(temp.getRoot());
		RuleSetBean rules = load();
		String id = rules.getRuleID();
		// The next free ID keeps the FM prefix and a number above 3, since GatwickBA already holds
		// FM3.
		assertTrue(id, id.startsWith("FM") && Integer.parseInt(id.substring(2)) > 3);
		RuleBean paris = rules.createRule("Paris", id);
		Element config = DOMUtilities.parse("<rule ID='" + id + "'><Fields><Name Name='Name'>Flights from Paris</Name>"
			+ "<ID Name='ID'>" + id + "</ID><Status Name='Status'/>"
			+ "<Applicability Name='Products'><Option ProductType='FLIGHT'/></Applicability><DateRange Name='Travel'/>"
			+ "<Location Name='Origin'><Value Value='PAR'/></Location><Value Name='Airline'><Value Value='AF'/></Value>"
			+ "</Fields></rule>").getDocumentElement();
		// save returns the new revision number, so the first save of a new rule gives 1.
		assertEquals(1, paris.save(config));
		assertEquals(1, paris.getLatestVersion());
		// An empty Status field reads back as "enabled".
		assertEquals("enabled", paris.getStatus());

		// a second airline row, copied from the last and changed
		Element edit = paris.getConfig();
		// addField appends a copy of the last Airline row to the edited config. XPath positions
		// start at 1, so Value[2] is that copy.
		paris.addField(edit, "Airline");
		Element row = (Element) MelsaNiaXPathAPI.selectSingleNode(edit, "Fields/Value[@Name='Airline']/Value[2]");
		row.setAttribute("Value", "KL");
		// The second save gives revision 2, and getValue returns the airline values in document
		// order.
		assertEquals(2, paris.save(edit));
		assertArrayEquals(new String[] {"AF", "KL"}, paris.getValue("Airline"));
		assertArrayEquals(new int[] {1, 2}, paris.getRevisions());

		// Archiving compiles the rule into a class under compiled/ named FlightMarkup_Paris, and
		// stores revision 3.
		paris.setStatus("archived");
		File clazz = new File(set, "compiled/com/melsania/businessrules/runtime/FlightMarkup_Paris.class");
		assertTrue(clazz.exists());
		assertEquals(3, paris.getLatestRevision());

		try {
			// deleteRule throws RulesException for London, which is not archived.
			rules.deleteRule("London");
			fail("deleted a rule that is not archived");
		} catch (RulesException expected) {
		}
		rules.deleteRule("Paris");
		// Deleting the archived rule removes both its rule folder and its compiled class.
		assertFalse(new File(set, "rules/Paris").exists());
		assertFalse(clazz.exists());
	}

	/**
	 * Searches with Status set to All so no rule is left out by status, adding one field filter
	 * when a name is given. It returns the names of the grid's Rule elements in order, joined by
	 * commas.
	 */
	private static String grid(RuleSetBean rules, RuleSetSorter sorter, String name, String value) throws Exception {
		xDistXMLForm form = new xDistXMLForm("search");
		form.addValue("Status", "All");
		if (name != null) form.addValue(name, value);
		Document grid = rules.getGridPanel(new RuleSetSearcher(rules, form), sorter);
		StringBuffer buf = new StringBuffer();
		Element[] list = DOMUtilities.getChildElements(grid.getDocumentElement(), "Rule");
		for (int i = 0; i < list.length; i++) {
			buf.append(i == 0 ? "" : ",").append(list[i].getAttribute("Name"));
		}
		return buf.toString();
	}

	@Test
	public void gridSearchAndSort() throws Exception {
		SampleRules.home(temp.getRoot());
		RuleSetBean rules = load();
		// Searching for "ba" finds GatwickBA, whose airline is BA, so the match ignores case.
		assertEquals("GatwickBA", grid(rules, null, "Airline", "ba"));
		// A date inside GatwickBA's travel range finds only that rule.
		assertEquals("GatwickBA", grid(rules, null, "Travel", "2025-06-30"));
		RuleSetSorter sorter = new RuleSetSorter(rules);
		sorter.addSortField("ID");
		assertEquals("Default,London,GatwickBA", grid(rules, sorter, null, null));
		// Adding the same sort field a second time reverses the order.
		sorter.addSortField("ID");
		assertEquals("GatwickBA,London,Default", grid(rules, sorter, null, null));

		xDistXMLForm all = new xDistXMLForm("search");
		all.addValue("Status", "All");
		Document doc = rules.getGridPanel(new RuleSetSearcher(rules, all), null);
		// With no sorter, each grid row still carries the rule's ID and its field values under
		// keys such as Travel_Start.
		Element gatwick = (Element) MelsaNiaXPathAPI.selectSingleNode(doc, "/GridPanel/Rule[@Name='GatwickBA']");
		assertEquals("FM3", gatwick.getAttribute("ID"));
		assertEquals("2020-01-01", MelsaNiaXPathAPI.selectSingleNodeAsString(gatwick, "Field[@Name='Travel_Start']/Value/@Value"));
		assertEquals("LGW", MelsaNiaXPathAPI.selectSingleNodeAsString(gatwick, "Field[@Name='Origin']/Value/@Value"));
	}

	@Test
	public void gridRowsFollowTheSavedRuleWhenAFieldLosesAValue() throws Exception {
		SampleRules.home(temp.getRoot());
		RuleSetBean rules = load();
		String id = rules.getRuleID();
		RuleBean paris = rules.createRule("Paris", id);
		String head = "<rule ID='" + id + "'><Fields><Name Name='Name'>Flights from Paris</Name>"
			+ "<ID Name='ID'>" + id + "</ID><Status Name='Status'/>"
			+ "<Applicability Name='Products'><Option ProductType='FLIGHT'/></Applicability><DateRange Name='Travel'/>"
			+ "<Location Name='Origin'><Value Value='PAR'/></Location><Value Name='Airline'>";
		paris.save(DOMUtilities.parse(head + "<Value Value='AF'/><Value Value='KL'/></Value></Fields></rule>").getDocumentElement());
		assertEquals(2, paris.getGridRows());
		paris.save(DOMUtilities.parse(head + "<Value Value='AF'/></Value></Fields></rule>").getDocumentElement());
		// Each Airline value gives one grid row, and the count follows the latest save: 2 values
		// then 1.
		assertEquals(1, paris.getGridRows());
	}
}
