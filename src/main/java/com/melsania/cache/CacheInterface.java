/*
 * Stores XML responses in a database-backed cache and reads them back as DOM documents. On store,
 * the Document is turned into a string and saved with an expiry timestamp. On retrieval, the
 * stored string is parsed back into a Document. If database setup fails in either constructor,
 * dbInterface is left null, and every later call logs an error and returns null or false without
 * touching the database. Entries are keyed by code, type and cacheKey.
 */
package com.melsania.cache;

import com.melsania.database.CacheDataDBInterface;
import com.melsania.messaging.xmlWrapper;
import com.melsania.rules.CompiledRulesBase;
import com.melsania.rules.CompiledRulesInterface;

import java.io.Reader;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Calendar;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The actual class responsible for interfacing with the cache.
 * Delegates to the CacheDataDBInterface class to actually do any database
 * work. The CacheInterface class handles the conversion to and from strings.
 */

public class CacheInterface {

  private static final Logger cat = Logger.getLogger(CacheInterface.class);
  /**
   * Read once when the class loads, so storeResponse's debug check ignores later log level
   * changes.
   */
  private static final boolean debug = cat.isDebugEnabled();

  private CompiledRulesInterface rulesInterface;
  private String code;
  private String type;
  private CompiledRulesBase compiledRules;
  private CacheDataDBInterface dbInterface;

  /**
   * Catching Throwable means even errors from database setup never escape; the object is still
   * created but does no cache work.
   */
  public CacheInterface(String code, String type, String dbUrl) {
    this.code = code;
    this.type = type;
    try {
      dbInterface = new CacheDataDBInterface(dbUrl);
    } catch (Throwable e) {
      cat.error("Error initialising cache interface for " + type + " " +
                code + ": " + e.getMessage());
      if (cat.isDebugEnabled()) {
        cat.debug(e.getMessage(), e);
      }
      // Set to null so know not to do any further db work here
      dbInterface = null;
    }
  }

  /**
   * Leaves code and type null, so retrieveResponse(cacheKey) and storeResponse pass null code and
   * type to the database layer.
   */
  public CacheInterface(String dbUrl) {
    try {
      dbInterface = new CacheDataDBInterface(dbUrl);
    } catch (Throwable e) {
      cat.error("Error initialising cache interface for unknown client/supplier: " +
                e.getMessage());
      if (cat.isDebugEnabled()) {
        cat.debug(e.getMessage(), e);
      }
      // Set to null so know not to do any further db work here
      dbInterface = null;
    }
  }

  /**
   * These code and type arguments are used instead of the instance fields, so one instance can
   * read entries for any code and type.
   */
  public Document retrieveResponse(String code, String type, String cacheKey) {
    return getResponse(code, type, cacheKey);
  }

  public Document retrieveResponse(String cacheKey) {
    return getResponse(code, type, cacheKey);
  }

  /**
   * Returns null for an uninitialised cache, an empty key, a miss, a read exception or a parse
   * error, so callers cannot tell a miss from a failure.
   */
  private Document getResponse(String code, String type, String cacheKey) {
    if (dbInterface == null) {
      cat.error(type + " " + code + " is attempting to retrieve response " +
                   "from the cache, but the cache was not initialised " +
                   "(see previous errors).");
      return null;
    }
    if (cacheKey == null || cacheKey.equals("")) {
      cat.error("No cacheKey specified for retrieval");
      return null;
    }
    CacheEntry cacheEntry = null;
    try {
      cacheEntry = dbInterface.readCacheData(code, type, cacheKey);
      if (cacheEntry == null)
        return null;  // Not in the cache
    }
    catch (Exception ee) {
      cat.error("Error retrieving cached response : " + ee.toString());
      return null;
    }
    String response = cacheEntry.getXmlData();
    Reader reader = new StringReader(response);
    InputSource inputSource = new InputSource(reader);
    DOMParser parser = new DOMParser();
    try {
      // Do not resolve external entities in cached data
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // The document is parsed only after both external-entity features are off, so entity
      // references in stored data are not fetched.
      parser.parse(inputSource);
    } catch (Exception e) {
      cat.error("Error parsing cached response message: " + e.getMessage());
      // The reader is closed on the failure path too; close exceptions are ignored because the
      // string data is already consumed.
      try {
        reader.close();
      } catch (Exception ex) {}
      return null;
    }
    // Reached only after a parse that did not throw.
    Document doc = parser.getDocument();
    try {
      reader.close();
    } catch (Exception ee) {}
    return doc;
  }

  /**
   * entryTime is in minutes from now. For example, 30 stores an entry that expires 30 minutes
   * after the call; 0 or a negative value gives an expiry at or before now.
   */
  public boolean storeResponse(Document response, int entryTime, String cacheKey) {
    if (dbInterface == null) {
      cat.error(type + " " + code + " is attempting to store a response " +
                "in the cache, but the cache was not initialised " +
                "(see previous errors).");
      return false;
    }
    Calendar cal = Calendar.getInstance();
    // Calendar.add rolls into the next hour or day. For example, 23:50 plus 30 minutes becomes
    // 00:20 the next day.
    cal.add(Calendar.MINUTE, entryTime);

    Timestamp expires = new Timestamp(cal.getTimeInMillis());
    if (cacheKey == null || cacheKey.equals("")) {
      cat.error("Error storing response in cache: No cache key specified!");
      return false;
    }
    try {
      // Exceptions from converting to a string are caught the same way as write failures, so this
      // method returns true only when the write completes without throwing.
      String respString = xmlWrapper.convertToString(response);
      CacheEntry cacheEntry = new CacheEntry(respString, expires, cacheKey);
      dbInterface.writeCacheData(code, type, cacheKey, cacheEntry);
    } catch (Exception e) {
      cat.error("Error storing response in cache: " + e.getMessage());
      if (debug==true) {
        cat.debug(e.getMessage(), e);
      }
      return false;
    }
    return true;
  }

}
