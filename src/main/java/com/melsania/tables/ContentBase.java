/*
 * Keeps a table's rows in a list in insertion order and in a map from row key to the same row
 * object, so each add or remove must update both. Subclasses supply the storage for add, remove
 * and update. This class validates updates, checks removals through the content manager and
 * commits adds to it. startTransaction opens a transaction; addRowTransaction and
 * updateRowTransaction fill it, validating and testing each row. endTransaction applies the queued
 * rows in order, commits the owning table once and writes an audit event for each row.
 */
package com.melsania.tables;

import com.melsania.audit.AuditTrail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class ContentBase implements Content
{
   private static final Logger cat   = Logger.getLogger(ContentBase.class);
   private static final boolean debug = cat.isDebugEnabled();

   protected TableBase       owner;
   protected List            rows = new ArrayList();
   /**
    * Maps Integer row keys to the RowHashMap instances also held in rows; lookup by key followed
    * by search by identity depends on both holding the same object.
    */
   protected Map             key2row = Collections.synchronizedMap( new HashMap() );

   // Data manipulation
   private volatile ContentManager     manager = null;

   // Transaction support
   private ArrayList          transaction = null;
   private HashMap            transactionKeys = null;

   protected ContentBase(TableBase owner)
   {
      this.owner = owner;
   }

   @Override
   public List getRows()
   {
      return rows;
   }

   @Override
   public String[] getColumnValues(String column)
   {
      // A TreeSet both drops duplicates and sorts, so values "b", "a", "b" and one missing value
      // give ["a","b"]; the values must be Strings for the final array.
      Set   values   = new TreeSet();
      List  rows     = getRows();
      Map   row;
      Object   value;

      for (int i = 0; i < rows.size(); i++)
      {
         row   = (Map) rows.get(i);
         value = row.get(column);

         if (value != null)
         {
            values.add(value);
         }
      }

      return (String[]) values.toArray(new String[values.size()]);
   }

   @Override
   public int size()
   {
      return rows.size();
   }

   @Override
   public Map getRow(int row)
   {
      // A position at or past the end gives null instead of an exception.
      if (row < rows.size())
      {
         return (Map) rows.get(row);
      }
      else
      {
         return null;
      }
   }

   @Override
   public int getType(String column)
   {
      return owner.getMetaData().getType(column);
   }

   @Override
   public int getSize(String column)
   {
      return owner.getMetaData().getSize(column);
   }

   @Override
   public Object getValue(int row, String column)
   {
      Map data = getRow(row);

      if (data == null)
      {
         return null;
      }
      else
      {
         return data.get(column);
      }
   }

   @Override
   public Element toElement(Element parent)
   {
      return toElement(parent, rows);
   }

   /**
    * Each row becomes a Row element with its key as ID, and every metadata column gets a Column
    * element in metadata order, left empty when the row has no value; rows must be RowHashMap
    * instances, and the result is not attached to parent.
    */
   @Override
   public Element toElement(Element parent, List rows)
   {
      Document doc      = parent.getOwnerDocument();
      Element  content  = doc.createElementNS("http://www.distributor.example/xDistributor", "Content"); // $NON-NLS-1$
      MetaData  metadata   = owner.getMetaData();
      RowHashMap  map;
      for (int i = 0; i < rows.size(); i++)
      {
         map = (RowHashMap) rows.get(i);
         Element row = doc.createElementNS("http://www.distributor.example/xDistributor", "Row"); // $NON-NLS-1$
         row.setAttribute("ID", Integer.toString(map.getRowKey())); // $NON-NLS-1$
         content.appendChild(row);

         // Add all the column data
         for (int j = 0; j < metadata.size(); j++)
         {

            String name = metadata.getName(j);
            Element column = doc.createElementNS("http://www.distributor.example/xDistributor", "Column"); // $NON-NLS-1$
            row.appendChild(column);
            column.setAttribute("Name", name); // $NON-NLS-1$

            // Set business data content for this cell
            String value = (String) map.get(name);

            if (value != null)
            {
               column.appendChild(doc.createTextNode(value));
            }
         }
      }

      return content;
   }

   public Element toElement(Element parent, List rows, int start, int count)
   {
      Document doc      = parent.getOwnerDocument();
      Element  content  = doc.createElementNS("http://www.distributor.example/xDistributor", "Content"); // $NON-NLS-1$
      MetaData  metadata   = owner.getMetaData();
      RowHashMap  map;

      // The slice stops at start + count or at the list end, whichever comes first: with start 10,
      // count 5 and 12 rows, rows 10 and 11 are written.
      int max = start+count;
      for (int i = start; (i < rows.size()) && (i < max); i++)
      {
         map = (RowHashMap) rows.get(i);
         Element row = doc.createElementNS("http://www.distributor.example/xDistributor", "Row"); // $NON-NLS-1$
         row.setAttribute("ID", Integer.toString(map.getRowKey())); // $NON-NLS-1$
         content.appendChild(row);

         // Add all the column data
         for (int j = 0; j < metadata.size(); j++)
         {

            String name = metadata.getName(j);
            Element column = doc.createElementNS("http://www.distributor.example/xDistributor", "Column"); // $NON-NLS-1$
            row.appendChild(column);
            column.setAttribute("Name", name); // $NON-NLS-1$

            // Set business data content for this cell
            String value = (String) map.get(name);

            if (value != null)
            {
               column.appendChild(doc.createTextNode(value));
            }
         }
      }

      return content;
   }

   /**
    * Subclasses call this after creating a row; the row is in both the list and the map before
    * add_commit records it with the manager.
    */
   protected void addRow(RowHashMap row)
   {
      Integer  key  = new Integer(row.getRowKey());

      rows.add(row);
      key2row.put(key, row);

      // Commit the operation to the journal and indexes
      getManager().add_commit(row);
   }

   public abstract int addRow(Map row, boolean commit) throws TableException;

   @Override
   public void removeRow(int rowkey) throws Exception
   {
      Integer     key   = new Integer(rowkey);
      RowHashMap  row   = (RowHashMap) key2row.get(key);

      // An unknown key is ignored without error.
      if (row != null)
      {
         // Test the removal against the base indexes
         getManager().remove_test(row);
         // remove_test has already run, so if it throws, the row stays in both the list and the
         // map.
         key2row.remove(key);

         // Remove from rows by a linear search
         // Matches by identity, so only the instance held in key2row is removed.
         for (int i = 0; i < rows.size(); i++)
         {
            if (rows.get(i) == row)
            {
               rows.remove(i);
               break;
            }
         }

         // The subclass removes the row from its storage only after it has left the list and the
         // map.
         removeRow(row);
      }
   }

   protected abstract void removeRow(RowHashMap row) throws Exception;

   @Override
   public Map updateRow(int rowkey, Map data) throws Exception
   {
      Integer     key   = new Integer(rowkey);
      RowHashMap  row   = (RowHashMap) key2row.get(key);

      if (row == null)
      {
         throw new Exception("Attempting to update row that does not exist (row key = " +
                             rowkey + ")");
      }

      // The changed values are validated together with the row's other values.
      Map merged = (Map) row.clone();
      // Validation works on a copy, so the stored row is untouched when validate throws; the
      // subclass then gets only the changed values in data, not the merged map.
      merged.putAll(data);
      owner.getMetaData().validate(merged);

      // Perform the update in derived storage implementations
      return updateRow(row, data);
   }

   protected abstract Map updateRow(RowHashMap row, Map data) throws Exception;

   @Override
   public int getRowIndex(int rowkey) throws Exception
   {
      Integer     key   = new Integer(rowkey);
      RowHashMap  map   = (RowHashMap) key2row.get(key);

      // Get the index (position) of the row
      if (map != null)
      {
         // A linear search by identity, so a row's position shifts whenever an earlier row is
         // removed.
         for (int i = 0; i < rows.size(); i++)
         {
            if (rows.get(i) == map)
            {
               return i;
            }
         }
      }

      // Thrown both for an unknown key and for a key whose row is no longer in the list.
      throw new Exception("Row " + rowkey + " does not exist.");
   }

   @Override
   public ContentManager getManager()
   {
      // Creation is checked twice: the volatile field lets the unlocked read see a fully built
      // manager, and the second check under the lock stops two threads from each creating one.
      if (manager != null)
      {
         return manager;
      }
      else
      {
         synchronized (this)
         {
            if (manager != null)
            {
               return manager;
            }
            else
            {
                return manager = new ContentManager(owner);
            }
         }
      }
   }

   @Override
   public synchronized ContentManager newContentManager()
   {
      // Replaces the current manager for later getManager calls; code already holding the old one
      // keeps using it.
      return manager = new ContentManager(owner);
   }

   /*
    * TRANSACTION SUPPORT
    */
   /**
    * Start a transaction.
    */
   @Override
   public void startTransaction()
   {
      // Discards any rows queued earlier.
      transaction = new ArrayList();
      transactionKeys = new HashMap();
      getManager().startTransaction();
   }

   private String getRowKey(Map row)
   {
      return owner.getContent().getManager().getRowKey(row);
   }

   /**
    * Add a row to the transaction list. Validates the data as it is added.
    * 
    * @param row The row data.
    */
   @Override
   public void addRowTransaction(RowHashMap row) throws TableException
   {
      if (transaction == null)
      {
         throw new TableException("Attempting to add row to transaction when no transaction is started!");
      }

      try
      {
         // Validate the data
         owner.getMetaData().validate(row);

         // Test constraints etc.
         owner.getContent().getManager().add_test(row);

         transaction.add(row);
      }
      catch (TableException e)
      {
         // Any failure abandons the whole queue, so later add, update and end calls fail until
         // startTransaction runs again.
         transaction = null;
         throw e;
      }
      catch (Exception e)
      {
         transaction = null;
         throw new TableException(e.getMessage(), e);
      }
   }

   /**
    * Add an update request to the transaction list. Validates the data as it is added.
    * 
    * @param row The row data.
    */
   @Override
   public void updateRowTransaction(RowHashMap row) throws TableException
   {
      if (transaction == null)
      {
         throw new TableException("Attempting to update row in transaction when no transaction is started!");
      }

      try
      {
         // Validate the data
         owner.getMetaData().validate(row);

         // Test constraints etc.
         owner.getContent().getManager().update_test(row);

         transaction.add(row);
      }
      catch (TableException e)
      {
         transaction = null;
         throw e;
      }
      catch (Exception e)
      {
         transaction = null;
         throw new TableException(e.getMessage(), e);
      }
   }

   @Override
   public int getTransactionAddCount()
   {
      if (transaction == null)
      {
         return 0;
      }
      int adds = 0;
      int count = transaction.size();
      for (int i = 0; i < count; i++)
      {
         RowHashMap   row = (RowHashMap) transaction.get(i);
         // A key below 1 marks a new row, the same rule endTransaction uses to choose an insert; a
         // key above 0 counts as an update, so every queued row falls into exactly one of the two
         // counts.
         if (row.getRowKey() < 1)
         {
            adds++;
         }
      }
      return adds;
   }

   @Override
   public int getTransactionUpdateCount()
   {
      if (transaction == null)
      {
         return 0;
      }
      int updates = 0;
      int count = transaction.size();
      for (int i = 0; i < count; i++)
      {
         RowHashMap   row = (RowHashMap) transaction.get(i);
         if (row.getRowKey() > 0)
         {
            updates++;
         }
      }
      return updates;
   }

   /**
    * Complete a transaction. All the add and update requests are written, in order, to the data table.
    */
   @Override
   public int endTransaction(HttpServletRequest request) throws TableException
   {
      // The manager's transaction is ended before the queue is checked here.
      getManager().endTransaction();
      if (transaction == null)
      {
         throw new TableException("Attempting to add row to transaction when no transaction is started!");
      }
      int count = transaction.size();
      for (int i = 0; i < count; i++)
      {
         RowHashMap   row = (RowHashMap) transaction.get(i);
         // Perform the update or add with test passed
         int rowkey = row.getRowKey();
         // A positive key means the row already exists and goes through updateRow, which validates
         // it again as a merged row; any other key is inserted.
         if (rowkey > 0)
         {
            // Perform update
            try
            {
               this.updateRow(row.getRowKey(), row);
            }
            catch (TableException e)
            {
               // A failure part way through leaves the queue in place and skips the commit and the
               // audit events.
               throw e;
            }
            catch (Exception e)
            {
               throw new TableException("Unable to update row: " + e.getMessage(), e);
            }
         }
         else
         {
            // Perform insert
            rowkey = this.addRow(row, false);
            // The key returned by addRow is stored in the queued row object, so the caller's
            // RowHashMap carries its new key afterwards.
            row.setRowKey(rowkey);
         }
      }

      // Inserts pass commit false, so the owning table is committed once here for the whole batch.
      owner.commit();
      for (int i = 0; i < count; i++)
      {
          RowHashMap row = (RowHashMap) transaction.get(i);
          // Writes one audit entry for each queued row, in queue order, and only after the commit
          // succeeds.
          AuditTrail.event(request, row.toString());
      }
      transaction = null;
      // Returns the number of queued rows, adds and updates together.
      return count;
   }
}
