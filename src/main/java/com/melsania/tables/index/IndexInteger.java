/*
 * Indexes a column by integer value and answers exact-match queries; stored and queried text both
 * become Integer keys through translate before the inherited lookup.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class IndexInteger extends IndexBase {

   private static final Logger cat = Logger.getLogger(IndexInteger.class);
   private static final boolean debug = cat.isDebugEnabled();

   public IndexInteger(Column col, List<RowHashMap> rows) {
      super(col, rows);
   }

   /**
    * Null or empty text maps to the wildcard "*", while text that does not parse as an int, such
    * as "12.5", yields null.
    */
   protected Object translate(String val, RowHashMap row) {
      if (val == null || val.length()==0) return "*";
      if ("*".equals(val)) return val;
      try {
         return new Integer(val);
      }
      catch (Throwable t) {
         return null;
      }
   }

   public Iterator query(String queryValue) {
      if (debug) cat.debug("Using index to find rows where column " + name + " matches " + type + " " + queryValue);
      // A "*" query skips parsing and iterates all value groups stored in the index.
      if (queryValue.equals("*")) {
         if (debug) cat.debug("Returning all rows in table as value for column " + name + " is wildcard.");
         return new RowIterator(values.values().iterator());
      }
      Object val = translate(queryValue, null);
      if (debug) cat.debug("Returning rows where value is exactly " + val);
      return getIterator(val);
   }
}
