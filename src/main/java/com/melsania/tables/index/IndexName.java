/*
 * Indexes a column by its raw text and answers exact-match queries. translate returns the string
 * unchanged, so stored and queried values must match character for character, including case and
 * spaces.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class IndexName extends IndexBase {

   private static final Logger cat = Logger.getLogger(IndexName.class);
   private static final boolean debug = cat.isDebugEnabled();

   public IndexName(Column col, List<RowHashMap> rows) {
      super(col, rows);
   }

   protected Object translate(String val, RowHashMap row) {
      return val; // no actual translation of value done
   }

   public Iterator query(String queryValue) {
      if (debug) cat.debug("Using index to find rows where column " + name + " matches " + type + " " + queryValue);
      // A "*" query bypasses the lookup and iterates every value group in the index.
      if (queryValue.equals("*")) {
         if (debug) cat.debug("Returning all rows in table as value for column " + name + " is wildcard.");
         return new RowIterator(values.values().iterator());
      }
      // No trimming or parsing is done, so "abc " and "abc" are different keys.
      Object val = translate(queryValue, null);
      if (debug) cat.debug("Returning rows where value is exactly " + val);
      return getIterator(val);
   }
}
