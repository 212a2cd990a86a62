package com.melsania.utils;

import com.melsania.tables.TableHelper;

import org.apache.log4j.Logger;

/** 
 * The rule table utilities allow a user of the MelsaNia framework to build a query against the rule tables.
 * The user will have to iterate through the matched rows.
 *
 */
public class RuleTableUtilities
{
	private static final Logger cat = Logger.getLogger(RuleTableUtilities.class);
	
	private static final boolean debug = cat.isDebugEnabled();
	
	private RuleTableUtilities() 
	{
		super();
	}

	/** Clears the cached rule tables.
	 * @return		always true
     */
	public static boolean clearTables()
	{
		// The constant true carries no status; it only lets the call sit in a boolean expression.
		TableHelper.clearCache();
		return true;
	}
	
	/** Prepare for adding a new rule to the query.
	 * @return		always true
	 */
	public static boolean newRule()
	{
		// The query under construction is held by TableHelper, not here. The expected sequence is
		// newRule, then addColumnValue calls, then bestMatch or matchAll, then getNextMatchedRow
		// and getValue to read results.
		TableHelper.startQuery();
		return true;
	}

	/** Sets a value in the query for <code>column</code> of <code>value</code>
	 * @param column		the name of the column requested
	 * @param value			the value for this column
	 * @return				always true
     */
	public static boolean addColumnValue(String column, String value)
	{
		TableHelper.addQueryValue(column, value);
		return true;
	}

	/** Sets a value in the query for int <code>column</code> of <code>value</code>
	 * @param column		the name of the column requested
	 * @param value			the value for this column
	 * @return				always true
     */
	public static boolean addColumnValue(String column, int value)
	{
		TableHelper.addQueryValue(column, value);
		return true;
	}

   /**
    * Sets a value in the query for double <code>column</code> of <code>value</code>
    * 
    * @param column	  the name of the column requested
    * @param value	  the value for this column
    * @return			  always true
   **/
	public static boolean addColumnValue(String column, double value)
	{
		TableHelper.addQueryValue(column, value);
		return true;
	}

	/** Selects the single best matching row using the rules declared, returns true/false whether there is a match.
	 * @param code			the given identifier in the current session for the rule table
	 * @param table			the named rule table to select the rule from
	 * @return				boolean indicating if a row has been found
	 */
	public static boolean bestMatch(String code, String table)
	{
		// Both match methods pass null as TableHelper's first argument and return its result
		// unchanged.
		return TableHelper.querySingle(null, code, table);
	}
	
	/** Selects a matching set of combined rows using the rules declared and returns at least one matched row.
	 * @param code			the given identifier in the current session for the rule table
	 * @param table			the named rule table to select the rule from
	 * @return				boolean indicating if a row has been found
	 */
	public static boolean matchAll(String code, String table)
	{
		return TableHelper.queryMultiple(null, code, table);
	}
	
	/** Moves the row pointer to the next matched row.
	 * @return				boolean indicating if a row has been found
	 */
	public static boolean getNextMatchedRow()
	{
		return TableHelper.next();
	}
	
	/** Issued after a match operation to get the value for the particular row in the set.
	 * @param column		the name of the column to get the value for
	 * @return				the value for the specified column
	 */
	public static String getValue(String column)
	{
		// The column is read from whichever row the last match or getNextMatchedRow call left
		// current.
		return TableHelper.getValue(column);
	}
}
