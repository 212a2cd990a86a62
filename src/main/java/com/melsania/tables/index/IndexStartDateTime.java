/*
 * Indexes a start date-time column: values are parsed through the inherited parseDateTime, and
 * queries are answered by the inherited head iterator.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class IndexStartDateTime extends IndexDateTime {

   private static final Logger cat = Logger.getLogger(IndexStartDateTime.class);
   private static final boolean debug = cat.isDebugEnabled();

   public IndexStartDateTime(Column col, List<RowHashMap> rows) {
      super(col, rows);
   }

   public Iterator query(String queryValue) {
      if (debug) cat.debug("Using index to find rows where column " + name + " matches " + type + " " + queryValue);
      // The wildcard check runs before translate, so a "*" query never reaches parsing.
      if (queryValue.equals("*")) {
         cat.debug("Returning all rows in table as value for column " + name + " is wildcard.");
         return new RowIterator(values.values().iterator());
      }
      Object val = translate(queryValue, null);
      if (debug) cat.debug("Returning rows where value is smaller than string " + val);
      return getHeadIterator(val);
   }

   protected Object translate(String val, RowHashMap row) {
      // Null and "*" both map to the wildcard, and any other text, empty included, is left to
      // parseDateTime.
      if (val == null || val.equals("*")) return "*";
      return super.parseDateTime(val, row);
   }
}
