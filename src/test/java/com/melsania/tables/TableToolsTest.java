/*
 * Runs the table command-line tools against the sample home and checks their output. TableTester
 * runs in this JVM with stderr captured, and its printed results are parsed in order. TableFactory
 * runs as a separate java process on a copied home, and the archived files are then read back. The
 * last test fills a fresh database table and archives it into the sample DEMO table directory,
 * deleting the file afterwards.
 */
package com.melsania.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.database.TestDatabase;
import com.melsania.tables.database.DatabaseTableFactory;

import org.junit.Test;

/** The table command-line tools on the sample home. */
public class TableToolsTest {

	/** TableTester, ordered with a prequery: the closest location wins, then the weekend row. */
	@Test
	public void tableTester() throws Exception {
		SampleHome.get();
		// TableTester prints its results to stderr. The stream is swapped for a buffer and put
		// back in finally, so later tests write to the real stderr.
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true, "UTF-8"));
		try {
			TableTester.main(new String[] { "Client", "DEMO", "markup", "ORDER", "location=LHR", "dayofweek=2027-03-06" });
		} finally {
			System.setErr(err);
		}
		String out = buf.toString("UTF-8");
		List rules = new ArrayList();
		// The lazy match takes the rule value from each RESULT line in printed order. The list is
		// therefore the ranking of the ordered query.
		Matcher m = Pattern.compile("RESULT: \\{.*?rule=(\\w+)").matcher(out);
		while (m.find())
			rules.add(m.group(1));
		assertEquals("[london, ukweekend, summer, default]", rules.toString());
		// The tester also times a run of 1000 queries, and its report line must appear.
		assertTrue(out, out.contains("1000 QUERIES EXECUTED IN"));
	}

	/** TableFactory archives every client's tables to files in a JVM of its own (the factory is
	 * one per JVM); views stay views. */
	@Test
	public void tableFactoryArchive() throws Exception {
		// The child JVM works on the home that SampleHome.copy returns, passed to it as XDISTHOME.
		File home = SampleHome.copy();
		File tables = new File(home, "config/melsania/Client/DEMO/tables");
		// Uses the java binary of the running JRE and the same classpath. Stderr is merged into
		// stdout so one stream holds all the output.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-DXDISTHOME=" + home, "-cp", System.getProperty("java.class.path"), "com.melsania.tables.TableFactory")
			.redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so the child never blocks on a full pipe.
		// The text also serves as the assert message.
		String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(out, 0, p.waitFor());
		assertTrue(out, !out.contains("Error archiving tables"));
		String markup = new String(Files.readAllBytes(new File(tables, "markup.xml").toPath()), "UTF-8");
		assertTrue(markup, markup.contains("Version=\"3\"") && markup.contains(">parisnothilton<"));
		String view = new String(Files.readAllBytes(new File(tables, "markuprates.xml").toPath()), "UTF-8");
		assertTrue(view, view.contains("<RuleTableView"));
	}

	/** The archive's first use: tables of the rules database become table files. */
	@Test
	public void databaseArchivedToFiles() throws Exception {
		File tables = SampleHome.tables("Client", "DEMO");
		DatabaseTableFactory factory = new DatabaseTableFactory(ConfigBeanRuntime.getInstance(), TestDatabase.create("archive"));
		Table table = factory.createTable("Client", "DEMO", "hotels");
		table.getMetaData().addColumn("code", 11, 10, "name", null, false, false, false, null, null);
		java.util.HashMap row = new java.util.HashMap();
		row.put("code", "H1");
		table.getContent().addRow(row, true);
		try {
			// This writes hotels.xml into the sample DEMO tables. The finally block deletes it so
			// the sample home stays as other tests expect.
			factory.archiveTables(ConfigBeanRuntime.getInstance(), "Client", "DEMO");
			String xml = new String(Files.readAllBytes(new File(tables, "hotels.xml").toPath()), "UTF-8");
			assertTrue(xml, xml.contains("Name=\"hotels\"") && xml.contains(">H1<"));
		} finally {
			new File(tables, "hotels.xml").delete();
		}
	}
}
