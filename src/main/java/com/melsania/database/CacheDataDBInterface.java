package com.melsania.database;

import com.melsania.cache.CacheEntry;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * <H2>CacheDataDBInterface</H2>
 * <BR>
 * Reads, writes and deletes cached response messages in the cachedata table.
 *
 * @see    {@link jdbcWrapper}
 * @see    {@link com.melsania.cache.CacheEntry}
 *
 */
public class CacheDataDBInterface {
    private static final Logger cat = Logger.getLogger(CacheDataDBInterface.class);
    private static final boolean debug = cat.isDebugEnabled ();
    public static String CLIENT = "Client";
    public static String SUPPLIER = "Supplier";

    private String dbUrl = null;
    private jdbcWrapper dbWrapper = null;

    /**
     * Set up the cache table interface
     * @param dbUrl Get a reference to the database we'll be interacting with
     * @throws Exception if the database wrapper cannot be obtained
     */

    public CacheDataDBInterface (String dbUrl) throws Exception {
        this.dbUrl = dbUrl;
        dbWrapper = jdbcWrapper.getJdbcWrapper (dbUrl);
    }

    /**
     * Doubles single quotes so a value can be embedded in a quoted SQL literal.
     * @param  value The value to escape
     * @return the escaped value, or null if the value is null
     */
    private static String escape (String value) {
        return value == null ? null : value.replace ("'", "''");
    }

    /**
     * Read the cached data
     * @param  contextId ID of the context
     * @param  context Context
     * @param  cacheKey Cache key for retrieving from the DB
     * @return {@link com.melsania.cache.CacheEntry} (returns null if no valid entry is found)
     *
     */
    public CacheEntry readCacheData (String contextId,String context,String cacheKey) {
        StringBuffer buf = new StringBuffer ();
        buf.append ("SELECT xmldata, expiry FROM cachedata ");
        buf.append (" WHERE contextid = '");
        buf.append (escape (contextId));
        buf.append ("' AND context = '");
        buf.append (escape (context));
        buf.append ("' AND cachekey = '");
        buf.append (escape (cacheKey));
        buf.append ("'");
        String queryString = buf.toString ();

        if (debug) {
            cat.debug ("Attempting to obtain cached response message using query [" + queryString + "]");
        }//if

        CacheEntry cacheEntry = null;
        boolean deleteRecord = false;
        ResultSet rs = null;
        try {
            this.dbWrapper._connect (false);
            rs = dbWrapper._executeQuery (queryString);

            if (rs.next ()) {
                String xmlData = dbWrapper.getClobResult (rs,"xmldata");
                Timestamp expires = rs.getTimestamp ("expiry");
                Timestamp now = new Timestamp (new Date().getTime ());
                if (expires.before (now)) {
                    // old record - delete it
                    deleteRecord = true;
                }//if
                else {
                    cacheEntry = new CacheEntry(xmlData, expires, cacheKey);
                }//else
            }//if
        }
        catch (Exception e) {
            cat.error ("Error reading cache entry using query [" + queryString + "]: " + e.getMessage ());
            if (debug) {
                cat.debug (e.getMessage (), e);
            }//if
        }
        finally {
            try {
                if (rs != null) {
                    rs.close ();
                }//if
            }
            catch (Exception e) {
                cat.error ("Error closing database connection after reading cache entry: " + e.getMessage ());
                if (debug) {
                    cat.debug (e.getMessage (), e);
                }//if
            }//catch
        }//finally
        if (deleteRecord) {
            deleteCacheData (contextId, context,cacheKey);
        }//if

        try {
            this.dbWrapper._disconnect (deleteRecord);
        }
        catch (Exception e){
            cat.debug (e.getMessage ());
        }
        if (cacheEntry == null && debug) {
            cat.debug ("No response found in the database");
        }//if
        return cacheEntry;
    }

    /**
     * Write the cached data
     * @param  contextId ID of the context
     * @param  context Context
     * @param  cacheKey Cache key for writing to the DB
     * @param  cacheEntry Cache Entry to store in the DB
     * @return a boolean indication wether or not the write was successful.
     *
     */
    public boolean writeCacheData (String contextId,String context,String cacheKey,CacheEntry cacheEntry) {
        if (debug) {
            cat.debug("writeCacheData: writing record to the cache - KEY = " + cacheKey);
        }

        boolean writeOK = false;

        try {
            new Timestamp (new Date().getTime ());

            CacheEntry oldCacheEntry = readCacheData (contextId, context,cacheKey);

            if (oldCacheEntry != null) {
                writeOK = dbWrapper.executeUpdate ("cachedata",null,"xmldata",cacheEntry.getXmlData (),"expiry",cacheEntry.getExpires (),"contextid='" + escape (contextId) + "' AND context='" + escape (context) + "' AND cachekey='" + escape (cacheKey) + "'",null,null);
            }//if
            else {
                dbWrapper._executeInsert("cachedata","contextid,context,cachekey","'" + escape (contextId) + "','"+ escape (context) + "','" +  escape (cacheKey) + "'","xmldata",cacheEntry.getXmlData (),"expiry",cacheEntry.getExpires ());
                writeOK = true;
            }//else
        }//try
        catch (Exception e){
            cat.error ("Error inserting cache entry: " + e.getMessage ());
            if (debug) {
                cat.debug (e.getMessage (), e);
            }//if
        }
        return writeOK;
    }
    /**
     * Delete cached data
     * @param  contextId ID of the context
     * @param  context Context
     * @param  cacheKey Cache key for writing to the DB
     * @return a boolean indication wether or not the delete was successful.
     *
     */
    public boolean deleteCacheData (String contextId,String context,String cacheKey) {
        boolean deleteSuccess = false;
        try {

            StringBuffer buf = new StringBuffer();
            buf.append("DELETE FROM cachedata");
            buf.append(" WHERE " + " contextid = '");
            buf.append(escape (contextId));
            buf.append("' AND context = '");
            buf.append(escape (context));
            buf.append("' AND cachekey = '");
            buf.append(escape (cacheKey));
            buf.append("'");

            dbWrapper._executeUpdate (buf.toString());
            deleteSuccess = true;
        }
        catch (Exception e) {
            cat.error ("Error deleting entry from response message cache: " + e.getMessage ());
            if (debug) {
                cat.debug (e.getMessage (), e);
            }//if
        }//catch

        return deleteSuccess;

    }

}//CacheDataDBInterface
