/*
 * Declares a table's row store: read access to rows by position and column, row add, remove and
 * update addressed by row key, and a content manager. It also covers a transaction that queues
 * adds and updates until endTransaction, and XML output of all rows or a slice of them.
 */
package com.melsania.tables;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;

public interface Content
{
   int size();

   List getRows();

   String[] getColumnValues(String column);

   Map getRow(int row);

   int getType(String column);

   int getSize(String column);

   Object getValue(int row, String column);

   // Data manipulation
   int addRow(Map row, boolean commit) throws Exception;

   void removeRow(int rowkey) throws Exception;

   Map updateRow(int rowkey, Map data) throws Exception;

   int getRowIndex(int rowkey) throws Exception;

   ContentManager getManager();

   ContentManager newContentManager();

   /* Transaction support */
   void startTransaction();

   void addRowTransaction(RowHashMap row) throws TableException;

   void updateRowTransaction(RowHashMap row) throws TableException;

   int getTransactionAddCount();

   int getTransactionUpdateCount();

   /**
    * In ContentBase the returned count covers queued adds and updates together.
    */
   int endTransaction(HttpServletRequest request) throws TableException;

   Element toElement(Element parent);

   Element toElement(Element parent, List rows);

   Element toElement(Element parent, List rows, int start, int count);
}
