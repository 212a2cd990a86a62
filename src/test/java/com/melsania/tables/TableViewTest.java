/*
 * Reads views from the sample home through the table cache: the markuprates join, and an
 * aggregate. The aggregate is built by writing two table files into the DEMO tables directory, and
 * those files are deleted in finally.
 */
package com.melsania.tables;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** File tables read through views, a join (sample markuprates) and an aggregate. */
public class TableViewTest {

	/**
	 * The spaces at both ends let this string be spliced between an element name and its Name
	 * attribute.
	 */
	private static final String NS = " xmlns=\"http://www.openjawtech.com/xDistributor\" Type=\"Client\" Code=\"DEMO\" ";

	private static void write(File file, String xml) throws Exception {
		FileOutputStream ostr = new FileOutputStream(file);
		ostr.write(xml.getBytes("UTF-8"));
		ostr.close();
	}

	@Test
	public void join() throws Exception {
		SampleHome.get();
		Table view = TableCache.getCache().getTable("Client", "DEMO", "markuprates");
		Query query = new Query();
		query.addValue("location", "CDG");
		query.addValue("currency", "EUR");
		// Passing true returns every matching row as a list. The first row is parisnothilton,
		// carrying the rate 1.17 joined from rates.
		List rows = view.execute(query, true);
		assertEquals(2, rows.size());
		assertEquals("parisnothilton", ((Map) rows.get(0)).get("rule"));
		assertEquals("1.17", ((Map) rows.get(0)).get("rate"));
		assertEquals("summer", ((Map) rows.get(1)).get("rule"));
		// any location
		query = new Query();
		// "*" matches any location, yet the currency still limits the join to the same 2 rows.
		query.addValue("location", "*");
		query.addValue("currency", "EUR");
		assertEquals(2, view.execute(query, true).size());
	}

	@Test
	public void aggregate() throws Exception {
		File tables = SampleHome.tables("Client", "DEMO");
		write(new File(tables, "extrarates.xml"), "<RuleTable" + NS + "Name=\"extrarates\"><MetaData>"
			+ "<Column Name=\"currency\" Type=\"value\" Size=\"3\" Use=\"search\"/>"
			+ "<Column Name=\"rate\" Type=\"number\" Size=\"10\" Use=\"result\"/></MetaData><Content>"
			+ "<Row ID=\"1\"><Column Name=\"currency\">CHF</Column><Column Name=\"rate\">1.05</Column></Row>"
			+ "</Content></RuleTable>");
		// The view unions rates with extrarates. CHF is found only in extrarates and EUR only in
		// rates, so each query below proves one source.
		write(new File(tables, "allrates.xml"), "<RuleTableView" + NS + "Name=\"allrates\"><MetaData><Aggregate>"
			+ "<Table Name=\"rates\"/><Table Name=\"extrarates\"/></Aggregate></MetaData></RuleTableView>");
		try {
			Table view = TableCache.getCache().getTable("Client", "DEMO", "allrates");
			Query query = new Query();
			query.addValue("currency", "CHF");
			assertEquals("1.05", view.execute(query).get("rate"));
			query = new Query();
			query.addValue("currency", "EUR");
			assertEquals("1.17", view.execute(query).get("rate"));
		} finally {
			new File(tables, "extrarates.xml").delete();
			new File(tables, "allrates.xml").delete();
		}
	}
}
