/*
 * Indexes a numeric column as Double keys for exact-match queries, and accepts a trailing percent
 * sign so that percentages and plain numbers share keys.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class IndexNumber extends IndexBase {

   private static final Logger cat = Logger.getLogger(IndexNumber.class);
   private static final boolean debug = cat.isDebugEnabled();

   public IndexNumber(Column col, List<RowHashMap> rows) {
      super(col, rows);
   }

   protected Object translate(String val, RowHashMap row) {
      // Null or empty text maps to the wildcard "*" before any character is read, so charAt(len-1)
      // below never sees an empty string.
      if (val == null || val.length()==0) return "*";
      if ("*".equals(val)) return val;
      try {
         int len = val.length();
         // A single trailing '%' is dropped, so "15%" and "15" both become Double 15.0; text that
         // still fails to parse yields null.
         if (val.charAt(len-1) == '%') val = val.substring(0, len-1);
         return new Double(val);
      }
      catch (Throwable t) {
         return null;
      }
   }

   public Iterator query(String queryValue) {
      if (debug) cat.debug("Using index to find rows where column " + name + " matches " + type + " " + queryValue);
      if (queryValue.equals("*")) {
         if (debug) cat.debug("Returning all rows in table as value for column " + name + " is wildcard.");
         return new RowIterator(values.values().iterator());
      }
      Object val = translate(queryValue, null);
      if (debug) cat.debug("Returning rows where value is exactly " + val);
      return getIterator(val);
   }
}
