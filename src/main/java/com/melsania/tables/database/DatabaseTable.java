package com.melsania.tables.database;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.database.jdbcWrapper;
import com.melsania.tables.TableBase;
import com.melsania.tables.TableException;

import java.sql.SQLException;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Implementation of the TableBase capabilities to make it stored a SQL
 * Database.
 */
class DatabaseTable extends TableBase {

	private static final Logger cat = Logger
			.getLogger(DatabaseTable.class);
	private static final boolean debug = cat.isDebugEnabled();
	
	private final String url;

	/**
	 * Creates a DatabaseTable object from a given jdbc connection.
	 *
	 * @param configBean
	 *            The ConfigBean of the Configurator Object.
	 * @param database
	 *            The jdbcWrapper to open from.
	 * @param url
	 *            The database URL used for later updates.
	 * @param type
	 *            The table type.
	 * @param code
	 *            The table code.
	 * @param name
	 *            The table name.
	 * @throws SQLException
	 *             on any unrecoverable error
	 * @throws TableException
	 *             on any recoverable error
	 */
	public DatabaseTable(ConfigBeanBase configBean, jdbcWrapper database, String url, String type, String code,
			String name) throws SQLException, TableException {
		super(configBean, type, code, name);
		this.url = url;
		// Metadata is built before content, and init runs only after both exist.
		super.metadata = new DatabaseMetaData(this, database);
		super.content = new DatabaseContent(this, database);
		super.username = "<unknown>";
		super.address = "<unknown>";
		this.init();
	}

	/**
	 * {@inheritDoc}
	 */
	public void lock() throws TableException {
		// Locking always fails; locked() always returns false and unlock does nothing.
		throw new TableException("Cannot unlock database-based tables!");
	}

	/**
	 * {@inheritDoc}
	 */
	public void unlock() {
	} // Ignore - can't lock database tables.

	/**
	 * {@inheritDoc}
	 */
	public boolean locked() {
		return (false);
	}

	/**
	 * Name "Fares" with code "EU" gives "rulesdbfares_eu"; this must match the tablename built in
	 * DatabaseMetaData.
	 */
	String getTableName() {
		StringBuffer sb = new StringBuffer();
		sb.append("rulesdb");
		sb.append(getName().toLowerCase());
		sb.append('_');
		sb.append(getCode().toLowerCase());
		return (sb.toString());
	}

	String getURL() {
		return (url);
	}

	/**
	 * {@inheritDoc}
	 */
	public void commit() throws TableException {
		// Content writes reach the database at once, so commit only re-runs init.
		this.init();
	}

	/**
	 * {@inheritDoc}
	 */
	public long getLastModified() {
		// Always the current time, so the table is treated as changed on every check.
		return (new Date().getTime());
	}
}
