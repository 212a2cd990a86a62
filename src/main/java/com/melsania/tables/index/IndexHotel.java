/*
 * Indexes a column's rows by text value, splitting pipe-separated cells so that one row is filed
 * under each listed value. Rows with no value, and no column default, are filed under the wildcard
 * key "*", as are rows with an empty value.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;

import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class IndexHotel extends IndexValue {

   private static final Logger cat = Logger.getLogger(IndexHotel.class);
   private static final boolean debug = cat.isDebugEnabled();

   public IndexHotel(Column col, List<RowHashMap> rows) {
      super(col, rows);
   }

   public void addRow(RowHashMap row) {
      String value = (String) row.get(name);
      if (value == null) value = column.getDeafultValue(); // if column not there, use default
      if (value == null || value.length() == 0) {
         addValue("*", row);
      }
      else if (value.indexOf('|') < 0) {
         addValue(value, row);
      }
      else {
         // Each token is trimmed, so "A | B" files the row under both "A" and "B".
         StringTokenizer st = new StringTokenizer(value, "|");
         while (st.hasMoreTokens()) {
            addValue(st.nextToken().trim(), row);
         }
      }
   }
}
