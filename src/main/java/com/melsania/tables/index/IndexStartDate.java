/*
 * Indexes a start-date column: values become dates through the inherited parseDate, and queries
 * are answered by the inherited head iterator, which the log describes as finding rows whose value
 * is smaller than the query.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class IndexStartDate extends IndexDateTime {

   private static final Logger cat = Logger.getLogger(IndexStartDate.class);
   private static final boolean debug = cat.isDebugEnabled();

   public IndexStartDate(Column col, List<RowHashMap> rows) {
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
      // Null and "*" map to the wildcard; unlike in the numeric indexes, an empty string goes on
      // to parsing.
      if (val == null || val.equals("*")) return "*";
      // first, in case it is a datetime, remove the time part. 
      if (val.length() > 10) val = val.substring(0, 10);
      return super.parseDate(val, row, true);
   }
}
