/*
 * Checks CacheDataDBInterface against a fresh in-memory database per test. Entries are addressed
 * by owner code, a SUPPLIER or CLIENT kind, and a key string, and carry an expiry time.
 */
package com.melsania.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melsania.cache.CacheEntry;

import java.sql.Timestamp;

import org.junit.Before;
import org.junit.Test;

/**
 * The response cache table: an entry stored is served on the next request until it expires.
 */
public class CacheDataDBInterfaceTest {
    private String url;
    private CacheDataDBInterface cache;

    @Before
    public void setUp() throws Exception {
        // The System.nanoTime suffix gives each test its own database, since DB_CLOSE_DELAY=-1
        // keeps a named one alive for the whole JVM.
        url = TestDatabase.create("cache" + System.nanoTime());
        cache = new CacheDataDBInterface(url);
    }

    private static Timestamp inMinutes(int minutes) {
        // The long literal keeps the product in long; 30 gives now plus 1,800,000 ms, and -1 gives
        // a time one minute past.
        return new Timestamp(System.currentTimeMillis() + minutes * 60000L);
    }

    @Test
    public void storedResponseIsServedForItsSupplierAndKey() throws Exception {
        String xml = "<OTA_AirAvailRS><Success/></OTA_AirAvailRS>";
        assertEquals(true, cache.writeCacheData("AIR1", CacheDataDBInterface.SUPPLIER, "LON:PAR:", new CacheEntry(xml, inMinutes(30), "LON:PAR:")));

        CacheEntry hit = cache.readCacheData("AIR1", CacheDataDBInterface.SUPPLIER, "LON:PAR:");
        assertEquals(xml, hit.getXmlData());
        // The same owner and key under the other kind, or another key, is a miss.
        assertNull(cache.readCacheData("AIR1", CacheDataDBInterface.CLIENT, "LON:PAR:"));
        assertNull(cache.readCacheData("AIR1", CacheDataDBInterface.SUPPLIER, "LON:NCE:"));
    }

    @Test
    public void secondStoreReplacesTheEntry() throws Exception {
        cache.writeCacheData("C1", CacheDataDBInterface.CLIENT, "k", new CacheEntry("<A/>", inMinutes(30), "k"));
        assertEquals(true, cache.writeCacheData("C1", CacheDataDBInterface.CLIENT, "k", new CacheEntry("<B/>", inMinutes(60), "k")));

        assertEquals("<B/>", cache.readCacheData("C1", CacheDataDBInterface.CLIENT, "k").getXmlData());
        // One row means the second write replaced the entry rather than adding a row.
        assertEquals("1", TestDatabase.query(url, "SELECT COUNT(*) FROM cachedata"));
    }

    @Test
    public void expiredEntryIsNotServedAndIsDeleted() throws Exception {
        cache.writeCacheData("S1", CacheDataDBInterface.SUPPLIER, "old", new CacheEntry("<A/>", inMinutes(-1), "old"));

        assertNull(cache.readCacheData("S1", CacheDataDBInterface.SUPPLIER, "old"));
        // The read that found the entry expired also removed its row.
        assertEquals("0", TestDatabase.query(url, "SELECT COUNT(*) FROM cachedata"));
    }
}
