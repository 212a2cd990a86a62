package com.melsania.tables;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Extends HashMap to support an additional field uniquely identifying a 
 *  row within a table.  Also used to set whether a row is 'dirty' (has been
 *  written to) or not.
*/
public class RowHashMap extends HashMap
{
   /**
    * Each row has its own ThreadLocal, so a weight set on one thread is invisible to others.
    */
   private ThreadLocal weight = new ThreadLocal();
   private boolean dirty = false;
   private int rowKey;

   public RowHashMap(int rowKey)
   {
      this.rowKey = rowKey;
   }

   public void clean()
   {
      dirty = false;
   }
   
   public boolean isDirty()
   {
      return dirty;
   }

   public int getRowKey()
   {
      return rowKey;
   }
   
   public void setRowKey(int rowKey)
   {
      this.rowKey = rowKey;
   }
   
   public Object put(Object name, Object value)
   {
      dirty = true;
      
      return super.put(name, value);
   }
   
   public void putAll(Map map)
   {
      dirty = true;
      
      super.putAll(map);
   }
   
   /** Returns the weight for the given load mode; for other modes a weight set
    *  on this thread is returned once and then cleared.
   */
   public int getWeight(int mode)
   {
      // Mode 0 gives 0 and mode 1 gives 1. Any other mode returns a weight set on this thread once
      // and then clears it, falling back to 2.
      switch (mode)
      {
      case TableBase.Weight.DEFAULT:
         return 0;
      case TableBase.Weight.INVERSE:
         return 1;
      default:
         {
            Integer weight = (Integer)this.weight.get();
            
            if (weight == null)
            {
               return 2;
            }
            else
            {
               this.weight.set(null);
               return weight.intValue();
            }
         }
      }
   }
   
   public void setWeight(int weight)
   {
      this.weight.set(new Integer(weight));
   }
   
   /**
    * Identity rests on the row key alone and map contents play no part. Two rows with the same key
    * are equal, so do not change the key while the row is held in a hash-based collection.
    */
   public int hashCode()
   {
      return rowKey;
   }
   
   public boolean equals(Object other)
   {
      if (!(other instanceof RowHashMap))
      {
         return false;
      }
      
      RowHashMap row = (RowHashMap)other;
      
      return row.rowKey == this.rowKey;
   }
   
   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      
      buf.append("{RowID=");
      buf.append(Integer.toString(rowKey));
      
      Iterator keys = super.keySet().iterator();
      
      while (keys.hasNext())
      {
         Object key = keys.next();
         Object value = super.get(key);
         
         buf.append(", ");
         buf.append(key.toString());
         buf.append('=');
         // Every value must be non-null, or this throws NullPointerException.
         buf.append(value.toString());         
      }

      buf.append('}');
      
      return buf.toString();
   }
   
   public Object clone()
   {
      RowHashMap row = new RowHashMap(this.rowKey);
      
      // putAll marks the copy dirty, and the thread weight is not copied. The column values are
      // shared, not duplicated.
      row.putAll(this);
      
      return row;
   }
}
