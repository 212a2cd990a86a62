/*
 * Gives rule scripts a per-thread, cursor-style API over tables held in TableCache. Each thread
 * builds either a map of column values or a Query, runs it against a table with insert,
 * querySingle, queryMultiple or a remove/update method, then reads the current row through
 * getValue and its numeric variants. All state lives in four ThreadLocals (insert values, query,
 * current row, result iterator), so each thread sees only its own. Calls must follow an order:
 * startQuery or startInsert, then the add methods, then the operation, then next or getValue. Most
 * operations catch exceptions, log them and return false.
 */
package com.melsania.tables;

import com.melsania.messaging.MessageWrapper;
import com.melsania.serviceProvider.SPMSupplier;
import com.melsania.utils.RuleUtilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TableHelper
{
	private static final Logger cat = Logger.getLogger(TableHelper.class);
	private static final boolean debug = cat.isDebugEnabled();

	/**
	 * Per-thread map from lowercased column name to string value; insert uses it as the new row
	 * and the update methods use it as the new values.
	 */
	private static ThreadLocal insert   = new ThreadLocal();
	/**
	 * Per-thread Query filled by addQueryValue and read by prequery, querySingle, queryMultiple
	 * and the single-row remove and update methods.
	 */
	private static ThreadLocal query    = new ThreadLocal();
	/**
	 * Current row of the thread, set by querySingle or next; getRowID and the current-row methods
	 * cast it to RowHashMap, so it must carry a row key.
	 */
	private static ThreadLocal cursor   = new ThreadLocal();
	/**
	 * Iterator over the last successful queryMultiple result, advanced one row per call to next.
	 */
	private static ThreadLocal resultset= new ThreadLocal();

	private TableHelper() {};

	/**
	 * Works on the shared TableCache, so it affects every thread, whereas clear resets only the
	 * calling thread's slots.
	 */
	public static void clearCache()
	{ TableCache.getCache().clear(); }

	/**
	 * Creates the map lazily, so addInsertValue works even when startInsert was never called.
	 */
	private static HashMap getThreadInsert()
	{
		HashMap map = (HashMap)insert.get();
		if (map == null)
			insert.set(map = new HashMap());
		return map;
	}

	/**
	 * Resets all four slots for the calling thread; on a reused thread this keeps one task's query
	 * or cursor out of the next.
	 */
	public static void clear()
	{
		insert.set(null);
		query.set(null);
		cursor.set(null);
		resultset.set(null);
	}

//++ Insert methods... Hash Map where key is column name (NOT column number).

	public static void startInsert()
	{ insert.set(null); }

	/**
	 * Keys are lowercased to match getValue, so "Fare" and "fare" are the same column; adding a
	 * column twice keeps only the later value.
	 */
	public static void addInsertValue(String columnname, String value)
	{ getThreadInsert().put(columnname.toLowerCase(), value); }

	public static void addInsertValue(String columnname, int value)
	{ addInsertValue(columnname, Integer.toString(value)); }

	/**
	 * Formats the number with RuleUtilities.toString rather than Double.toString, so stored text
	 * matches the rule utilities' format.
	 */
	public static void addInsertValue(String columnname, double value)
	{ addInsertValue(columnname, RuleUtilities.toString(value)); }

	/**
	 * A null type is resolved from the owner by getType. The insert map is not cleared afterwards,
	 * so a second insert without startInsert adds the same values again.
	 */
	public static boolean insert(String type, String owner, String tablename)
	{
		if (type == null)
			type = getType(owner);

		try
		{
			// A table that is not a TableBase fails this cast; the ClassCastException is caught
			// below and reported as false.
			TableBase table = (TableBase)TableCache.getCache().getTable(type, owner, tablename);

			HashMap values = getThreadInsert();
			table.getContent().addRow(values, true);
			// init runs after every added row, so each insert pays the table's init cost.
			table.init();
			return true;
		}
		catch (Exception e)
		{
			cat.error("Error inserting row into table: " + e.getMessage());
			cat.debug(e.getMessage(), e);
			return false;
		}
	}

//++ Query methods... Query object 

	private static Query getThreadQuery()
	{
		Query q = (Query)query.get();
		if (q == null)
			query.set(q = new Query());
		return q;
	}

	public static void startQuery()
	{
		if (debug)
			cat.debug("[" + Thread.currentThread().getName() + "] Initialising query");
		// Also clears cursor and resultset, so rows from an earlier query cannot be read once a
		// new query starts; the insert map is kept for updates.
		query.set(null);
		cursor.set(null);
		resultset.set(null);
	}

	public static void addQueryValue(String columnname, String value)
	{ getThreadQuery().addValue(columnname, value); }

	public static void addQueryValue(String columnname, int value)
	{ getThreadQuery().addValue(columnname, value); }

	public static void addQueryValue(String columnname, double value)
	{ getThreadQuery().addValue(columnname, value); }

	/**
	 * Hands the thread's query to table.preprocess without executing it and returns its answer, or
	 * false on any exception.
	 */
	public static boolean prequery(String type, String owner, String tablename)
	{
		if (type == null)
			type = getType(owner);

		try
		{
			Table table = TableCache.getCache().getTable(type, owner, tablename);

			Query q = getThreadQuery();

			return table.preprocess(q);
		}
		catch (Exception e)
		{
			cat.error("[" + Thread.currentThread().getName() + "] Error issuing table pre-query: " + e.getMessage());
			cat.debug("[" + Thread.currentThread().getName() + "]: " + e.getMessage(), e);
			return false;
		}
	}

//++ Remove methods... Removes a single row from tables.

	public static boolean removeCurrentRow(String type, String owner, String tablename)
	{
		if (type == null)
			type = getType(owner);

		try
		{
			Table table = TableCache.getCache().getTable(type, owner, tablename);

			// Needs a prior querySingle or next; with no current row the table is not touched.
			// After removal the cursor still points at the removed row.
			RowHashMap row = (RowHashMap)cursor.get();

			if (row == null)
			{
				if (debug)
					cat.debug("[" + Thread.currentThread().getName() + "] Cannot remove current row as there is no current row!");
				return false;
			}

			int rowkey = row.getRowKey();

			table.getContent().removeRow(rowkey);

			if (debug)
			{
				StringBuffer buf = new StringBuffer();
				buf.append("[");
				buf.append(Thread.currentThread().getName());
				buf.append("] Deleting row: ").append(row.toString());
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

	/**
	 * Finds the row by running the thread's query through the single-row execute; unlike
	 * removeCurrentRow it neither reads nor changes the cursor.
	 */
	public static boolean removeSingleRow(String type, String owner, String tablename)
	{
		if (type == null)
			type = getType(owner);

		try
		{
			Table table = TableCache.getCache().getTable(type, owner, tablename);

			Query q = getThreadQuery();

			if (debug)
			{
				StringBuffer buf = new StringBuffer();
				buf.append("[");
				buf.append(Thread.currentThread().getName());
				buf.append("] Removing single row using query: ");
				buf.append("Type=").append(type);
				buf.append(", Code=").append(owner);
				buf.append(", Table=").append(tablename);
				buf.append(", Query=").append(q.toString());
				cat.debug(buf.toString());
			}
			
			// The single-row execute returns a Map; this cast assumes it is a RowHashMap, and any
			// other Map type ends in the catch block.
			RowHashMap row = (RowHashMap)table.execute(q);

			if (row == null)
			{
				if (debug)
				{
					StringBuffer buf = new StringBuffer();
					buf.append("[");
					buf.append(Thread.currentThread().getName());
					buf.append("] No row found/deleted using query ").append(q.toString());
					cat.debug(buf.toString());
				}
				return false;
			}

			int rowkey = row.getRowKey();

			table.getContent().removeRow(rowkey);

			if (debug)
			{
				StringBuffer buf = new StringBuffer();
				buf.append("[");
				buf.append(Thread.currentThread().getName());
				buf.append("] Deleting row: ").append(row.toString());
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

//++ Update methods... Updates a single row to new values.

	public static boolean updateCurrentRow(String type, String owner, String tablename)
	{
		if (type == null)
			type = getType(owner);

		try
		{
			Table table = TableCache.getCache().getTable(type, owner, tablename);

			RowHashMap row = (RowHashMap)cursor.get();

			if (row == null)
			{
				if (debug)
					cat.debug("[" + Thread.currentThread().getName() + "] Cannot update current row as there is no current row!");
				return false;
			}

			if (debug)
				cat.debug("[" + Thread.currentThread().getName() + "]: Row before update: " + row);

			// New values come from the insert map, so callers must call startInsert and
			// addInsertValue first; otherwise leftover values from an earlier insert are applied.
			Map values = getThreadInsert();

			if (debug)
				cat.debug("[" + Thread.currentThread().getName() + "]: Updating row using values: " + values);

			int rowkey = row.getRowKey();

			table.getContent().updateRow(rowkey, values);

			// Logs the same row object as before; it shows the new values only if updateRow
			// changes that object.
			if (debug)
				cat.debug("[" + Thread.currentThread().getName() + "]: Row after update: " + row);

			return true;
		}
		catch (Exception e)
		{
			cat.error("Error updating single row: " + e.getMessage());
			cat.debug(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Same flow as updateCurrentRow, but the target row is found by running the thread's query,
	 * and the cursor is left unchanged.
	 */
	public static boolean updateSingleRow(String type, String owner, String tablename)
	{
		if (type == null)
			type = getType(owner);

		try
		{
			Table table = TableCache.getCache().getTable(type, owner, tablename);

			Query q = getThreadQuery();

			if (debug)
			{
				StringBuffer buf = new StringBuffer();
				buf.append("[");
				buf.append(Thread.currentThread().getName());
				buf.append("] Updating single row using query: ");
				buf.append("Type=").append(type);
				buf.append(", Code=").append(owner);
				buf.append(", Table=").append(tablename);
				buf.append(", Query=").append(q.toString());
				cat.debug(buf.toString());
			}
			
			RowHashMap row = (RowHashMap)table.execute(q);

			if (row == null)
			{
				if (debug)
				{
					StringBuffer buf = new StringBuffer();
					buf.append("[");
					buf.append(Thread.currentThread().getName());
					buf.append("] No row found/updated using query ").append(q.toString());
					cat.debug(buf.toString());
				}
				return false;
			}

			if (debug)
				cat.debug("[" + Thread.currentThread().getName() + "]: Row before update: " + row);

			Map values = getThreadInsert();

			if (debug)
				cat.debug("[" + Thread.currentThread().getName() + "]: Updating row using values: " + values);

			int rowkey = row.getRowKey();

			table.getContent().updateRow(rowkey, values);

			if (debug)
				cat.debug("[" + Thread.currentThread().getName() + "]: Row after update: " + row);

			return true;
		}
		catch (Exception e)
		{
			cat.error("Error updating single row: " + e.getMessage());
			cat.debug(e.getMessage(), e);
			return false;
		}
	}

//++ Query single row methods... Loads a Hash Map.

	public static boolean querySingle(String type, String owner, String tablename)
	{
		if (type == null)
			type = getType(owner);

		try
		{
			Table table = TableCache.getCache().getTable(type, owner, tablename);

			Query q = getThreadQuery();

			if (debug)
			{
				StringBuffer buf = new StringBuffer();
				buf.append("[");
				buf.append(Thread.currentThread().getName());
				buf.append("] Single row query: ");
				buf.append("Type=").append(type);
				buf.append(", Code=").append(owner);
				buf.append(", Table=").append(tablename);
				buf.append(", Query=").append(q.toString());
				cat.debug(buf.toString());
			}
			
			Map result = table.execute(q);

			if (debug)
				cat.debug("[" + Thread.currentThread().getName() + "] Single row result: " + result);

			if (result == null)
			{
				// Clearing the cursor on a miss stops getValue from returning a column of the
				// previous row.
				cursor.set(null);
				return false;
			}
			else
			{
				cursor.set(result);
				return true;
			}		
		}
		catch (Exception e)
		{
			cat.error("[" + Thread.currentThread().getName() + "] Error issuing table query: " + e.getMessage());
			cat.debug("[" + Thread.currentThread().getName() + "]: " + e.getMessage(), e);
			cursor.set(null);
			return false;
		}
	}

//++ Query multiple rows methods... Loads a Hash Map Iterator.

	public static boolean queryMultiple(String type, String owner, String tablename)
	{
		return queryMultiple(type, owner, tablename, false);
	}

	public static boolean queryOrdered(String type, String owner, String tablename)
	{
		return queryMultiple(type, owner, tablename, true);
	}

	/**
	 * Both slots are cleared before anything else, so a failed or empty query leaves nothing to
	 * iterate; after success the cursor stays null until next is called. The order flag is passed
	 * to execute and is true only from queryOrdered.
	 */
	private static boolean queryMultiple(String type, String owner, String tablename, boolean order)
	{
		cursor.set(null);
		resultset.set(null);

		if (type == null)
			type = getType(owner);

		try
		{
			Table table = TableCache.getCache().getTable(type, owner, tablename);

			Query q = getThreadQuery();

			if (debug)
			{
				StringBuffer buf = new StringBuffer();
				buf.append("[");
				buf.append(Thread.currentThread().getName());
				buf.append("] Multiple row query: ");
				buf.append("Type=").append(type);
				buf.append(", Code=").append(owner);
				buf.append(", Table=").append(tablename);
				buf.append(", Query=").append(q.toString());
				cat.debug(buf.toString());
			}
			
			List result = table.execute(q, order);

			if (debug)
				cat.debug("[" + Thread.currentThread().getName() + "] Multiple row result: " + result);

			// An empty list is treated like no result: resultset stays null and the first next
			// returns false.
			if (result == null || result.size() == 0)
				return false;
			else
			{
				resultset.set(result.iterator());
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

	/**
	 * At the end of the results it returns false but leaves the cursor on the last row. Throwable
	 * is caught, so a non-HashMap element also ends in false.
	 */
	public static boolean next()
	{
		try
		{
			Iterator list = (Iterator)resultset.get();
			if (list == null || !list.hasNext())
			{
				if (debug)
					cat.debug("[" + Thread.currentThread().getName() + "] Reached end of table query result set!");
				return false;
			}
			
			HashMap row = (HashMap)list.next();

			if (debug)
				cat.debug("[" + Thread.currentThread().getName() + "] Cursor moved to next entry in table query result set!");

			cursor.set(row);
			return true;
		}
		catch (Throwable t)
		{
			cat.error("Error increasing result-set cursor position: " + t.getMessage());
			if (debug) cat.debug(t.getMessage(), t);
			return false;
		}
	}

	public static String getRowID()
	{
		RowHashMap row = (RowHashMap)cursor.get();
		if (row == null)
		{
			cat.debug("[" + Thread.currentThread().getName() + "] Attempting to get column value when there is no current result-set row.");
			return null;
		}
		else
			return Integer.toString(row.getRowKey());
	}

	/**
	 * Returns null in three cases: empty name, no current row, or a row without that column. The
	 * name is lowercased to match stored keys.
	 */
	public static String getValue(String columnname)
	{
		if (columnname == null || columnname.length() == 0)
			return null;

		HashMap row = (HashMap)cursor.get();
		if (row == null)
		{
			cat.debug("[" + Thread.currentThread().getName() + "] Attempting to get column value when there is no current result-set row.");
			return null;
		}
		else
		{
			String value = (String)row.get(columnname.toLowerCase());

			if (debug)
			{
				if (value == null)
					cat.debug("[" + Thread.currentThread().getName() + "] Current row does not have a column " + columnname + " - " + row);
				else
					cat.debug("[" + Thread.currentThread().getName() + "] Returning value " + value + " for current row's column " + columnname);
			}

			return value;
		}
	}

	/**
	 * Missing and unparsable values both give 0.0, so a real zero looks the same as an absent
	 * value; isNumber tells them apart. For example, "12.5" gives 12.5 and "abc" gives 0.0.
	 */
	public static double getNumber(String columnname)
	{
		String value = getValue(columnname);
		if (value == null)
			return 0.0;

		try
		{
			return Double.parseDouble(value);
		}
		catch (NumberFormatException x)
		{
			cat.debug("Unable to parse number value [" + value + "]");
			return 0.0;
		}
	}

	/**
	 * Only the text before the first '%' is parsed: "15%" gives 0.15, "15%abc" also gives 0.15,
	 * and "15" with no sign gives 0.0.
	 */
	public static double getPercent(String columnname)
	{
	// Return the number before the percent sign.
	// Divide by 100.

		String value = getValue(columnname);
		if (value == null)
			return 0.0;

		int pct = value.indexOf('%');
		if (pct < 0)
			return 0.0;

		try
		{
			double number = Double.parseDouble(value.substring(0, pct));
			return number / 100.0;
		}
		catch (NumberFormatException x)
		{
			cat.debug("Unable to parse percentage value [" + value + "]");
			return 0.0;
		}
	}

	/**
	 * Applies the same test as getPercent, so "0%" is true even though getPercent returns 0.0 for
	 * it.
	 */
	public static boolean isPercent(String columnname)
	{
	// Return true/false if the column value is a number followed by a percent sign.

		String value = getValue(columnname);
		if (value == null)
			return false;

		int pct = value.indexOf('%');
		if (pct < 0)
			return false;

		try
		{
			Double.parseDouble(value.substring(0, pct));
			return true;
		}
		catch (NumberFormatException x)
		{ return false; }
	}

	/**
	 * "15%" is false here because the whole string must parse; Double.parseDouble also accepts
	 * forms such as "1e3" and "NaN".
	 */
	public static boolean isNumber(String columnname)
	{
	// Return true/false if the column value is a number.

		String value = getValue(columnname);
		if (value == null)
			return false;

		try
		{
			Double.parseDouble(value);
			return true;
		}
		catch (NumberFormatException x)
		{ return false; }
	}

	/**
	 * Called by every operation that receives a null type, so the result depends on SPMSupplier
	 * knowing the owner at that moment.
	 */
	private static String getType(String owner)
	{
// If the owner is defined as a Supplier then the owner is interpreted
// as a Supplier code, otherwise it is treated as a Client name.
		if (SPMSupplier.getSupplier(owner) != null)
			return "Supplier";
		else
			return "Client";
	}

//++ Currency rates from a table ++//

	public static void setCurrencyRates(MessageWrapper reqWrapper,
		String tabletype, String owner, String tablename,
		String fromcurrency, String tocurrency, String conversion)
	{
		try
		{
			// Unlike the other operations, a null tabletype is passed through unchanged. Any
			// Throwable is logged with its stack trace and not rethrown, and the method returns
			// nothing.
			Table table = TableCache.getCache().getTable(tabletype, owner, tablename);
			reqWrapper.setCurrencyRates(table, fromcurrency, tocurrency, conversion);
		}
		catch (Throwable e)
		{
			cat.error("Unable to set currency rates from " + tabletype + " " + owner + "'s table " + tablename + ": " + e.getMessage(), e);
		}
	}
}
