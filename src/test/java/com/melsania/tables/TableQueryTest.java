package com.melsania.tables;

import static org.junit.Assert.assertEquals;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.database.TestDatabase;
import com.melsania.tables.database.DatabaseTableFactory;

import java.util.HashMap;

import org.junit.Test;

/** The match engine under the rule lookups: a location query leaves no weight behind on rows it
 * gave up, so a later query on the same (pooled) thread ranks by its own columns. */
public class TableQueryTest {

	@Test
	public void noWeightCarriedOver() throws Exception {
		SampleHome.get();
		Table table = TableCache.getCache().getTable("Client", "DEMO", "markup");
		Query query = new Query();
		query.addValue("location", "LHR");
		query.addValue("currency", "EUR");
		assertEquals("summer", table.execute(query).get("rule"));
		table.execute(query, false);

		query = new Query();
		query.addValue("currency", "GBP");
		query.addValue("dayofweek", "2027-03-06");
		assertEquals("ukweekend", table.execute(query).get("rule"));
	}

	@Test
	public void preprocessedQueryRanksAlikeEachTime() throws Exception {
		SampleHome.get();
		Table table = TableCache.getCache().getTable("Client", "DEMO", "markup");
		Query query = new Query();
		query.addValue("location", "LHR");
		table.preprocess(query);
		query.addValue("chain", "HI");
		for (int i = 0; i < 40; i++)
			assertEquals("london", table.execute(query).get("rule"));
	}

	@Test
	public void endDateTimeMatchesItsOwnInstant() throws Exception {
		// an end date/time (type 7) read in the zone that its "zone" column names; that column is empty
		Table table = new DatabaseTableFactory(new ConfigBeanBase(), TestDatabase.create("enddatetime"))
			.createTable("BUSINESS", "AIR1", "Fares");
		MetaDataBase meta = (MetaDataBase) table.getMetaData();
		meta.addColumn("rule", 11, 20, "name", null, false, false, false, null, null);
		meta.addColumn("zone", 1, 20, "result", null, false, false, true, null, null);
		meta.addColumn("until", 7, 20, "search", new String[] { "zone" }, false, false, true, null, null);
		HashMap row = new HashMap();
		row.put("rule", "r1");
		row.put("until", "2027-08-31T18:00:00");
		table.getContent().addRow(row, true);
		table.commit();

		Query query = new Query();
		query.addValue("until", "2027-08-31T18:00:00");
		assertEquals("r1", table.execute(query).get("rule"));
	}
}
