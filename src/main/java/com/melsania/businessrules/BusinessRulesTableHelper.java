/*
 * Keeps per-thread state for querying the tables of a compiled business rule: the rule, a query
 * built from column values, an iterator over the returned rows and the current row. Callers set
 * the rule with setThreadRule, reset with startQuery, add values with addQueryValue, run query,
 * then step with next and read columns with getValue, getNumber or getPercent. All state lives in
 * ThreadLocals, so each thread builds and reads its own query without seeing another's; clear and
 * clearResults reset it.
 */
package com.melsania.businessrules;

import com.melsania.businessrules.runtime.CompiledBusinessRule;
import com.melsania.messaging.MessageWrapper;
import com.melsania.tables.Query;
import com.melsania.tables.Table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>
 * Helper class to perform queries on table data.
 * </p>
 */
public class BusinessRulesTableHelper extends BusinessRulesHelper
{
	private static final Logger cat = Logger.getLogger (BusinessRulesTableHelper.class);
	private static final boolean debug = cat.isDebugEnabled ();

	/**
	 * The compiled rule that query and getRuleTable use; it stays null until setThreadRule, and
	 * query returns false without it.
	 */
	private static ThreadLocal brule = new ThreadLocal ();

	private static ThreadLocal query = new ThreadLocal ();
	/**
	 * The current row, a map from column name to string value, set by next.
	 */
	private static ThreadLocal cursor = new ThreadLocal ();

	/**
	 * Iterator over the rows the last successful query returned; next advances it into cursor.
	 */
	private static ThreadLocal resultset = new ThreadLocal ();

	public static void clear ()
	{
		brule.set (null);

		query.set (null);
		cursor.set (null);
		resultset.set (null);
	}

	/**
	 * Unlike clear, this keeps the thread's query values, so values already added remain for a
	 * later query.
	 */
	public static void clearResults ()
	{
		brule.set (null);
		resultset.set (null);
		cursor.set (null);
	}

	private static Query getThreadQuery ()
	{
		Query qry = (Query)query.get ();
		// The query is created on first use, so addQueryValue works even without a prior
		// startQuery.
		if (qry == null)
			query.set (qry = new Query ());
		return qry;
	}

	private static CompiledBusinessRule getThreadRule ()
	{
		return (CompiledBusinessRule)brule.get ();
	}
	
	public static void setThreadRule (CompiledBusinessRule rule)
	{
		brule.set (rule);
	}

	public static void startQuery ()
	{
		if (debug)
			cat.debug ("[" + Thread.currentThread ().getName () + "] Initialising query");

		// Dropping the query makes the next addQueryValue start a fresh one with no earlier
		// values.
		query.set (null);
		cursor.set (null);
		resultset.set (null);
	}

	public static void addQueryValue (String column, String value)
	{
		getThreadQuery ().addValue (column, value);
	}

	public static void addQueryValue (String column, int value)
	{
		getThreadQuery ().addValue (column, value);
	}

	public static void addQueryValue (String column, double value)
	{
		getThreadQuery ().addValue (column, value);
	}

	public static boolean query (String table, boolean multiple, boolean order)
	{
		if (debug)
			cat.debug ("Querying table " + table);

		// Earlier results are dropped first, so a query that fails or finds nothing leaves no
		// stale row for getValue.
		cursor.set (null);
		resultset.set (null);

		try
		{
			CompiledBusinessRule rule = getThreadRule ();
			if (rule == null)
			{
				if (debug)
					cat.debug ("Cannot query table " + table + " as no business rule has been loaded.");
				return false;
			}

			Query query = getThreadQuery ();
			if (query == null)
			{
				if (debug)
					cat.debug ("Cannot query table " + table + " as no query values have been set.");
				return false;
			}

			if (debug)
				cat.debug ("Querying table " + table + " using values " + query);

			List rows = rule.query (table, query, multiple, order);
			if (debug)
				cat.debug ("[" + Thread.currentThread ().getName () + "] Query " + query + " returned result-set: " + rows);

			if ((rows == null) || (rows.size () == 0))
				return false;

			resultset.set (rows.iterator ());

			// With a single result the cursor is placed on the first row here, so getValue works
			// at once; with multiple results the caller must call next before reading.
			if (!multiple)
				next ();

			return true;
		}
		catch (Exception e)
		{
			cat.error ("[" + Thread.currentThread ().getName () + "] Error issuing table query: " + e.getMessage ());
			cat.debug ("[" + Thread.currentThread ().getName () + "]: " + e.getMessage (), e);
			return false;
		}
	}

	public static boolean next ()
	{
		try
		{
			Iterator set = (Iterator)resultset.get ();
			if ((set == null) || !set.hasNext ())
			{
				if (debug)
					cat.debug ("[" + Thread.currentThread ().getName () + "] Reached end of table query result set!");
				return false;
			}

			HashMap row = (HashMap)set.next ();
			if (debug)
				cat.debug ("[" + Thread.currentThread ().getName () + "] Cursor moved to next entry in table query result set!");
			cursor.set (row);
			return true;
		}
		catch (Throwable e)
		{
			cat.error ("Error issuing query: " + query.get () + " : " + e.getMessage ());
			return false;
		}
	}

	public static String getValue (String column)
	{
		if ((column == null) || (column.length () == 0))
			return null;

		HashMap row = (HashMap)cursor.get ();
		if (row == null)
		{
			cat.debug ("[" + Thread.currentThread ().getName () + "] Attempting to get column value when there is no current result-set row.");
			return null;
		}

		// The lookup uses the lower-cased name, so a row key is found only if it is stored in
		// lower case.
		String value = (String)row.get (column.toLowerCase ());
		if (debug)
			if (value == null)
				cat.debug ("[" + Thread.currentThread ().getName () + "] Current row does not have a column " + column + " - " + row);
			else
				cat.debug ("[" + Thread.currentThread ().getName () + "] Returning value " + value + " for current row's column " + column);

		return value;
	}

	public static double getNumber (String column)
	{
		String value = getValue (column);
		// No current row, a missing column and unparsable text all yield 0, so a caller cannot
		// tell them from a real zero.
		if (value == null)
			return 0;

		try
		{
			return Double.parseDouble (value);
		}
		catch (NumberFormatException e)
		{
			cat.debug ("Unable to parse number value [" + value + "]");
			return 0;
		}
	}

	public static double getPercent (String column)
	{
		String value = getValue (column);
		if (value == null)
			return 0;

		// Only text containing '%' counts: "12.5%" parses 12.5 and returns 0.125, while "12.5"
		// returns 0.
		int pct = value.indexOf ('%');
		if (pct < 0)
			return 0;
	
		try
		{
			return Double.parseDouble (value.substring (0, pct)) / 100.0;
		}
		catch (NumberFormatException e)
		{
			cat.debug ("Unable to parse percentage value [" + value + "]");
			return 0;
		}
	}

	public static Table getRuleTable (String tablename)
	{
		CompiledBusinessRule rule = getThreadRule ();
		if (rule == null)
			return null;
		return rule.getTable (tablename);
	}

	public static void setCurrencyRates (MessageWrapper reqWrapper, String tablename, String fromcolumn, String tocolumn, String ratecolumn)
	{
		// When no rule is set for this thread, getRuleTable returns null and that null is passed
		// on to setCurrencyRates.
		Table table = getRuleTable (tablename);
		reqWrapper.setCurrencyRates (table, fromcolumn, tocolumn, ratecolumn);
	}

}
