package com.melsania.tables;

import com.melsania.serviceProvider.SPMSupplier;
import com.melsania.utils.RuleUtilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/** Class to provide support for multi-table select/update/insert/delete.  Note
 *  that state is kept per thread and per query name.
 * 
 *  This should be called from rules/script actions in a rule as follows:
 *
 *  startQuery("ValueTable");
 *  addQueryValue("ValueTable", "lhs", lhs);
 *  addQueryValue("ValueTable", "rhs", rhs);
 *   
 *  if (queryMultiple("ValueTable", null, "codes.table", "Invoice"))
 *  {
 *     while (next("ValueTable"))
 *     {
 *        update or delete
 *     }
 *  }
 *
 *  OR
 *
 *  startInsert("ValueTable"); 
 *  addInsertValue("ValueTable", "Column", "Cr");
 *  insert("ValueTable", null, "terms.table", "Account");
*/
public class MultiTableHelper
{
   private static final Logger cat = Logger.getLogger(MultiTableHelper.class);
   /**
    * This is read once when the class loads, so changing the log level later does not affect the
    * guarded blocks. The unguarded cat.debug calls still follow the logger's current level.
    */
   private static final boolean debug = cat.isDebugEnabled();
   
   /**
    * Each ThreadLocal holds a HashMap keyed by query or insert name. State lives on the thread
    * until clear() or the matching start call, so a pooled thread carries it into its next use.
    */
   private static ThreadLocal query = new ThreadLocal();
   private static ThreadLocal resultset = new ThreadLocal();
   private static ThreadLocal cursor = new ThreadLocal();
   private static ThreadLocal insert = new ThreadLocal();
   
   private MultiTableHelper()
   {
   }
   
   /** Clears the cache.
   */
   public static void clearCache()
   {
      TableCache.getCache().clear();
   }
   
   /** Clear current query and result set for current thread.  Should be called
    *  as soon as the table query result set has been consumed
   */
   public static void clear()
   {
      // This drops every named query, cursor, result set and insert on this thread, not just one
      // name.
      query.set(null);
      cursor.set(null);
      resultset.set(null);
      insert.set(null);
   }
   
   private static HashMap getThreadInserts()
   {
      HashMap inserts = (HashMap)insert.get();
      
      if (inserts == null)
      {
         inserts = new HashMap();
         insert.set(inserts);
      }
      
      return inserts;
   }
   
   /**
    * A missing insert map is created empty and stored, so insert or update with no added values
    * proceeds with an empty map.
    */
   private static HashMap getThreadInsert(String name)
   {
      HashMap inserts = getThreadInserts();
      HashMap insert  = (HashMap)inserts.get(name);
      
      if (insert == null)
      {
         insert = new HashMap();
         inserts.put(name, insert);
      }
      
      return insert;
   }
   
   private static void setThreadInsert(String name, HashMap insert)
   {
      HashMap inserts = getThreadInserts();
      
      if (insert == null)
      {
         inserts.remove(name);
      }
      else
      {
         inserts.put(name, insert);
      }      
   }
   
   /** Clear current insert values for the named insert
   */
   public static void startInsert(String name)
   {
      // Removing the map makes the next addInsertValue start from an empty one.
      setThreadInsert(name, null);
   }
   
   /** Add a table column name/value pair to the insert
   */
   public static void addInsertValue(String name, String column, String value)
   {
      // A repeated column replaces the earlier value. Column names are lower-cased, as Query does.
      getThreadInsert(name).put(column.toLowerCase(), value);
   }
   
   /** Convenience method to add integer value to insert
   */
   public static void addInsertValue(String name, String column, int value)
   {
      addInsertValue(name, column, Integer.toString(value));
   }
   
   public static void addInsertValue(String name, String column, double value)
   {
      addInsertValue(name, column, RuleUtilities.toString(value));
   }
   
   /** Perform a table based insert operation using the values added with
    *  addInsertValue.
    * 
    *  @param name Name of this insert (used if multiple inserts are in flight)
    *  @param type Type: Supplier or Client (can be null in which case it is
    *     determined from the code.  If there is a Supplier with this code 
    *     it is Supplier, otherwise its Client)
    *  @param code Code of Client/Supplier owner of this data
    *  @param table Name of table to insert into
    *  @return true if successful, false otherwise
   */
   public static boolean insert(String name, String type, String code, String table)
   {
      // getType runs outside the try, so an exception from the supplier lookup reaches the caller
      // instead of producing false.
      if (type == null)
      {
         type = getType(code);
      }
      

      try 
      {
         // The cast to TableBase is needed for init(). A table of another kind raises
         // ClassCastException, which the catch turns into false.
         TableBase tbl = 
            (TableBase)TableCache.getCache().getTable(type, code, table);
         HashMap map = getThreadInsert(name);
         // The insert map is not cleared afterwards. A second insert under the same name reuses
         // these values unless startInsert runs first.
         tbl.getContent().addRow(map, true);
         // If init() throws, the row has already been added but the method still returns false.
         tbl.init();
         
         return true;
      }
      catch (Exception e)
      {
         cat.error("Error inserting row into table: " + e.getMessage());
         cat.debug(e.getMessage(), e);
         
         return false;
      }
   }
   
   private static HashMap getThreadQueries()
   {
      HashMap queries = (HashMap)query.get();
      
      if (queries == null)
      {
         queries = new HashMap();
         query.set(queries);
      }
      
      return queries;
   }
   
   /**
    * A missing query is created empty, so querying without addQueryValue runs with no criteria.
    * Without startQuery, values left from an earlier use of the name on this thread still apply.
    */
   private static Query getThreadQuery(String name)
   {
      HashMap queries = getThreadQueries();      
      Query qry = (Query)queries.get(name);
      
      if (qry == null)
      {
         qry = new Query();
         queries.put(name, qry);
      }
      
      return qry;
   }
   
   private static void setThreadQuery(String name, Query query)
   {
      HashMap queries = getThreadQueries();
      
      if (query == null)
      {
         queries.remove(name);
      }
      else
      {
         queries.put(name, query);
      }
   }
   
   private static HashMap getThreadResultSets()
   {
      HashMap resultsets = (HashMap)resultset.get();
      
      if (resultsets == null)
      {
         resultsets = new HashMap();
         resultset.set(resultsets);
      }
      
      return resultsets;
   }
   
   private static Iterator getThreadResultSet(String name)
   {
      HashMap resultsets = getThreadResultSets();
      
      return (Iterator)resultsets.get(name);
   }
   
   private static void setThreadResultSet(String name, Iterator rows)
   {
      HashMap resultsets = getThreadResultSets();
      
      if (rows == null)
      {
         resultsets.remove(name);
      }
      else
      {
         resultsets.put(name, rows);
      }
   }
   
   private static HashMap getThreadCursors()
   {
      HashMap cursors = (HashMap)cursor.get();
      
      if (cursors == null)
      {
         cursors = new HashMap();
         cursor.set(cursors);
      }
      
      return cursors;
   }
   
   private static RowHashMap getThreadCursor(String name)
   {
      HashMap cursors = getThreadCursors();
      
      return (RowHashMap)cursors.get(name);
   }
   
   
   private static void setThreadCursor(String name, RowHashMap row)
   {
      HashMap cursors = getThreadCursors();
      
      if (row == null)
      {
         cursors.remove(name);
      }
      else
      {
         cursors.put(name, row);
      }
   }
   
   /** Clear current query, result set and cursor for the named query
   */
   public static void startQuery(String name)
   {
        if (debug)
       {
         cat.debug("[" + Thread.currentThread().getName() + "] Initialising query");
       }

      // This resets only the query state for this name. Insert and update values stored under the
      // same name survive and need startInsert to be cleared.
      setThreadQuery(name, null);
      setThreadResultSet(name, null);
      setThreadCursor(name, null);
   }
   
   /** Add a table column name/value pair to the query
   */
   public static void addQueryValue(String name, String column, String value)
   {
      getThreadQuery(name).addValue(column, value);
   }
   
   /** Convenience method to add integer value to query
   */
   public static void addQueryValue(String name, String column, int value)
   {
      getThreadQuery(name).addValue(column, value);
   }
   
   public static void addQueryValue(String name, String column, double value)
   {
      getThreadQuery(name).addValue(column, value);
   }
   
   /** Lets the table preprocess the named query before it is executed.
   */
   public static boolean prequery(String name, String type, String code, String table)
   {
      if (type == null)
      {
         type = getType(code);
      }

      try 
      {
         Table tbl = TableCache.getCache().getTable(type, code, table);
         Query query = getThreadQuery(name);
         
         // The result of preprocess is returned as is; exceptions become false.
         return tbl.preprocess(query);
      }
      catch (Exception e)
      {
         cat.error("[" + Thread.currentThread().getName() + "] Error issuing table pre-query: " + e.getMessage());
         cat.debug("[" + Thread.currentThread().getName() + "]: " + e.getMessage(), e);
         
         return false;
      }
   }
   
   public static boolean removeCurrentRow(String name, String type, String code, String table)
   {
      if (type == null)
      {
         type = getType(code);
      }      
      
      try
      {
         Table tbl = TableCache.getCache().getTable(type, code, table);
         RowHashMap row = getThreadCursor(name);
         
         if (row == null)
         {
            if (debug)
            {
               cat.debug("[" + Thread.currentThread().getName() + "] Cannot remove current row as there is no current row!");
            }
            
            return false;
         }
            
         // Removal is by row key, not by map contents. The cursor still refers to the removed row
         // afterwards.
         int rowkey = row.getRowKey();
         tbl.getContent().removeRow(rowkey);
         
         if (debug)
         {
            StringBuffer buf = new StringBuffer();
            buf.append("[");
            buf.append(Thread.currentThread().getName());
            buf.append("] Deleting row: ");
            buf.append(row.toString());
            
            cat.debug(buf.toString());  
         }
         
         return true;
      }
      catch (Exception e)
      {
         cat.error("Error removing single row: " + e.getMessage());
         cat.debug(e.getMessage(), e);

         return false;
      }
   }
   
   /** Perform a table based delete operation (delete from table where valuea =
    *  columna and valueb = columnb).  Only the single row returned by the query
    *  is removed.
    *
    *  @param name Name of this query
    *  @param type Type: Supplier or Client (can be null in which case it is
    *     determined from the code.  If there is a Supplier with this code 
    *     it is Supplier, otherwise its Client)
    *  @param code Code of Client/Supplier owner of this data (may be null if the 
    *     type is known and non-null)
    *  @param table Name of table to search in
    *  @return true if a row was removed, false otherwise
   */
   public static boolean removeSingleRow(String name, String type, String code, String table)
   {
      if (type == null)
      {
         type = getType(code);
      }      
      
      try
      {
         Table tbl = TableCache.getCache().getTable(type, code, table);
         Query query = getThreadQuery(name);
         
         if (debug)
         {
            StringBuffer buf = new StringBuffer();
            buf.append("[");
            buf.append(Thread.currentThread().getName());
            buf.append("] Removing single row using query: ");
            buf.append("Type=");
            buf.append(type);
            buf.append(", Code=");
            buf.append(code);
            buf.append(", Table=");
            buf.append(table);
            buf.append(", Query=");
            buf.append(query.toString());
            
            cat.debug(buf.toString());  
         }
         
         RowHashMap row = (RowHashMap)tbl.execute(query);
         
         if (row == null)
         {
            if (debug)
            {
               StringBuffer buf = new StringBuffer();
               buf.append("[");
               buf.append(Thread.currentThread().getName());
               buf.append("] No row found/deleted using query ");
               buf.append(query.toString());
            
               cat.debug(buf.toString());
            }
            
            return false;
         }
         
         int rowkey = row.getRowKey();
         tbl.getContent().removeRow(rowkey);
         
         if (debug)
         {
            StringBuffer buf = new StringBuffer();
            buf.append("[");
            buf.append(Thread.currentThread().getName());
            buf.append("] Deleting row: ");
            buf.append(row.toString());
            
            cat.debug(buf.toString());  
         }
         
         return true;
      }
      catch (Exception e)
      {
         cat.error("Error removing single row: " + e.getMessage());
         cat.debug(e.getMessage(), e);

         return false;
      }
   }
   
   public static boolean updateCurrentRow(String name, String type, String code, String table)
   {
      if (type == null)
      {
         type = getType(code);
      }      

      try
      {
         Table tbl = TableCache.getCache().getTable(type, code, table);
         RowHashMap row = getThreadCursor(name);
         
         if (row == null)
         {
            if (debug)
            {
               cat.debug("[" + Thread.currentThread().getName() + "] Cannot update current row as there is no current row!");
            }
            
            return false;
         }
         
         if (debug)
         {
            cat.debug("[" + Thread.currentThread().getName() + "]: Row before update: " + row);
         }
         
         // The update values are read from the insert map stored under the query's name, so
         // addInsertValue must use this same name. An empty or absent insert map still reaches
         // updateRow and the method returns true.
         Map map = getThreadInsert(name);
                  
         if (debug)
         {
            cat.debug("[" + Thread.currentThread().getName() + "]: Updating row using values: " + map);
         }
         
         int rowkey = row.getRowKey();
         tbl.getContent().updateRow(rowkey, map);
         
         if (debug)
         {
            cat.debug("[" + Thread.currentThread().getName() + "]: Row after update: " + row);
         }
         
         return true;
      }
      catch (Exception e)
      {
         cat.error("Error updating single row: " + e.getMessage());
         cat.debug(e.getMessage(), e);

         return false;
      }
   }

   /** Perform a table based update operation (update table set docketdate=column
    *  docketdate) where valuea = columna and valueb = columnb). Only a single 
    *  row can be updated.  Should be preceded by startInsert to configure what 
    *  fields should be updated.
    *
    *  @param name Name of this query
    *  @param type Type: Supplier or Client (can be null in which case it is
    *     determined from the code.  If there is a Supplier with this code 
    *     it is Supplier, otherwise its Client)
    *  @param code Code of Client/Supplier owner of this data (may be null if the 
    *     type is known and non-null)
    *  @param table Name of table to search in
    *  @return true if a row was updated
   */
   public static boolean updateSingleRow(String name, String type, String code, String table)
   {
      if (type == null)
      {
         type = getType(code);
      }
      
      try
      {
         Table tbl = TableCache.getCache().getTable(type, code, table);
         Query query = getThreadQuery(name);
         
         if (debug)
         {
            StringBuffer buf = new StringBuffer();
            buf.append("[");
            buf.append(Thread.currentThread().getName());
            buf.append("] Updating single row using query: ");
            buf.append("Type=");
            buf.append(type);
            buf.append(", Code=");
            buf.append(code);
            buf.append(", Table=");
            buf.append(table);
            buf.append(", Query=");
            buf.append(query.toString());
            
            cat.debug(buf.toString());  
         }
         
         RowHashMap row = (RowHashMap)tbl.execute(query);
         
         if (row == null)
         {
            if (debug)
            {
               StringBuffer buf = new StringBuffer();
               buf.append("[");
               buf.append(Thread.currentThread().getName());
               buf.append("] No row found/updated using query ");
               buf.append(query.toString());
            
               cat.debug(buf.toString());
            }
            
            return false;
         }
         
         if (debug)
         {
            cat.debug("[" + Thread.currentThread().getName() + "]: Row before update: " + row);
         }
         
         Map map = getThreadInsert(name);
         
         if (debug)
         {
            cat.debug("[" + Thread.currentThread().getName() + "]: Updating row using values: " + map);
         }
            
         int rowkey = row.getRowKey();
         tbl.getContent().updateRow(rowkey, map);
         
         if (debug)
         {
            cat.debug("[" + Thread.currentThread().getName() + "]: Row after update: " + row);
         }
            
         return true;
      }
      catch (Exception e)
      {
         cat.error("Error updating single row: " + e.getMessage());
         cat.debug(e.getMessage(), e);

         return false;
      }
   }
   
   /** Perform a table based select operation (select * from table where valuea = 
    *  columna and valueb = columnb) and fetch only the first row.
    *
    *  @param name Name of this query
    *  @param type Type: Supplier or Client (can be null in which case it is
    *     determined from the code.  If there is a Supplier with this code 
    *     it is Supplier, otherwise its Client)
    *  @param code Code of Client/Supplier owner of this data (may be null if the 
    *     type is known and non-null)
    *  @param table Name of table to search in
    *  @return true if a row was returned and it is accessible using the getX() 
    *     methods, false otherwise
   */
   public static boolean querySingle(String name, String type, String code, String table)
   {
      if (type == null)
      {
         type = getType(code);
      }      
      
      try 
      {
         Table tbl = TableCache.getCache().getTable(type, code, table);
         Query query = getThreadQuery(name);
         
         if (debug)
         {
            StringBuffer buf = new StringBuffer();
            buf.append("[");
            buf.append(Thread.currentThread().getName());
            buf.append("] Single row query: ");
            buf.append("Type=");
            buf.append(type);
            buf.append(", Code=");
            buf.append(code);
            buf.append(", Table=");
            buf.append(table);
            buf.append(", Query=");
            buf.append(query.toString());
            
            cat.debug(buf.toString());  
         }
         
         RowHashMap row = (RowHashMap)tbl.execute(query);
         
         if (debug)
         {
            cat.debug("[" + Thread.currentThread().getName() + "] Single row result: " + row); 
         }
         
         // Only the cursor is set here. An iterator left by an earlier queryMultiple under this
         // name stays in place, and next() can move the cursor onto its rows.
         if (row == null)
         {
            setThreadCursor(name, null);
            return false;
         }
         else
         {
            setThreadCursor(name, row);
            return true;
         }
      }
      catch (Exception e)
      {
         cat.error("[" + Thread.currentThread().getName() + "] Error issuing table query: " + e.getMessage());
         cat.debug("[" + Thread.currentThread().getName() + "]: " + e.getMessage(), e);
         
         // The cursor is dropped on failure so getValue returns null rather than an older row's
         // value.
         setThreadCursor(name, null);
         return false;
      }
   }
   
   /** Perform a table based select operation (select * from table where valuea = 
    *  columna and valueb = columnb) and fetch multiple rows
    *
    *  @param name Name of this query
    *  @param type Type: Supplier or Client (can be null in which case it is
    *     determined from the code.  If there is a Supplier with this code 
    *     it is Supplier, otherwise its Client)
    *  @param code Code of Client/Supplier owner of this data (may be null if the 
    *     type is known and non-null)
    *  @param table Name of table to search in
    *  @return true if at least one row was returned and it is accessible using 
    *     the getX() methods, false otherwise
   */
   public static boolean queryMultiple(String name, String type, String code, String table)
   {
      return queryMultiple(name, type, code, table, false);
   }
   
   /** Perform a table based select operation (select * from table where valuea =
    *  columna and valueb = columnb) and fetch multiple rows in order
    *
    *  @param name Name of this query
    *  @param type Type: Supplier or Client (can be null in which case it is
    *     determined from the code.  If there is a Supplier with this code 
    *     it is Supplier, otherwise its Client)
    *  @param code Code of Client/Supplier owner of this data (may be null if the 
    *     type is known and non-null)
    *  @param table Name of table to search in
    *  @return true if at least one row was returned and it is accessible using 
    *     the getX() methods, false otherwise
   */
   public static boolean queryOrdered(String name, String type, String code, String table)
   {
      return queryMultiple(name, type, code, table, true);
   }
   
   /**
    * Clearing the cursor and result set comes before anything that can fail. A failed, empty or
    * throwing query therefore leaves nothing behind from an earlier run under this name, and
    * next() then returns false.
    */
   private static boolean queryMultiple(String name, String type, String code, String table, boolean order)
   {
      setThreadCursor(name, null);
      setThreadResultSet(name, null);

      if (type == null)
      {
         type = getType(code);
      }      

      try 
      {
         Table tbl = TableCache.getCache().getTable(type, code, table);
         Query query = getThreadQuery(name);
         
         if (debug)
         {
            StringBuffer buf = new StringBuffer();
            buf.append("[");
            buf.append(Thread.currentThread().getName());
            buf.append("] Multiple row query: ");
            buf.append("Type=");
            buf.append(type);
            buf.append(", Code=");
            buf.append(code);
            buf.append(", Table=");
            buf.append(table);
            buf.append(", Query=");
            buf.append(query.toString());
            
            cat.debug(buf.toString());  
         }
         
         List rows = tbl.execute(query, order);
         
         if (debug)
         {
            cat.debug("[" + Thread.currentThread().getName() + "] Multiple row result: " + rows); 
         }
         
         // A null list and an empty list are both treated as no match. On true only the iterator
         // is stored and the cursor stays null, so callers must call next() once before getValue()
         // or getRowID() can see the first row.
         if ((rows == null) || (rows.size() == 0))
         {
            return false;
         }
         else
         {
            setThreadResultSet(name, rows.iterator());
            return true;
         }
      }
      catch (Exception e)
      {
         cat.error("[" + Thread.currentThread().getName() + "] Error issuing table query: " + e.getMessage());
         cat.debug("[" + Thread.currentThread().getName() + "]: " + e.getMessage(), e);

         return false;
      }
   }
   
   /** Moves the result set cursor forward one row (used when processing the 
    *  results of an issued query.)
    *
    *  @param name Name of this query
    *  @return true if there is a row to access, false otherwise
   */
   public static boolean next(String name)
   {
      try
      {
         // When the end is reached the cursor is left on the last row, not cleared. getValue()
         // after the loop still returns that row's values.
         Iterator set = getThreadResultSet(name);
         
         if ((set == null) || !set.hasNext())
         {
            if (debug)
            {
               cat.debug("[" + Thread.currentThread().getName() + "] Reached end of table query result set!");
            }
            
            return false;
         }
         else
         {
            RowHashMap row = (RowHashMap)set.next();
            
            if (debug)
            {
               cat.debug("[" + Thread.currentThread().getName() + "] Cursor moved to " + "next entry in table query result set!");
            }
            
            setThreadCursor(name, row);
            return true;
         }
      }
      catch (Throwable e)
      {
         cat.error("Error increasing table result-set cursor: " + e.getMessage());
         
         if (debug)
         {
            cat.debug(e.getMessage());
         }
                  
         return false;
      }
   }
   
   /** Returns the row ID using the current row in the result set
    * 
    *  @param name Name of this query
   */
   public static String getRowID(String name)
   {
         RowHashMap row = getThreadCursor(name);

         if (row == null)
         {
            cat.debug("[" + Thread.currentThread().getName() + "] Attempting to get column value when there is no current result-set row.");
            
            return null;
         }
         else
         {
                        
            // The row key is returned as decimal text, and null when there is no current row.
            return Integer.toString(row.getRowKey());
         }        
   }
   
   /** Returns the value for the named column using the current row in the result
    *  set
    * 
    *  @param name Name of this query
    *  @param column Column we want the value for (case insensitive)
    *  @return Value for the column in the current row (null if column not 
    *     configured in the table schema)
   */
   public static String getValue(String name, String column)
   {
      // A null or empty column name returns null without touching the cursor.
      if ((column == null) || (column.length() == 0))
      {
         return null;
      }
      else
      {
         HashMap row = getThreadCursor(name);
         
         if (row == null)
         {
            cat.debug("[" + Thread.currentThread().getName() + "] Attempting to get column value when there is no current result-set row.");
            
            return null;
         }
         else
         {
            String value = null;
            // Lookup uses the lower-cased column name, matching how Query stores columns. The cast
            // assumes String values; any other type throws ClassCastException, which is not caught
            // here.
            value = (String)row.get(column.toLowerCase());
            
            if (debug)
            {
               if (value == null)
               {
                  cat.debug("[" + Thread.currentThread().getName() + "] Current row does not have a column " + column + " - " + row);
               }
               else
               {
                  cat.debug("[" + Thread.currentThread().getName() + "] Returning value " + value + " for current row's column " + column);
               }
            }
            
            return value;
         }
      }
   }
   
   
   /** Returns the number for the named column using the current row in the result
    *  set
    *
    *  @param name Name of this query
    *  @param column Column we want the value for (case insensitive)
    *  @return Number value for the column in the current row (or 0 if its not
    *     configured in the table schema)
   */
   public static double getNumber(String name, String column)
   {
      // A missing row, a missing column and unparseable text all give 0, so 0 alone does not show
      // that the value was present.
      String value = getValue(name, column);

      if (value == null)
      {
         return 0d;
      }

      try
      {
         return Double.parseDouble(value);
      }
      catch (NumberFormatException e)
      {
         cat.debug("Unable to parse number value [" + value + "]");

         return 0d;
      }
   }

   /** Returns the percentage for the named column using the current row in the result
    *  set inthe form 0..1  Percentage is identified as XXXX % (something followed by
    *  a % symbol).  Decimal points are supported.
    *
    *  @param name Name of this query
    *  @param column Column we want the value for (case insensitive)
    *  @return Number value for the column in the current row (or 0 if its not
    *     configured in the table schema)
   */
   public static double getPercent(String name, String column)
   {
      String value = getValue(name, column);

      if (value == null)
      {
         return 0d;
      }

      // Only text before the first '%' is parsed, and anything after it is ignored. For example
      // "12.5 %" gives "12.5 ", parseDouble tolerates the trailing space, and the result is 12.5 /
      // 100 = 0.125. A plain "15" with no '%' gives 0.
      int pct = value.indexOf('%');

      if (pct < 0)
      {
         return 0d;
      }

      try
      {
         return Double.parseDouble(value.substring(0, pct)) / 100d;
      }
      catch (NumberFormatException e)
      {
         cat.debug("Unable to parse percentage value [" + value + "]");

         return 0d;
      }
   }

   /** Returns true if the value is a percentage, false otherwise
   */
   public static boolean isPercent(String name, String column)
   {
      String value = getValue(name, column);

      if (value == null)
      {
         return false;
      }

      // This applies the same rule as getPercent, so it is true exactly when getPercent parses.
      // "0%" is a percentage even though getPercent returns 0.
      int pct = value.indexOf('%');

      if (pct < 0)
      {
         return false;
      }

      try
      {
         Double.parseDouble(value.substring(0, pct));

         return true;
      }
      catch (NumberFormatException e)
      {
         return false;
      }
   }

   /** Returns true if the value is a number, false otherwise
   */
   public static boolean isNumber(String name, String column)
   {
      // A percentage such as "15%" is not a number here, and a missing column gives false.
      String value = getValue(name, column);

      if (value == null)
      {
         return false;
      }

      try
      {
         Double.parseDouble(value);

         return true;
      }
      catch (NumberFormatException e)
      {
         return false;
      }
   }

   /**
    * Any non-null supplier for the code makes the type "Supplier"; everything else is "Client".
    */
   private static String getType(String code)
   {
      if (SPMSupplier.getSupplier(code) != null)
      {
         return "Supplier";
      }
      else
      {
         return "Client";
      }
   }
}
