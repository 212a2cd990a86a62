/*
 * Maps table operations onto a database reached through a jdbcWrapper looked up by the JDBC URL
 * given to the constructor. Every public method first fetches that wrapper and fails if none is
 * returned. deleteTable, getTable and getTables run their work between a connect and a disconnect,
 * and a connected flag makes sure disconnect runs only after connect has succeeded. Tables live
 * under names built by getTableName from key and code, and getTables reverses that naming by
 * reading the distinct names recorded in the columntypes table. createTable ends by calling
 * getTable, so a new table comes back through the same path as an existing one.
 */
package com.melsania.tables.database;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.database.jdbcWrapper;
import com.melsania.tables.Table;
import com.melsania.tables.TableException;
import com.melsania.tables.TableFactory;
import com.melsania.tables.Utilities;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * DatabaseTableFactory.java
 *
 * Description:	Table factory for tables stored in a database.
 */
public class DatabaseTableFactory extends TableFactory
{
	/**
	 * Standard constructor.
	 * 
	 * @param config	User interface configuration bean.
	 * @param url	JDBC URL for database connections.
	 */
	public DatabaseTableFactory(ConfigBeanBase config, String url)
	{
		super(config);
		this.url = url;
	}

	/**
	 * @see com.melsania.tables.TableFactory#createTable(java.lang.String, java.lang.String, java.lang.String)
	 */
	public Table createTable(String type, String code, String key) throws Exception 
	{
		jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);
		if (database == null)
		{
			throw new Exception("Unable to connect to database using URL " + url);
		}
		// The name is checked before any SQL is built, so an invalid key or code raises
		// IllegalArgumentException without touching the database.
		String tablename = getTableName(key, code);
		
		// Initialise table
		StringBuffer buf = new StringBuffer(255);
		buf.append("CREATE TABLE ");
		buf.append(tablename);
		buf.append(" ( col_openjawrowkey ");
		// The table starts with a single key column whose type definition comes from the wrapper;
		// the primary key on that column is added as a separate step below.
		buf.append(database.initiateMelsaNiaKeyDefinition(tablename, "col_openjawrowkey"));
		buf.append(" )");
		database._alterTable(buf.toString());

		// Prepare and set table primary key
		String pkey[] = new String[1];
		pkey[0] = "col_openjawrowkey";
		database.createPrimaryKeyForTable(tablename, pkey);
		
		return getTable(type, code, key);
	}

	/**
	 * @see com.melsania.tables.TableFactory#deleteTable(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void deleteTable(String type, String code, String key) throws Exception
	{
		jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);
		if (database == null)
		{
			throw new Exception("Unable to connect to database using URL " + url);
		}
		
		boolean connected = false;
		// commit stays true only if every step in the try block succeeds; any exception sets it to
		// false, which is then passed to the disconnect in the finally block.
		boolean commit = true;
		try
		{
			database._connect(false);
			connected = true;
			String tablename = getTableName(key, code);

			// The primary key is dropped before the table itself, and the columntypes rows are
			// removed last so that getTables no longer lists this table.
			database.dropPrimaryKeyOfTable(tablename);
			database._deleteTable(tablename);
			// Escape quotes so the name stays inside the SQL string literal
			String delete = "DELETE FROM columntypes  WHERE tablename = '" + tablename.replace("'", "''") + "'";
			database._executeUpdate(delete);
		}
		catch (Exception e)
		{
			commit = false;
			throw e;
		}
		finally
		{
			if (connected)
			{
				database._disconnect(commit);
			}
		}
	}

	/**
	 * @see com.melsania.tables.TableFactory#getTable(java.lang.String, java.lang.String, java.lang.String)
	 */
	public Table getTable(String type, String code, String key) throws TableException 
	{
		jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);
		if (database == null)
		{
			throw new TableException("Unable to connect to database using URL " + url);
		}
		
		boolean connected = false;
		try
		{
			database._connect(false);
			connected = true;
			// The key is lowercased to match the lowercased names that getTableName produces.
			return new DatabaseTable(config, database, url, type, code, key.toLowerCase());
		}
		catch (TableException e)
		{
			throw e;
		}
		catch (SQLException e)
		{
			throw new TableException(e.getMessage(), e);
		}
		finally
		{
			try
			{
				if (connected)
				{
					// Errors raised while disconnecting are swallowed, so they cannot replace the
					// returned table or an exception that is already being thrown.
					database._disconnect(true);
				}
			}
			catch (SQLException e) {}
		}
	}

	/**
	 * @see com.melsania.tables.TableFactory#getTables(java.lang.String, java.lang.String)
	 */
	public String[] getTables(String type, String code) throws Exception
	{
		jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);
		if (database == null)
		{
			throw new Exception("Unable to connect to database using URL " + url);
		}
		
		boolean connected = false;
		ResultSet rs = null;
		try
		{
			ArrayList list = new ArrayList();
			
			database._connect(false);
			connected = true;
			
			// Lowercase type and code, they will not be case sensitive
			code = code.toLowerCase();
			type = type.toLowerCase();
			
			String query = "select distinct(tablename) from columntypes";
			rs = database._executeQuery(query);
			if (rs != null)
			{
				while (rs.next())
				{
					String table = rs.getString("tablename");
					table = table.toLowerCase();
					// Drops the seven-character "rulesdb" prefix added by getTableName. For
					// example, "rulesdbfares_lh" becomes "fares_lh", and the last underscore then
					// splits it into table "fares" and code "lh". Names without an underscore are
					// skipped.
					table = table.substring(7);
					int underscore = table.lastIndexOf('_');
					if (underscore > -1)
					{
						String _code = table.substring(underscore+1);
						table = table.substring(0, underscore);
						if (_code.equals(code))
						{
							if (debug)
							{
								cat.debug("Adding table " + table + " to " + type + " " + code);
							}
							list.add(table);
						}
						else
						{
							if (debug)
							{
								cat.debug("Table " + table + " belongs to " + _code + " and not " + code);
							}
						}
					}
				}
			}
			
			return Utilities.toStringArray(list);
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (connected)
			{
				// Disconnects with false, unlike the true that deleteTable passes only after all
				// of its steps succeed; this method only runs a query.
				database._disconnect(false);
			}
		}
	}
	
	/**
	 * Gets internal table name from external table key and code.
	 *
	 * @param	key		Table key.
	 * @param	code	Table code.
	 */
	private static String getTableName(String key, String code)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("rulesdb");
		buf.append(key.toLowerCase());
		buf.append("_");
		buf.append(code.toLowerCase());
		String name = buf.toString();
		// Any character other than a letter, digit or underscore, such as a space or quote, raises
		// IllegalArgumentException; the resulting name is concatenated directly into SQL
		// statements.
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_')
			{
				throw new IllegalArgumentException("Invalid table name " + name);
			}
		}
		return name;
	}
	
	/** Log4J category. */
	private static final Logger cat = Logger.getLogger(DatabaseTableFactory.class);

	/** Debug flag of log4j category. */
	private static final boolean debug = cat.isDebugEnabled();
	
	/** JDBC URL for database connections. */
	private String url = null;
}
