/*
 * Records validation results with ValidationMonitorDB.updateMonitorTable, passing the request
 * document, the error text, a status and a supplier. The MESSAGE column takes the request's root
 * element name.
 */
package com.melsania.database;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * A validation failure is recorded in the MONITOR table, one row per supplier and message.
 */
public class ValidationMonitorDBTest {

    @Test
    public void failureIsRecordedThenUpdated() throws Exception {
        String url = TestDatabase.create("monitor");
        // ValidationMonitorDB is pointed at the new database before any update is made.
        ValidationMonitorDB.initialise(url);
        Document rq = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader("<OTA_AirAvailRQ/>")));

        ValidationMonitorDB.updateMonitorTable(rq, "cvc-complex-type: 'Origin' missing", "FAILED", "AIR1");
        assertEquals("OTA_AirAvailRQ FAILED cvc-complex-type: 'Origin' missing",
            TestDatabase.query(url, "SELECT CONCAT(MESSAGE, ' ', STATUS, ' ', TEXT) FROM MONITOR WHERE SUPPLIER = 'AIR1'"));

        ValidationMonitorDB.updateMonitorTable(rq, "", "OK", "AIR1");
        // The same supplier and message update the existing row: the count stays 1 and the status
        // becomes OK.
        assertEquals("1 OK", TestDatabase.query(url, "SELECT CONCAT(COUNT(*), ' ', MAX(STATUS)) FROM MONITOR"));
    }
}
