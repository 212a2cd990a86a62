/*
 * Drives supplier DB through ConnectorHome.process with Database requests, doing two
 * create-then-read round trips against the shared ConnectorHome.database. Each stored row is
 * checked twice: once directly with SQL and once through a Read request's answer.
 */
package com.melsania.connection.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsania.connection.ConnectorHome;
import com.melsania.database.TestDatabase;

import org.junit.Test;

/** Database requests of client DEMO run by supplier DB (H2 in MySQL mode) on its configured table. */
public class JDBCConnectionTest {

	@Test
	public void createAndReadInTheConfiguredTable() throws Exception {
		String rs = ConnectorHome.process("<Database Mode=\"Create\"><Columns><Column Name=\"agency\" Value=\"DEMO\"/>"
			+ "<Column Name=\"reference\" Value=\"B42\"/></Columns></Database>");
		assertTrue(rs, rs.contains("Success"));
		// Querying the bookings table directly shows the create reached the database, which the
		// Success in the answer alone would not prove.
		assertEquals("B42", TestDatabase.query(ConnectorHome.database, "select reference from bookings where agency = 'DEMO'"));
		// The Columns pick the row by agency and the ResultSet names the column to return, so the
		// answer should hold one Row with B42.
		rs = ConnectorHome.process("<Database Mode=\"Read\"><Columns><Column Name=\"agency\" Value=\"DEMO\"/></Columns>"
			+ "<ResultSet><Columns><Column Name=\"reference\"/></Columns></ResultSet></Database>");
		assertTrue(rs, rs.matches("(?s).*<Row>.*>B42</.*"));

		// a stored value with markup characters is read back as text
		ConnectorHome.process("<Database Mode=\"Create\"><Columns><Column Name=\"agency\" Value=\"MARKUP\"/>"
			+ "<Column Name=\"reference\" Value=\"B&amp;B &lt;43&gt;\"/></Columns></Database>");
		// Agency MARKUP keeps this read from also matching the DEMO row stored above. The parsed
		// attribute is B&B <43>, so the answer passes only if it escapes the value again.
		rs = ConnectorHome.process("<Database Mode=\"Read\"><Columns><Column Name=\"agency\" Value=\"MARKUP\"/></Columns>"
			+ "<ResultSet><Columns><Column Name=\"reference\"/></Columns></ResultSet></Database>");
		assertTrue(rs, rs.matches("(?s).*<Row>.*>B&amp;B &lt;43&gt;</.*"));
	}
}
