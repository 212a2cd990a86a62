package com.melsania.tables;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.tables.database.DatabaseTableFactory;
import com.melsania.tables.file.FileTableFactory;
import com.melsania.tables.views.ViewTable;
import com.melsania.utils.DOMUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class TableFactory
{
	private static final Logger cat = Logger.getLogger(TableFactory.class);
	/**
	 * Read once when the class loads, so later log-level changes do not switch the guarded debug
	 * output.
	 */
	private static final boolean debug = cat.isDebugEnabled();
	protected ConfigBeanBase config;

	/**
	 * volatile, so a thread that sees a non-null singleton outside the lock also sees a fully
	 * built factory.
	 */
	private static volatile TableFactory singleton = null;

	protected TableFactory(ConfigBeanBase config)
	{ this.config = config; }

	/**
	 *  Uses the rules database when no configuration set is selected and a
	 *  rules database URL is configured, otherwise the FileTableFactory.
	 */

	private static TableFactory getInstanceSynch(ConfigBeanBase config)
	{
		// A non-empty config set always selects file tables, even when a rules database URL is
		// configured.
		String set = config.getConfigSet();

		if (set == null || set.length() == 0)
		{
			ConfigBeanRuntime runtime = ConfigBeanRuntime.getInstance();
			String dburl = runtime.getMelsaNiaConfig().getSystemProperties().getRulesDatabaseURL();
			if (dburl != null && dburl.length() > 0)
				return new DatabaseTableFactory(config, dburl);
		}

		return new FileTableFactory(config);
	}

	/**
	 *  A factory method returning the shared TableFactory, which is
	 *  created from the given config bean on first use.
	 *
	 *  @param  config Configuration used to create the table factory.
	 */

	public static TableFactory getInstance(ConfigBeanBase config)
	{
		// Only the first call's config is used. Later calls return the same factory whatever
		// config they pass, so the choice between database and file tables is fixed once made.
		if (singleton != null)
			return singleton;

	// Only synchronise if singleton is null!

		synchronized (TableFactory.class)
			{
			// Re-checked under the lock because another thread may have created the factory
			// between the unsynchronised check and entering this block.
			if (singleton != null)
				return singleton;
			else
				return singleton = getInstanceSynch(config);
			}
	}

	/**
	 *  This method creates a new Table object to be used for accessing
	 *  the corresponding rules.
	 *
	 *  @param tabletype Type of the table to be created
	 *                    (Client or Supplier).
	 *  @param owner Name of the table owner (Supplier code or Client name).
	 *  @param tablename  Name of the table to be created.
	 *
	 *  @return The new table object.
	 */

	public abstract Table createTable(String tabletype, String owner, String tablename)
		throws Exception;

	/**
	 *  @param tabletype Type of the table to be loaded
	 *                    (Client/Supplier).
	 *  @param owner Name of the table owner
	 *                    (Supplier code or Client name).
	 *  @param tablename Name of the table to be loaded.
	 *
	 */

	public abstract Table getTable(String tabletype, String owner, String tablename)
		throws TableException;

	public Table getTableCached(String tabletype, String owner, String tablename)
		throws TableException
	{ return getTable(tabletype, owner, tablename); }

	/**
	 *  @param tabletype Type of the table to be deleted
	 *                    (Client/Supplier).
	 *  @param owner Name of the table owner
	 *                    (Supplier code or Client name).
	 *  @param tablename Name of the table to be deleted.
	 *
	 */

	public abstract void deleteTable(String tabletype, String owner, String tablename)
		throws Exception;

	/**
	 *  @param tabletype Type of the table to be queried
	 *                    (Client or Supplier).
	 *  @param owner Name of the table owner.
	 *
	 *  @return Array of table names
	 *                    (Strings).
	 */

	public abstract String[] getTables(String tabletype, String owner)
	throws Exception;

	/**
	 *  @param tabletype Type of the table to be queried
	 *                    (Client or Supplier).
	 *  @param owner Name of the table owner.
	 *
	 *  @return Document describing the set of tables.
	 */

	public Document getTablesDocument(String tabletype, String owner)
		throws Exception
	{
		Document doc = DOMUtilities.newDocument();
		Element tables = doc.createElementNS("http://www.openjawtech.com/xDistributor", "Tables");
		doc.appendChild(tables);

		// An empty list yields a Tables element with no children.
		String[] tablelist = getTables(tabletype, owner);

		for (int i = 0; i < tablelist.length; ++i)
		{
			Element table = doc.createElementNS("http://www.openjawtech.com/xDistributor", "RuleTable");
			table.setAttribute("Name", tablelist[i]);
			tables.appendChild(table);
		}

		return doc;
	}

	public Document getTableStatus(String tabletype, String owner)
		throws Exception
	{
		Document doc = DOMUtilities.newDocument();
		Element _tables = doc.createElementNS("http://www.openjawtech.com/xDistributor", "Tables");
		doc.appendChild(_tables);

		String[] tables = getTables(tabletype, owner);

		for (int i = 0; i < tables.length; ++i)
		{
			// Goes through getTableCached, so an override of it decides whether each listed table
			// is reloaded; the base version simply calls getTable.
			Table table = getTableCached(tabletype, owner, tables[i]);

			long lastModified = table.getLastModified();
			String timestamp = serialiseTimestamp(lastModified);
			String username  = table.getUsername();
			String address   = table.getAddress();

			Element _table = doc.createElementNS("http://www.openjawtech.com/xDistributor", "RuleTable");
			_table.setAttribute("Name", tables[i]);
			_table.setAttribute("Username", username);
			_table.setAttribute("Address", address);
			_table.setAttribute("Timestamp", timestamp);
			_tables.appendChild(_table);
		}

		return doc;
	}

	/**
	 * Always formats in GMT with four-digit milliseconds and a numeric offset, e.g. 5 gives
	 * "1970-01-01T00:00:00.0005 +0000".
	 */
	public static String serialiseTimestamp(long timestamp)
	{
		Date date = new Date(timestamp);
		// SimpleDateFormat keeps mutable state, so a new one is built on each call rather than
		// shared between threads.
		SimpleTimeZone zulu = new SimpleTimeZone(  0, "GMT+0");

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSS Z");
		formatter.setTimeZone(zulu);
		return formatter.format(date);
	}

	public void archiveTables(ConfigBeanBase config)
		throws Exception
	{
		String[] clients = config.getClients();

		// Clients are archived before suppliers. The first exception stops the run and leaves the
		// remaining tables unarchived.
		for (int i = 0; clients != null && i < clients.length; ++i)
			archiveTables(config, "Client", clients[i]);

		String[] suppliers = config.getSuppliers();

		for (int i = 0; suppliers != null && i < suppliers.length; ++i)
			archiveTables(config, "Supplier", suppliers[i]);
	}

	public void archiveTables(ConfigBeanBase config, String type, String owner)
		throws Exception
	{
		String[] tables = getTables(type, owner);

		for (int i = 0; i < tables.length; ++i)
			archiveTable(config, type, owner, tables[i]);
	}

	public void archiveTable(ConfigBeanBase config, String type, String owner, String tablename)
		throws Exception
	{
		Table table = getTable(type, owner, tablename);

		// A view is built from its tables; saving it would replace the view with a copy of its rows.
		if (table instanceof ViewTable)
			return;

		Document xml = table.toDocument();

		// Archives always go to file tables through a fresh FileTableFactory, whatever kind of
		// factory loaded the table.
		FileTableFactory factory = new FileTableFactory(config);
		factory.createTable(xml);
	}

	public static void main(String[] args)
	{
		ConfigBeanBase config = ConfigBeanRuntime.getInstance();

		try
		{
		// The first argument (if present) is the configuration set name...

			if (args.length > 0)
				config.setConfigSet(args[0], "command-line", "localhost");

			// The config set must be applied before this first getInstance call, since a non-empty
			// set fixes the singleton to file tables.
			TableFactory factory = getInstance(config);

			factory.archiveTables(config);
		}

		catch (Exception e)
		{
			System.err.println("Error archiving tables: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
