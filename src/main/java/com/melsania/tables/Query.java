/*
 * Collects a table query's column/value pairs in the order they were first added, with column
 * names lower-cased. A repeated column overwrites its earlier slot rather than adding a new one.
 * The same pairs are also kept in a map. A pre-query result can be attached; it is dropped when an
 * existing column's value is later replaced.
 */
package com.melsania.tables;

import com.melsania.utils.RuleUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/** Structure used to hold the arguments for a table query.
*/
public class Query
{
   private static final Logger cat = Logger.getLogger(Query.class);
   private static final boolean debug = cat.isDebugEnabled();
   
   /**
    * Parallel to values: entry i of columns pairs with entry i of values, and index maps each
    * column name to that i.
    */
   private final ArrayList columns     = new ArrayList();
   private final HashMap index        = new HashMap();
   private final ArrayList values      = new ArrayList();
   private final Map mapping    = new HashMap();
   private IdentityHashMap prequeryResult = null;
   private int prequerySize = 0;
   
   public int size()
   {
      return values.size();
   }
   
   /**
    * Records how many values existed when the result was attached, e.g. three values added then
    * this call gives prequerySize 3.
    */
   public void setPrequeryResult(IdentityHashMap result)
   {
      prequeryResult = result;
      prequerySize = values.size();
   }

   public int getPrequerySize()
   {
      return prequerySize;
   }
   
   public IdentityHashMap getPrequeryResult()
   {
      return prequeryResult;
   }
   
   public void addValue(String column, String value)
   {
      column = column.toLowerCase();

      // Null becomes an empty string, so neither values nor mapping ever holds null.
      if (value == null)
      {
         value = "";
      }

      Integer index = (Integer)this.index.get(column);
      
      if (index != null)
      {
         int i = index.intValue();
         
         columns.set(i, column);
         values.set(i, value);
         
         // Only replacing a value discards the pre-query result; a new column keeps it, leaving
         // size() larger than getPrequerySize().
         if (prequerySize > 0)
         {
            // The pre-query was made with the old value so we have to throw
            // it away
            prequeryResult = null;
            prequerySize = 0;
         }
      }
      else
      {
         this.index.put(column, new Integer(columns.size()));
         columns.add(column);
         values.add(value);
      }
      
      mapping.put(column, value);
   }
   
   public void addValue(String column, int value)
   {
      addValue(column, Integer.toString(value));
   }

   public void addValue(String column, double value)
   {
      addValue(column, RuleUtilities.toString(value));
   }
   
   public List getColumns()
   {
      // Returns the live list itself, so changing it would put it out of step with index and
      // values.
      return columns;
   }
   
   protected List getValues()
   {
      return values;
   }
   
   protected Map getMapping()
   {
      return mapping;
   }
   
   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      
      buf.append("{");
      
      for (int i = 0; i < columns.size(); i++)
      {
         if (i > 0)
         {
            buf.append(", ");
         }
         
         buf.append(columns.get(i));
         buf.append('=');
         buf.append(values.get(i));
      }
      
      buf.append("}");
      
      return buf.toString();
   }
}
