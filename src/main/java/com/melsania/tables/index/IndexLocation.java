/*
 * Indexes a column of location ids and answers a query with the rows filed under the queried
 * location or under any of its ancestors. query(String) hands the id to getLocationIterator, which
 * walks up the parent chain from XDistLocationUtilities and collects rows into one set. Each row
 * is given a weight that falls with distance. A shared scanned set keeps any parent from being
 * walked twice.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;
import com.melsania.tables.Utilities;
import com.openjawx.xLocation.connectors.utils.XDistLocationUtilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class IndexLocation extends IndexBase {

   private static final Logger cat = Logger.getLogger(IndexLocation.class);
   private static final boolean debug = cat.isDebugEnabled();

   public IndexLocation(Column col, List<RowHashMap> rows) {
      super(col, rows);
   }

   public void addRow(RowHashMap row) {
      String value = (String) row.get(name);
      // Rows without the column are left out of the index entirely, while "*" or empty values go
      // to the inherited defaults list instead of a keyed entry.
      if (value == null) return;
      if ("*".equals(value) || value.length() == 0) {
         defaults.add(row);
         return;
      }
      addValue(value, row);
   }

   protected Object translate(String val, RowHashMap row) {
      return val; // no actual translate for string
   }

   public int getWeightSize() {
      return 4;
   }

   public Iterator query(String queryValue) {
      if (debug) cat.debug("Using index to find rows where column " + name + " matches " + type + " " + queryValue);
      if (queryValue.equals("*")) {
         if (debug) cat.debug("Returning all rows in table as value for column " + name + " is wildcard.");
         return new RowIterator(values.values().iterator());
      }
      Object val = translate(queryValue, null);
      if (debug) cat.debug("Returning rows where location is a child of location " + val);
      return getLocationIterator(val);
   }

   private Iterator getLocationIterator(Object loc) {
      Set<RowHashMap> result = new HashSet<RowHashMap>();
      Set<String> scanned = new HashSet<String>(); // used to avoid scanning a location more than once.
      // Find any rows matching this location or one of its parents.
      query((String) loc, result, 0, scanned);

      return result.iterator();
   }

   /**
    * Depth-first walk: rows at loc are added before its parents are visited, and recursedLevel
    * counts steps up from the queried location.
    */
   private void query(String loc, Set<RowHashMap> result, int recursedLevel, Set<String> scanned) {
      if (debug) cat.debug("Scanning for location match for " + loc + " in " + values.keySet());
      // Find any rows exactly matching this value.      
      ArrayList<RowHashMap> rows = (ArrayList<RowHashMap>) values.get(loc);
      if (rows != null) {
         // closer matches get a higher weight
         int levelWeight = Utilities.LOCATION_THISLVL - recursedLevel;
         if (levelWeight < 0) levelWeight = 0;
         for (int i = 0; i < rows.size(); i++) {
            RowHashMap row = rows.get(i);
            row.setWeight(levelWeight);
            result.add(row);
            if (debug) cat.debug("Got row match on location " + loc + ": " + row);
         }
      }

      Set parentLocs = XDistLocationUtilities.getParentLocationIds(loc);
      if (debug) cat.debug("Scanning parent locations of " + loc + ": " + parentLocs);
      Iterator i = parentLocs.iterator();
      while (i.hasNext()) {
         String parentLoc = (String)i.next();
         // Set.add returns false for an id already walked, so a location reached by two routes is
         // scanned once and a warning is logged instead.
         if (scanned.add(parentLoc)) {
            query(parentLoc, result, recursedLevel + 1, scanned);
         }
         else {
            cat.warn("While looking for matching table rows a duplicate parent location was found " + parentLoc + " for " + loc);
         }
      }
   }
}
