package com.melsania.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Rule-table lookups as compiled rules make them, through TableHelper and MultiTableHelper,
 * on the sample table markup (owner type from the code: DEMO is no supplier, so Client). */
public class TableHelperTest {

	@Before
	public void home() throws Exception {
		SampleHome.get();
		TableHelper.clear();
		MultiTableHelper.clear();
	}

	@After
	public void clear() {
		TableHelper.clear();
		MultiTableHelper.clear();
	}

	private static void query(String location, String date, String chain) {
		TableHelper.startQuery();
		TableHelper.addQueryValue("location", location);
		TableHelper.addQueryValue("startdate", date);
		TableHelper.addQueryValue("enddate", date);
		TableHelper.addQueryValue("chain", chain);
	}

	@Test
	public void tableHelper() throws Exception {
		// location hierarchy: LHR lies in LON, which beats the default row
		query("LHR", "2027-03-03", "HI");
		assertTrue(TableHelper.querySingle(null, "DEMO", "markup"));
		assertEquals("london", TableHelper.getValue("rule"));
		assertTrue(TableHelper.isPercent("markup"));
		// "!HI" keeps parisnothilton away from a Hilton, not from others
		query("CDG", "2027-03-03", "HI");
		assertTrue(TableHelper.querySingle(null, "DEMO", "markup"));
		assertEquals("default", TableHelper.getValue("rule"));
		query("CDG", "2027-03-03", "IB");
		assertTrue(TableHelper.querySingle(null, "DEMO", "markup"));
		assertEquals("parisnothilton", TableHelper.getValue("rule"));
		assertEquals(3.0, TableHelper.getNumber("markup"), 0);
		// date range
		query("CDG", "2027-07-15", "HI");
		assertTrue(TableHelper.querySingle(null, "DEMO", "markup"));
		assertEquals("summer", TableHelper.getValue("rule"));

		// prequery on the location, then the day of week: ordered by weight, column by column
		TableHelper.startQuery();
		TableHelper.addQueryValue("location", "LHR");
		assertTrue(TableHelper.prequery(null, "DEMO", "markup"));
		TableHelper.addQueryValue("dayofweek", "2027-03-06");
		assertTrue(TableHelper.queryOrdered(null, "DEMO", "markup"));
		StringBuffer rules = new StringBuffer();
		while (TableHelper.next())
			rules.append(TableHelper.getValue("rule")).append(' ');
		assertEquals("london ukweekend summer default ", rules.toString());

		// the day of week decides when it is asked first
		TableHelper.startQuery();
		TableHelper.addQueryValue("dayofweek", "2027-03-06");
		TableHelper.addQueryValue("location", "*");
		assertTrue(TableHelper.querySingle(null, "DEMO", "markup"));
		assertEquals("ukweekend", TableHelper.getValue("rule"));
	}

	@Test
	public void multiTableHelper() throws Exception {
		File file = new File(SampleHome.tables("Client", "DEMO"), "rates.xml");
		byte[] saved = Files.readAllBytes(file.toPath());
		try {
			MultiTableHelper.startQuery("markup");
			MultiTableHelper.addQueryValue("markup", "location", "CDG");
			MultiTableHelper.addQueryValue("markup", "chain", "IB");
			MultiTableHelper.startQuery("rate");
			MultiTableHelper.addQueryValue("rate", "currency", "EUR");
			assertTrue(MultiTableHelper.querySingle("markup", null, "DEMO", "markup"));
			assertTrue(MultiTableHelper.querySingle("rate", null, "DEMO", "rates"));
			assertEquals("EUR", MultiTableHelper.getValue("markup", "currency"));
			assertEquals(1.17, MultiTableHelper.getNumber("rate", "rate"), 0);

			// a rule adds a rate and then changes it
			MultiTableHelper.startInsert("new");
			MultiTableHelper.addInsertValue("new", "Currency", "CHF");
			MultiTableHelper.addInsertValue("new", "rate", 1.05);
			assertTrue(MultiTableHelper.insert("new", null, "DEMO", "rates"));
			MultiTableHelper.startQuery("chf");
			MultiTableHelper.addQueryValue("chf", "currency", "CHF");
			assertTrue(MultiTableHelper.querySingle("chf", null, "DEMO", "rates"));
			assertEquals(1.05, MultiTableHelper.getNumber("chf", "rate"), 0);
			MultiTableHelper.startInsert("chf");
			MultiTableHelper.addInsertValue("chf", "rate", 2);
			assertTrue(MultiTableHelper.updateCurrentRow("chf", null, "DEMO", "rates"));
			assertTrue(MultiTableHelper.querySingle("chf", null, "DEMO", "rates"));
			assertEquals(2, MultiTableHelper.getNumber("chf", "rate"), 0);
			assertTrue(MultiTableHelper.removeCurrentRow("chf", null, "DEMO", "rates"));
			assertFalse(MultiTableHelper.querySingle("chf", null, "DEMO", "rates"));
		} finally {
			Files.write(file.toPath(), saved);
			TableCache.getCache().clear();
		}
	}
}
