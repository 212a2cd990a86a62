/*
 * Loads every row of the backing SQL table into memory when constructed, then sends each later
 * insert, delete and update to the database before changing the in-memory rows held by
 * ContentBase. Each row is a RowHashMap keyed by the integer stored in col_openjawrowkey. Column
 * names are lowercased and lose the "col_" prefix when read, and get the prefix back when written.
 * Each write first calls the matching getManager() test hook. Removal and update also call its
 * commit hook, but only after the statement succeeds. Writes reach the database through a wrapper
 * looked up by the owning DatabaseTable's URL, and commit does nothing.
 */
package com.melsania.tables.database;

import com.melsania.database.jdbcWrapper;
import com.melsania.tables.ContentBase;
import com.melsania.tables.RowHashMap;
import com.melsania.tables.TableBase;
import com.melsania.tables.TableException;
import com.melsania.tables.Utilities;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The Content of a table stored in a SQL Database.
 */
class DatabaseContent extends ContentBase {

	private static final Logger cat = Logger
			.getLogger(DatabaseContent.class);
	private static final boolean debug = cat.isDebugEnabled();
	
	/**
	 * Creates a DatabaseContent object by reading all rows of the table from
	 * the database.
	 *
	 * @param owner
	 *            The TableBase that owns this Content.
	 * @param database
	 *            The jdbcWrapper to read from.
	 * @throws TableException
	 *             on any error
	 */
	public DatabaseContent(TableBase owner, jdbcWrapper database)
			throws TableException {
		super(owner);
		ResultSet result = null;
		try {
			String table = getTableName();
			StringBuffer query = new StringBuffer();
			query.append("SELECT * FROM ");
			query.append(table);
			// The table name comes from DatabaseTable, so an owner named "Fares" with code "UK"
			// gives "SELECT * FROM rulesdbfares_uk".
			result = database._executeQuery(query.toString());
			// A null result set leaves the content empty instead of failing.
			if (result != null) {
				// Read rows
				ResultSetMetaData md = result.getMetaData();
				while (result.next()) {
					// The key is read by column name, so it works wherever the key column sits; it
					// is -1 when the value is missing, blank or not a number.
					int rowkey = getMelsaNiaRowKey(result);
					RowHashMap map = new RowHashMap(rowkey);

					// JDBC column indexes are 1-based, so the loop runs from 1 to getColumnCount
					// inclusive.
					for (int i = 1; i <= md.getColumnCount(); i++) {
						String name = md.getColumnName(i);
						name = name.toLowerCase();
						if (name.startsWith("col_"))
							name = name.substring(4);
						// A column such as "COL_PRICE" becomes "price"; the key column is skipped
						// because the RowHashMap key already carries it.
						if (name.equals("openjawrowkey"))
							continue;
						String value = null;
						// CLOB columns are read through the wrapper by their original column name
						// instead of getString.
						if (md.getColumnType(i) == Types.CLOB)
							value = database.getClobResult(result, md.getColumnName(i));
						else
							value = result.getString(i);
						map.put(name, value);
					}
					map.clean();
					getManager().init_test(map);
					// This is ContentBase's one-argument addRow, which only stores the row in
					// memory, so loading does not insert rows back into the database.
					super.addRow(map);
				}
			}
		} catch (TableException e) {
			// TableException is rethrown as is, so it is not wrapped twice; SQL and IO errors are
			// wrapped.
			throw e;
		} catch (SQLException e) {
			throw new TableException(e.getMessage(), e);
		} catch (IOException e) {
			throw new TableException(e.getMessage(), e);
		} finally {
			// The result set is closed on every path, and close failures are printed rather than
			// thrown so they cannot hide an earlier exception.
			if (result != null)
				try {
					result.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	private String getTableName() {
		return (((DatabaseTable) owner).getTableName());
	}

	private int getMelsaNiaRowKey(ResultSet result) {
		try {
			String value = result.getString("col_openjawrowkey");
			if ((value != null) && (value.length() > 0)) {
				return (Integer.parseInt(value));
			}
		} catch (Throwable t) { /* Ignore */ }
		return (-1);
	}

	/**
	 * {@inheritDoc}
	 */
	public int addRow(Map row, boolean commit)
			throws TableException {
		// Only non-null values of metadata columns are sent, all typed "string": columns [a, b]
		// and row {a:"1"} give [col_a], ["1"], ["string"]. The in-memory row still copies the
		// whole input map.
		int rowKey;
		owner.getMetaData().validate(row);
		getManager().add_test(row);
		String url = ((DatabaseTable) owner).getURL();
		jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);
		ArrayList columns = new ArrayList();
		ArrayList values = new ArrayList();
		ArrayList types = new ArrayList();
		DatabaseMetaData metadata = (DatabaseMetaData) owner.getMetaData();
		int count = metadata.size();
		for (int i = 0; i < count; i++) {
			String name = metadata.getName(i);
			metadata.getTypeName(i);
			String value = (String) row.get(name);
			if (value != null) {
				columns.add("col_" + name);
				values.add(value);
				types.add("string");
			}
		}
		try {
			String table = getTableName();
			rowKey = database._executeInsert(table, Utilities.toStringArray(columns), values.toArray(),
					Utilities.toStringArray(types));
			// OK, insert successful!
			RowHashMap inserted = new RowHashMap(rowKey);
			inserted.putAll(row);
			// The row is stored in memory only after the insert has returned its generated key.
			super.addRow(inserted);
			return (rowKey);
		} catch (Exception ie) {
			throw new TableException(ie.getMessage(), ie);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void commit() throws TableException {
		// Do nothing - non-transactional.
	}

	/**
	 * {@inheritDoc}
	 */
	protected void removeRow(RowHashMap row) throws Exception {
		// With row key 42 this issues "DELETE FROM rulesdb..._... WHERE col_openjawrowkey = 42";
		// if the delete throws, remove_commit is not called.
		getManager().remove_test(row);
		StringBuffer query = new StringBuffer();
		query.append("DELETE FROM ");
		query.append(getTableName());
		query.append(" WHERE ");
		query.append("col_openjawrowkey");
		query.append(" = ");
		query.append(row.getRowKey());
		String url = ((DatabaseTable) owner).getURL();
		jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);
		database._executeUpdate(query.toString());
		getManager().remove_commit(row);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Map updateRow(RowHashMap row, Map update) throws Exception {
		// Make sure the database has a valid update
		RowHashMap updated = new RowHashMap(row.getRowKey());
		// Validation checks the merged row that would result, while only the non-null fields of
		// update are written below.
		updated.putAll(row);
		updated.putAll(update);
		owner.getMetaData().validate(updated);
		getManager().update_test(updated);
		String url = ((DatabaseTable) owner).getURL();
		jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);
		ArrayList columns = new ArrayList();
		ArrayList values = new ArrayList();
		ArrayList types = new ArrayList();
		DatabaseMetaData metadata = (DatabaseMetaData) owner.getMetaData();
		int count = metadata.size();
		for (int i = 0; i < count; i++) {
			String name = metadata.getName(i);
			metadata.getTypeName(i);
			String value = (String) update.get(name);
			if (value != null) {
				columns.add("col_" + name);
				values.add(value);
				types.add("string");
			}
		}
		// Add the row key
		columns.add("col_openjawrowkey");
		types.add("where");
		values.add(Integer.toString(row.getRowKey()));
		// A false result raises a generic Exception, and the in-memory row is left unchanged.
		if (database.executeUpdate(getTableName(), Utilities.toStringArray(columns), values.toArray(),
				Utilities.toStringArray(types))) {
			// OK, update successful! Make sure we copy the row before any
			// changes are made!!!
			RowHashMap oldRow = (RowHashMap) row.clone();
			RowHashMap newRow = row;
			newRow.putAll(update);
			getManager().update_commit(oldRow, newRow);
			return (row);
		}
		throw new Exception("Unknown error updating table row.");
	}
}
