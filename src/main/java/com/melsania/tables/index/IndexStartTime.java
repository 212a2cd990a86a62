/*
 * Indexes a start-time column: each value is reduced to a time of day before the inherited
 * parseTime, and queries are answered by the inherited head iterator.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class IndexStartTime extends IndexDateTime {

   private static final Logger cat = Logger.getLogger(IndexStartTime.class);
   private static final boolean debug = cat.isDebugEnabled();

   public IndexStartTime(Column col, List<RowHashMap> rows) {
      super(col, rows);
   }

   public Iterator query(String queryValue) {
      if (debug) cat.debug("Using index to find rows where column " + name + " matches " + type + " " + queryValue);
      if (queryValue.equals("*")) {
         if (debug) cat.debug("Returning all rows in table as value for column " + name + " is wildcard.");
         return new RowIterator(values.values().iterator());
      }
      Object val = translate(queryValue, null);
      if (debug) cat.debug("Returning rows where value is smaller than string " + val);
      return getHeadIterator(val);
   }

   protected Object translate(String val, RowHashMap row) {
      if (val == null || val.equals("*")) return "*";
      // The search is case-insensitive, and everything after the first 'T' is kept. In a combined
      // date and time only the part after the separator is parsed, while values without a T pass
      // through whole.
      int tee = val.toUpperCase().indexOf('T');
      if (tee > -1) { // the time string may be an actual datetime string
         val = val.substring(tee+1);
      }
      // Midnight "00:00" maps to the wildcard, so it is stored and queried as "*" instead of being
      // parsed.
      if (val.equals("00:00")) return "*"; // this storage will omit 00:00 because this is the same as *
      return super.parseTime(val, row);
   }
}
