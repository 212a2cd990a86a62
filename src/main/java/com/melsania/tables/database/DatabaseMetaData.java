/*
 * Builds a table's column list from two sources. Rows of the shared columntypes table whose
 * tablename matches rulesdb<name>_<code> give each column's type, use, and value list or foreign
 * key. The JDBC catalogs give column size, primary-key flags and constraint flags. The constructor
 * runs in a set order: it fetches keys and constraints first, reads columntypes and adds any
 * missing valuelist or usetype column, applies sizes to the columns already built, then fills the
 * columns array and calls buildReferences. addColumn, updateColumn and removeColumn alter the
 * physical table, then rewrite this table's columntypes rows from the columns array. In memory,
 * column names are lowercase without "col_"; in the database they carry it.
 */
package com.melsania.tables.database;

import com.melsania.database.jdbcWrapper;
import com.melsania.tables.Column;
import com.melsania.tables.ColumnBase;
import com.melsania.tables.MetaDataBase;
import com.melsania.tables.TableBase;
import com.melsania.tables.TableException;
import com.melsania.tables.Utilities;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * A Table's metadata stored in a SQL Database. For the database based
 * implementation, the table named "columntypes" is used to store column
 * metadata.
 */
class DatabaseMetaData extends MetaDataBase {

	private static final Logger cat = Logger
			.getLogger(DatabaseMetaData.class);
	private static final boolean debug = cat.isDebugEnabled();
	
	/**
	 * Creates a DatabaseMetaData object from a given SQL Database.
	 *
	 * @param owner
	 *            The TableBase that owns this MetaData.
	 * @param database
	 *            The database to get metadata from.
	 * @throws SQLException
	 *             on any error
	 */
	protected DatabaseMetaData(TableBase owner, jdbcWrapper database)
			throws SQLException {
		super(owner);
		ResultSet result = null;
		HashSet pks = getPrimaryKeys(database);
		HashSet con = getConstraints(database);
		StringBuffer query = new StringBuffer();
		// The filter value is built the same way as DatabaseTable.getTableName, so it matches what
		// deleteMetatypes and createMetatypes write.
		query.append("SELECT * FROM columntypes WHERE tablename = 'rulesdb");
		query.append(owner.getName().toLowerCase());
		query.append('_');
		query.append(owner.getCode().toLowerCase());
		query.append('\'');
		Map map = new HashMap();
		try {
			result = database._executeQuery(query.toString());
			if (result != null) {
				while (result.next()) {
					String name = getName(result.getString("columnname"));
					String typename = result.getString("columntype");
					// usetype and valuelist are read before upgradeTableStructure can add them, so
					// on a columntypes table that lacks them, use and values come back null.
					String use = this.getUseType(result);
					String[] values = getValues(result);
					Column column = new ColumnBase(this, name, typename, "0", use, values);
					// Catalog names go through getName, so they match the map keys built here.
					column.setPrimaryKey(pks.contains(name));
					column.setConstraint(con.contains(name));
					map.put(name, column);
					setForeignKey(column, result);
				}
			}
			// Receives the columntypes result set so its column list can be checked.
			this.upgradeTableStructure(database, result);
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new SQLException("Error parsing column meta-data: " + e.getMessage());
		} finally {
			if (result != null)
				try {
					result.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		try {
			result = database.getColumnsOfTable(this.getTableName());
			if (result != null) {
				// Sizes apply only to columns that already have a columntypes row; other physical
				// columns are ignored. A size that cannot be parsed is logged at debug and the
				// column keeps its old size.
				while (result.next()) {
					String name = getName(result.getString("COLUMN_NAME"));
					Column column = (Column) map.get(name);
					if (column != null) {
						String capacity = result.getString("COLUMN_SIZE");
						try {
							column.setSize(Integer.parseInt(capacity));
						} catch (Throwable t2) {
							cat.debug("Unable to determine size for column " + name);
						}
					}
				}
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			if (result != null)
				try {
					result.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		int count = map.size();
		// Columns fill the array in HashMap iteration order, not in the order of the columntypes
		// rows.
		this.columns = new Column[count];
		Iterator iterator = map.values().iterator();
		for (int i = 0; i < count; i++) {
			this.columns[i] = (Column) iterator.next();
		}
		this.buildReferences();
	}

	/**
	 * Adds each of valuelist and usetype to columntypes when the result set lacks it; a failure is
	 * logged at debug and rethrown, which aborts construction.
	 */
	private void upgradeTableStructure(jdbcWrapper database, ResultSet results) throws SQLException {
		try {
			boolean found = hasColumn(results, "valuelist");
			if (!found)
				database._alterTableAddColumn("columntypes", "valuelist", "longtext NULL");
		} catch (SQLException e) {
			cat.debug("Unable to create column 'valuelist' for table 'columntypes'.");
			throw e;
		}
		try {
			boolean found = hasColumn(results, "usetype");
			if (!found)
				database._alterTableAddColumn("columntypes", "usetype", "varchar(10) default NULL");
		} catch (SQLException e) {
			cat.debug("Unable to create column 'usetype' for table 'columntypes'.");
			throw e;
		}
	}

	/**
	 * findColumn throwing SQLException is taken to mean the column is absent.
	 */
	private boolean hasColumn(ResultSet results, String name) {
		try {
			int i = results.findColumn(name);
			if (debug)
				cat.debug("Searching for column " + name + " gave result " + i);
			return (true);
		} catch (SQLException e) {
			if (debug)
				cat.debug("Unable to find column " + name);
			return (false);
		}
	}

	private String getTableName() {
		return (((DatabaseTable) owner).getTableName());
	}

	private String getName(String columnName) {
		// The name is lowercased before the prefix is stripped, so "COL_X" gives "x".
		columnName = columnName.toLowerCase();
		if (columnName.startsWith("col_"))
			columnName = columnName.substring(4);
		return (columnName.toLowerCase());
	}

	/**
	 * Splits on "|", and StringTokenizer drops empty tokens, so "A|B||C" gives ["A", "B", "C"].
	 * Foreign-key entries give null because setForeignKey parses them, and so does any read error.
	 */
	private String[] getValues(ResultSet result) {
		try {
			String valueList = result.getString("valuelist");
			if ((valueList == null) || (valueList.length() == 0))
				return (null);
			if (valueList.startsWith("foreignkey."))
				return (null);
			ArrayList chunks = new ArrayList();
			StringTokenizer tokens = new StringTokenizer(valueList, "|");
			while (tokens.hasMoreTokens()) {
				chunks.add(tokens.nextToken());
			}
			return (Utilities.toStringArray(chunks));
		} catch (Throwable t) { /* Ignore errors */ }
		return (null);
	}

	private void setForeignKey(Column column, ResultSet result) {
		try {
			String valueList = result.getString("valuelist");
			if ((valueList == null) || (valueList.length() == 0))
				return;
			if (!valueList.startsWith("foreignkey."))
				return;
			// 11 is the length of "foreignkey.", so "foreignkey.cities.code" gives table "cities"
			// and column "code". Only the first dot splits, and with no dot the column gets no
			// foreign key.
			String key = valueList.substring(11);
			int dot = key.indexOf('.');
			if (dot < 0)
				return;
			String table = key.substring(0, dot);
			String keyColumn = key.substring(dot + 1);
			column.setForeignKey(null, null, table, keyColumn);
		} catch (Throwable t) { /* Ignore errors */ }
	}

	/**
	 * Returns null when columntypes has no usetype column.
	 */
	private String getUseType(ResultSet result) {
		try {
			return (result.getString("usetype"));
		} catch (Throwable t) { /* Ignore errors */ }
		return (null);
	}

	private HashSet getPrimaryKeys(jdbcWrapper database) throws SQLException {
		ResultSet result = null;
		try {
			HashSet set = new HashSet();
			result = database.getPrimaryKeysForTable(getTableName());
			if (result != null) {
				while (result.next()) {
					set.add(getName(result.getString("COLUMN_NAME")));
				}
			}
			return (set);
		} catch (SQLException e) {
			throw e;
		} finally {
			if (result != null)
				try {
					result.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Only the index named con_<lowercased owner name> counts, for example "con_fares" for
	 * "Fares". The catalog returns one row per indexed column, so each column of that index is
	 * marked.
	 */
	private HashSet getConstraints(jdbcWrapper database) throws SQLException {
		ResultSet result = null;
		try {
			HashSet set = new HashSet();
			result = database.getIndicesForTable(getTableName());
			if (result != null)
				while (result.next()) {
					String indexName = result.getString("INDEX_NAME");
					if (indexName != null) {
						indexName = indexName.toLowerCase();
						String sourceName = ("con_" + owner.getName().toLowerCase());
						if (indexName.equals(sourceName)) {
							String columnName = result.getString("COLUMN_NAME");
							columnName = columnName.toLowerCase();
							if (columnName.startsWith("col_"))
								columnName = columnName.substring(4);
							set.add(columnName);
						}
					}
				}
			return (set);
		} catch (SQLException e) {
			throw e;
		} finally {
			if (result != null)
				try {
					result.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Time, date and datetime types always get widths 9, 11 and 20. Other columns use their set
	 * size, and a size of 0 becomes varchar(10).
	 */
	private String getColumnType(Column column) {
		int size = column.getSize();
		switch (column.getType()) {
		case TYPE_STARTTIME:
		case TYPE_ENDTIME:
			size = 9;
			break;
		case TYPE_STARTDATE:
		case TYPE_ENDDATE:
			size = 11;
			break;
		case TYPE_STARTDATETIME:
		case TYPE_ENDDATETIME:
			size = 20;
			break;
		default:
			break;
		}
		if (size == 0)
			size = 10;
		StringBuffer sb = new StringBuffer();
		sb.append("varchar(");
		sb.append(size);
		sb.append(")");
		return sb.toString();
	}

	private String getColumnName(Column column) {
		return "col_" + column.getName().toLowerCase();
	}

	/**
	 * updateMetatypes writes only what this.columns holds, so the new column gets a columntypes
	 * row only if it is already in that array.
	 */
	protected void addColumn(Column column) throws TableException {
		try {
			String url = ((DatabaseTable) owner).getURL();
			jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);
			database._alterTableAddColumn(this.getTableName(), this.getColumnName(column), this.getColumnType(column));
			this.updateMetatypes(database);
		} catch (Throwable t) {
			throw new TableException("Unable to add column " + column.getName() + ": " + t.getMessage(), t);
		}
	}

	protected void updateColumn(Column column, String newName, int newSize, String use, String[] values,
			boolean primaryKey, boolean constraint, boolean allowNull, String foreignTable, String foreignColumn)
			throws TableException {
		try {
			// The old physical name is taken before setName, because getColumnName reads the
			// column's current name.
			String oldColumnName = this.getColumnName(column);
			column.setName(newName.toLowerCase());
			column.setSize(newSize);
			column.setUse(this.getUseType(column, use));
			column.setValues(values);
			column.setPrimaryKey(primaryKey);
			column.setConstraint(constraint);
			column.setAllowNull(allowNull);
			// The foreign key changes only when both table and column are non-empty; otherwise the
			// earlier one stays.
			if ((foreignTable != null) && (foreignTable.length() > 0) && (foreignColumn != null)
					&& (foreignColumn.length() > 0))
				column.setForeignKey(null, null, foreignTable, foreignColumn);
			String url = ((DatabaseTable) owner).getURL();
			jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);
			// A rename is issued only when the name changed; the type is always modified, so the
			// new size takes effect.
			if (!oldColumnName.equals(this.getColumnName(column)))
				database._alterTable("ALTER TABLE " + this.getTableName() + " RENAME COLUMN " + oldColumnName + " TO "
						+ this.getColumnName(column));
			database._alterTableModifyColumn(this.getTableName(), this.getColumnName(column), this.getColumnType(column));
			this.updateMetatypes(database);
		} catch (Throwable t) {
			throw new TableException("Unable to update column " + column.getName() + ": " + t.getMessage(), t);
		}
	}

	protected void removeColumn(Column column) throws TableException {
		try {
			String url = ((DatabaseTable) owner).getURL();
			jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);
			database._alterTableDropColumn(this.getTableName(), this.getColumnName(column));
			this.updateMetatypes(database);
		} catch (Throwable t) {
			throw new TableException("Unable to remove column " + column.getName() + ": " + t.getMessage(), t);
		}
	}

	private void deleteMetatypes(jdbcWrapper database) throws SQLException {
		String query = "DELETE FROM " + "columntypes " + " WHERE " + "tablename" + " = " + "'" + getTableName()
				+ "'";
		database._executeUpdate(query);
	}

	/**
	 * Writes five string fields per column. A foreign key is stored as
	 * "foreignkey.<table>.<column>", the form setForeignKey reads back; otherwise the column's
	 * value list is stored.
	 */
	private void createMetatypes(jdbcWrapper database) throws SQLException, IOException {
		for (int i = 0; i < this.size(); i++) {
			Column column = this.columns[i];
			String fTable = column.getForeignKeyTable();
			String fColumn = column.getForeignKeyColumn();
			StringBuffer sb = new StringBuffer();
			if ((fTable != null) && (fTable.length() > 0) && (fColumn != null) && (fColumn.length() > 0)) {
				sb.append("foreignkey.");
				sb.append(fTable);
				sb.append('.');
				sb.append(fColumn);
			} else {
				sb.append(column.getValuesAsString());
			}
			ArrayList names = new ArrayList();
			ArrayList values = new ArrayList();
			ArrayList types = new ArrayList();
			names.add("tablename");
			values.add(this.getTableName());
			names.add("columnname");
			values.add(this.getColumnName(column));
			names.add("columntype");
			values.add(String.valueOf(column.getTypeName()));
			names.add("usetype");
			values.add(String.valueOf(column.getUse()));
			names.add("valuelist");
			values.add(sb.toString());
			for (int j = 0; j < names.size(); j++)
				types.add("string");
			database._executeInsert("columntypes", Utilities.toStringArray(names), values.toArray(),
					Utilities.toStringArray(types));
		}
	}

	private void updateMetatypes(jdbcWrapper database) throws SQLException, IOException {
		// Deleting first means that rewriting every column from this.columns does not duplicate
		// rows already in columntypes.
		this.deleteMetatypes(database);
		this.createMetatypes(database);
	}
}
