package com.melsania.tables;

import static org.junit.Assert.assertEquals;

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
}
