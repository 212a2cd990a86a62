/*
 * Drives table maintenance against the shared copy of the sample home. A hotels table is built
 * with two columns, a row is committed in a transaction, rows breaking uniqueness or the rates
 * lookup are refused, and the committed row is updated. Spreadsheet XML sheets are then imported
 * into DEMO's markup table and queried back. The audit helper joins every file of the audit
 * folder, so checks find row text anywhere in the trail. Tests that change markup.xml save its
 * bytes first, then in finally write them back and clear TableCache, so the next test reloads the
 * original.
 */
package com.melsania.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsania.tables.excel.Import;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Table maintenance: metadata and rows edited with validation, an Excel (SpreadsheetML) import,
 * each change written to the audit trail. */
public class TableEditTest {

	private static String audit() throws Exception {
		// listFiles gives null when the audit folder does not exist; the loop then appends nothing
		// and an empty string is returned.
		File[] files = new File(SampleHome.get(), "audit").listFiles();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; files != null && i < files.length; i++)
			buf.append(new String(Files.readAllBytes(files[i].toPath()), "UTF-8"));
		return buf.toString();
	}

	@Test
	public void metadataAndRows() throws Exception {
		SampleHome.get();
		TableFactory factory = TableFactory.getInstance(com.melsania.configurator.ConfigBeanRuntime.getInstance());
		Table table = factory.createTable("Client", "DEMO", "hotels");
		try {
			MetaData meta = table.getMetaData();
			// The first column refuses a duplicate code and the second a currency missing from
			// rates, as the failures below expect.
			meta.addColumn("code", 11, 10, "name", null, true, true, false, null, null);
			meta.addColumn("currency", 1, 3, "result", null, false, false, true, "rates", "currency");

			RowHashMap row = new RowHashMap(0);
			row.put("code", "H1");
			row.put("currency", "EUR");
			Content content = table.getContent();
			content.startTransaction();
			content.addRowTransaction(row);
			// Commits the row added in the transaction; the fake request of user ed goes with it,
			// and the audit trail then holds code=H1.
			content.endTransaction(FakeRequest.of("ed", new String[] { "editor" }));
			assertTrue(audit().contains("code=H1"));

			row = new RowHashMap(0);
			row.put("code", "H1");
			row.put("currency", "GBP");
			try {
				// H1 is taken by the committed row, so this must throw TableException.
				content.addRow(row, true);
				fail("duplicate name accepted");
			} catch (TableException e) {
			}
			// Same row object, now with a free code but a currency that rates lacks.
			row.put("code", "H2");
			row.put("currency", "XXX");
			try {
				content.addRow(row, true);
				fail("currency outside rates accepted");
			} catch (TableException e) {
			}

			// a rule script changes one column only; the row's other values still count
			HashMap change = new HashMap();
			change.put("currency", "GBP");
			// The key of the first row identifies the one committed row, H1.
			content.updateRow(((RowHashMap) content.getRows().get(0)).getRowKey(), change);

			// A fresh getTable must see one row with GBP, so the update reached what the factory
			// serves.
			Table reloaded = factory.getTable("Client", "DEMO", "hotels");
			assertEquals(1, reloaded.getContent().size());
			assertEquals("GBP", ((RowHashMap) reloaded.getContent().getRows().get(0)).get("currency"));
			Document report = reloaded.getMetaData().validate(20);
			// A root without children means validate found no problem.
			assertEquals(0, report.getDocumentElement().getChildNodes().getLength());
		} finally {
			// Deleted in finally, so a failed assertion leaves no hotels table for later tests.
			factory.deleteTable("Client", "DEMO", "hotels");
		}
	}

	private static final String SS = "urn:schemas-microsoft-com:office:spreadsheet";

	private static String row(String[] cells, String attrs) {
		StringBuffer buf = new StringBuffer("<Row" + attrs + ">");
		for (int i = 0; i < cells.length; i++)
			buf.append(cells[i] == null ? "<Cell/>" : "<Cell><Data ss:Type='String'>" + cells[i] + "</Data></Cell>");
		return buf.append("</Row>").toString();
	}

	/** A sheet of DEMO's markup table: its title, its header and the given data row. */
	private static Document markupSheet(String data) throws Exception {
		String[] head = { "rule", "dayofweek", "location", "startdate", "enddate", "chain", "markup", "currency" };
		// The header Row carries ss:Index 3, so it is the sheet's third row, after the title row
		// and an absent second row.
		return DOMUtilities.parse("<Workbook xmlns='" + SS + "' xmlns:ss='" + SS + "'><Worksheet ss:Name='markup'><Table>"
			+ row(new String[] { "markup" }, "") + row(head, " ss:Index='3'") + data + "</Table></Worksheet></Workbook>");
	}

	@Test
	public void excelImport() throws Exception {
		File file = new File(SampleHome.tables("Client", "DEMO"), "markup.xml");
		byte[] saved = Files.readAllBytes(file.toPath());
		try {
			// The null cells leave startdate, enddate and chain empty; 4% and EUR fill markup and
			// currency.
			Document sheet = markupSheet(row(new String[] { "lyon", "*", "LYS", null, null, null, "4%", "EUR" }, ""));
			Table table = TableCache.getCache().getTable("Client", "DEMO", "markup");
			// The constructor does the whole import.
			new Import(table, sheet, FakeRequest.of("ed", new String[] { "editor" }));

			Table reloaded = TableFactory.getInstance(null).getTable("Client", "DEMO", "markup");
			Query query = new Query();
			query.addValue("location", "LYS");
			query.addValue("startdate", "2027-05-01");
			// Querying location LYS with a startdate must return the imported rule lyon.
			assertEquals("lyon", reloaded.execute(query).get("rule"));
			assertTrue(audit().contains("rule=lyon"));
		} finally {
			// Writing back the saved bytes and clearing the cache restores markup.xml for the
			// other tests.
			Files.write(file.toPath(), saved);
			TableCache.getCache().clear();
		}
	}

	@Test
	public void excelImportOmittedCell() throws Exception {
		File file = new File(SampleHome.tables("Client", "DEMO"), "markup.xml");
		byte[] saved = Files.readAllBytes(file.toPath());
		try {
			// the chain cell is left out, so the next cell names its column by ss:Index
			Document sheet = markupSheet(row(new String[] { "nice", "*", "NCE", null, null }, "").replace("</Row>",
				"<Cell ss:Index='7'><Data ss:Type='String'>6%</Data></Cell><Cell><Data ss:Type='String'>EUR</Data></Cell></Row>"));
			// Five cells fill columns 1 to 5, ss:Index 7 puts 6% in markup, and the next cell,
			// column 8, puts EUR in currency.
			new Import(TableCache.getCache().getTable("Client", "DEMO", "markup"), sheet, FakeRequest.of("ed", new String[] { "editor" }));

			Query query = new Query();
			query.addValue("location", "NCE");
			query.addValue("startdate", "2027-05-01");
			Map found = TableFactory.getInstance(null).getTable("Client", "DEMO", "markup").execute(query);
			assertEquals("nice", found.get("rule"));
			assertEquals("6%", found.get("markup"));
			assertEquals("EUR", found.get("currency"));
		} finally {
			Files.write(file.toPath(), saved);
			TableCache.getCache().clear();
		}
	}
}
