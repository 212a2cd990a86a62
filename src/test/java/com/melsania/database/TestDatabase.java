package com.melsania.database;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * An H2 database in MySQL mode holding the shipped DDL (sql/melsania.sql), for tests.
 */
public class TestDatabase {

    /** A new in-memory database with the shipped tables; returns its URL (credentials in it). */
    public static String create(String name) throws Exception {
        String url = "jdbc:h2:mem:" + name + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1;USER=sa;PASSWORD=sa";
        StringBuffer ddl = new StringBuffer();
        BufferedReader in = new BufferedReader(new InputStreamReader(
            TestDatabase.class.getResourceAsStream("/sql/melsania.sql"), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().startsWith("--")) ddl.append(line).append('\n');
        }
        in.close();
        Connection con = DriverManager.getConnection(url);
        Statement st = con.createStatement();
        String[] statements = ddl.toString().split(";");
        for (int i = 0; i < statements.length; i++) {
            if (statements[i].trim().length() > 0) st.execute(statements[i]);
        }
        con.close();
        return url;
    }

    /** The first column of the first row of a query. */
    public static String query(String url, String sql) throws Exception {
        Connection con = DriverManager.getConnection(url);
        try {
            ResultSet rs = con.createStatement().executeQuery(sql);
            return rs.next() ? rs.getString(1) : null;
        } finally {
            con.close();
        }
    }
}
