/*
 * Indexes a numeric column as Double keys and passes the parsed query number to the inherited
 * getTailIterator, which the log describes as finding rows whose value is bigger than the query.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class IndexMaxValue extends IndexBase {

   private static final Logger cat = Logger.getLogger(IndexMaxValue.class);
   private static final boolean debug = cat.isDebugEnabled();

   public IndexMaxValue(Column col, List<RowHashMap> rows) {
      super(col, rows);
   }

   /**
    * Empty text becomes "*" and unparsable text becomes null; "7" becomes Double 7.0.
    */
   protected Object translate(String val, RowHashMap row) {
      if (val == null || val.length()==0) return "*";
      if ("*".equals(val)) return val;
      try {
         return new Double(val);
      }
      catch (Throwable t) {
         return null;
      }
   }

   public Iterator query(String queryValue) {
      if (debug) cat.debug("Using index to find rows where column " + name + " matches " + type + " " + queryValue);
      // A "*" query skips parsing and iterates all value groups in the index.
      if (queryValue.equals("*")) {
         if (debug) cat.debug("Returning all rows in table as value for column " + name + " is wildcard.");
         return new RowIterator(values.values().iterator());
      }
      Object val = translate(queryValue, null);
      if (debug) cat.debug("Returning rows where value is bigger than number " + val);
      return getTailIterator(val);
   }
}
