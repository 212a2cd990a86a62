package com.melsania.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The wrapper's transaction contract: _disconnect(false) undoes the work of a connection opened
 * with _connect(false); a call made without _connect stands on its own.
 */
public class jdbcWrapperTest {

    @Test
    public void disconnectWithoutCommitRollsBack() throws Exception {
        String url = TestDatabase.create("wrapper" + System.nanoTime());
        jdbcWrapper db = jdbcWrapper.getJdbcWrapper(url);
        db._executeUpdate("INSERT INTO MONITOR (SUPPLIER, MESSAGE, STATUS) VALUES ('S1', 'M1', 'OK')");

        db._connect(false);
        db._executeUpdate("DELETE FROM MONITOR");
        db._disconnect(false);

        assertEquals("1", TestDatabase.query(url, "SELECT COUNT(*) FROM MONITOR"));
    }
}
