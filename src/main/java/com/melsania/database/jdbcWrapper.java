package com.melsania.database;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * <H2>jdbcWrapper</H2>
 * <BR>
 * Plain JDBC access to one database, named by a JDBC URL that carries its own credentials
 * (for example <code>jdbc:mariadb://localhost:3306/melsania?user=u&amp;password=p</code>).
 * <BR>
 * <code>_connect</code> opens a connection for the calling thread and <code>_disconnect</code>
 * commits or rolls it back and closes it, so one wrapper may serve several threads. The update,
 * insert and DDL methods called without <code>_connect</code> open their own auto-commit
 * connection for that one call; the methods that return a ResultSet or a statement need
 * <code>_connect</code> first, as the result lives on that connection.
 * <BR>
 * The SQL is MySQL/MariaDB dialect; {@link OracleJdbcWrapper} holds the Oracle differences.
 */
public class jdbcWrapper {
    private static final Logger cat = Logger.getLogger(jdbcWrapper.class);
    private static final boolean debug = cat.isDebugEnabled();

    protected String url;

    /** The connection opened by _connect, per thread. */
    private ThreadLocal connection = new ThreadLocal();

    protected jdbcWrapper(String url) {
        this.url = url;
    }

    /**
     * A new wrapper for the given JDBC URL: an OracleJdbcWrapper for <code>jdbc:oracle:</code>
     * URLs, a jdbcWrapper otherwise. Returns null when no JDBC driver takes the URL.
     */
    public static jdbcWrapper getJdbcWrapper(String url) {
        try {
            DriverManager.getDriver(url);
        } catch (Exception e) {
            cat.error("No JDBC driver for database URL " + url + ": " + e.getMessage());
            return null;
        }
        if (url.startsWith("jdbc:oracle:")) return new OracleJdbcWrapper(url);
        return new jdbcWrapper(url);
    }

    /**
     * Open a connection for this thread (or keep the one already open).
     */
    public void _connect(boolean autoCommit) throws SQLException {
        Connection con = (Connection)connection.get();
        if (con == null) {
            con = DriverManager.getConnection(url);
            connection.set(con);
        }
        con.setAutoCommit(autoCommit);
    }

    /**
     * Commit (true) or roll back (false) unless the connection is in auto-commit mode, then close
     * it. Does nothing when this thread has no connection open.
     */
    public void _disconnect(boolean commit) throws SQLException {
        Connection con = (Connection)connection.get();
        if (con == null) return;
        connection.set(null);
        try {
            if (!con.getAutoCommit()) {
                if (commit) con.commit();
                else con.rollback();
            }
        } finally {
            con.close();
        }
    }

    public void _disconnect() throws SQLException {
        _disconnect(true);
    }

    /**
     * Like _disconnect(), with errors only logged.
     */
    public void disconnect() {
        try {
            _disconnect(true);
        } catch (SQLException e) {
            cat.error("Error closing database connection: " + e.getMessage());
        }
    }

    /** The connection of this thread; fails when _connect was not called. */
    private Connection getConnection() throws SQLException {
        Connection con = (Connection)connection.get();
        if (con == null) throw new SQLException("Not connected to database " + url);
        return con;
    }

    /** The connection of this thread, or a new auto-commit one that the caller must close. */
    private Connection openConnection() throws SQLException {
        Connection con = (Connection)connection.get();
        if (con != null) return con;
        return DriverManager.getConnection(url);
    }

    /** Close a connection that openConnection opened for one call. */
    private void closeConnection(Connection con) throws SQLException {
        if (con != connection.get()) con.close();
    }

    /**
     * Run a query on the connection opened by _connect. Closing the ResultSet closes its statement.
     */
    public ResultSet _executeQuery(String sql) throws SQLException {
        if (debug) cat.debug("Query: " + sql);
        Statement statement = getConnection().createStatement();
        ResultSet rs = statement.executeQuery(sql);
        statement.closeOnCompletion();
        return rs;
    }

    /**
     * Run an update, insert, delete or DDL statement; returns the update count.
     */
    public int _executeUpdate(String sql) throws SQLException {
        if (debug) cat.debug("Update: " + sql);
        Connection con = openConnection();
        try {
            Statement statement = con.createStatement();
            try {
                return statement.executeUpdate(sql);
            } finally {
                statement.close();
            }
        } finally {
            closeConnection(con);
        }
    }

    /**
     * Prepare a statement on the connection opened by _connect; inserts made with it return their
     * generated keys.
     */
    public PreparedStatement _prepareStatement(String sql) throws SQLException {
        if (debug) cat.debug("Prepare: " + sql);
        return getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
    }

    /**
     * Insert one row; types[i] is "string", "clob" or "timestamp". Returns the generated key, or
     * -1 when the table generates no numeric key.
     */
    public int _executeInsert(String table, String[] columns, Object[] values, String[] types)
        throws SQLException
    {
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO ").append(table).append(" (");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) sql.append(',');
            sql.append(columns[i]);
        }
        sql.append(") VALUES (");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) sql.append(',');
            sql.append('?');
        }
        sql.append(')');
        return insert(sql.toString(), values, types);
    }

    /**
     * Insert one row whose plain columns come as given SQL: <code>columns</code> is a column list
     * ("a,b"), <code>sqlValues</code> the matching SQL literals ("'x','y'"); the CLOB and timestamp
     * columns are bound as parameters. Returns the generated key, or -1.
     */
    public int _executeInsert(String table, String columns, String sqlValues,
                              String clobColumn, String clobValue,
                              String timestampColumn, Timestamp timestamp)
        throws SQLException
    {
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO ").append(table);
        sql.append(" (").append(columns).append(',').append(clobColumn).append(',').append(timestampColumn);
        sql.append(") VALUES (").append(sqlValues).append(",?,?)");
        return insert(sql.toString(), new Object[] {clobValue, timestamp}, new String[] {"clob", "timestamp"});
    }

    private int insert(String sql, Object[] values, String[] types) throws SQLException {
        if (debug) cat.debug("Insert: " + sql);
        Connection con = openConnection();
        try {
            PreparedStatement statement = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            try {
                setParameters(statement, 1, values, types);
                statement.executeUpdate();
                ResultSet keys = statement.getGeneratedKeys();
                try {
                    // Some drivers report a table's primary key when it has no generated one
                    if (keys != null && keys.next() && isInteger(keys.getMetaData().getColumnType(1))) {
                        return keys.getInt(1);
                    }
                    return -1;
                } finally {
                    if (keys != null) keys.close();
                }
            } finally {
                statement.close();
            }
        } finally {
            closeConnection(con);
        }
    }

    private static boolean isInteger(int type) {
        return type == Types.INTEGER || type == Types.BIGINT || type == Types.SMALLINT
            || type == Types.TINYINT || type == Types.NUMERIC || type == Types.DECIMAL;
    }

    /**
     * Update the rows of a table: columns typed "where" form the WHERE clause (ANDed), the others
     * are set; all values are bound as parameters. True if a row changed.
     */
    public boolean executeUpdate(String table, String[] columns, Object[] values, String[] types)
        throws SQLException
    {
        StringBuffer set = new StringBuffer();
        StringBuffer where = new StringBuffer();
        int count = columns.length;
        Object[] ordered = new Object[count];
        String[] orderedTypes = new String[count];
        int pos = 0;
        for (int i = 0; i < count; i++) {
            if ("where".equals(types[i])) continue;
            if (set.length() > 0) set.append(',');
            set.append(columns[i]).append("=?");
            ordered[pos] = values[i];
            orderedTypes[pos++] = types[i];
        }
        for (int i = 0; i < count; i++) {
            if (!"where".equals(types[i])) continue;
            if (where.length() > 0) where.append(" AND ");
            where.append(columns[i]).append("=?");
            ordered[pos] = values[i];
            orderedTypes[pos++] = "string";
        }
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ").append(table).append(" SET ").append(set);
        if (where.length() > 0) sql.append(" WHERE ").append(where);
        return update(sql.toString(), ordered, orderedTypes);
    }

    /**
     * Update the rows matching <code>where</code>: <code>sqlSet</code> (may be null) is a given
     * SQL assignment list ("a='x'"), the CLOB and timestamp columns are bound as parameters, and
     * any '?' in <code>where</code> takes <code>whereValues</code> typed by <code>whereTypes</code>
     * (both may be null). True if a row changed.
     */
    public boolean executeUpdate(String table, String sqlSet,
                                 String clobColumn, String clobValue,
                                 String timestampColumn, Timestamp timestamp,
                                 String where, Object[] whereValues, String[] whereTypes)
        throws SQLException
    {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ").append(table).append(" SET ");
        if (sqlSet != null && sqlSet.length() > 0) sql.append(sqlSet).append(',');
        sql.append(clobColumn).append("=?,").append(timestampColumn).append("=?");
        if (where != null && where.length() > 0) sql.append(" WHERE ").append(where);
        int extra = (whereValues == null) ? 0 : whereValues.length;
        Object[] values = new Object[2 + extra];
        String[] types = new String[2 + extra];
        values[0] = clobValue;
        types[0] = "clob";
        values[1] = timestamp;
        types[1] = "timestamp";
        for (int i = 0; i < extra; i++) {
            values[2 + i] = whereValues[i];
            types[2 + i] = (whereTypes == null) ? "string" : whereTypes[i];
        }
        return update(sql.toString(), values, types);
    }

    private boolean update(String sql, Object[] values, String[] types) throws SQLException {
        if (debug) cat.debug("Update: " + sql);
        Connection con = openConnection();
        try {
            PreparedStatement statement = con.prepareStatement(sql);
            try {
                setParameters(statement, 1, values, types);
                return statement.executeUpdate() > 0;
            } finally {
                statement.close();
            }
        } finally {
            closeConnection(con);
        }
    }

    /** Bind values from parameter index <code>first</code> on, by type name. */
    protected void setParameters(PreparedStatement statement, int first, Object[] values, String[] types)
        throws SQLException
    {
        for (int i = 0; i < values.length; i++) {
            int index = first + i;
            Object value = values[i];
            String type = types[i];
            if ("timestamp".equals(type)) {
                if (value == null) statement.setNull(index, Types.TIMESTAMP);
                else statement.setTimestamp(index, (Timestamp)value);
            } else if ("clob".equals(type)) {
                if (value == null) statement.setNull(index, Types.CLOB);
                else {
                    String text = value.toString();
                    statement.setCharacterStream(index, new java.io.StringReader(text), text.length());
                }
            } else {
                if (value == null) statement.setNull(index, Types.VARCHAR);
                else statement.setString(index, value.toString());
            }
        }
    }

    /**
     * The text of a CLOB (or long text) column of the current row, or null.
     */
    public String getClobResult(ResultSet rs, String column) throws SQLException, IOException {
        Reader reader = rs.getCharacterStream(column);
        if (reader == null) return null;
        try {
            StringBuffer buf = new StringBuffer();
            char[] chars = new char[4096];
            int read;
            while ((read = reader.read(chars)) > 0) {
                buf.append(chars, 0, read);
            }
            return buf.toString();
        } finally {
            reader.close();
        }
    }

    /* ---------------------------------------------------------------- DDL */

    /** Run a given DDL statement. */
    public void _alterTable(String ddl) throws SQLException {
        _executeUpdate(ddl);
    }

    public void _alterTableAddColumn(String table, String column, String definition) throws SQLException {
        _executeUpdate("ALTER TABLE " + table + " ADD COLUMN " + column + " " + definition);
    }

    public void _alterTableModifyColumn(String table, String column, String definition) throws SQLException {
        _executeUpdate("ALTER TABLE " + table + " MODIFY COLUMN " + column + " " + definition);
    }

    public void _alterTableDropColumn(String table, String column) throws SQLException {
        _executeUpdate("ALTER TABLE " + table + " DROP COLUMN " + column);
    }

    public void _deleteTable(String table) throws SQLException {
        _executeUpdate("DROP TABLE " + table);
    }

    public void createPrimaryKeyForTable(String table, String[] columns) throws SQLException {
        StringBuffer sql = new StringBuffer();
        sql.append("ALTER TABLE ").append(table).append(" ADD PRIMARY KEY (");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) sql.append(',');
            sql.append(columns[i]);
        }
        sql.append(')');
        _executeUpdate(sql.toString());
    }

    public void dropPrimaryKeyOfTable(String table) throws SQLException {
        _executeUpdate("ALTER TABLE " + table + " DROP PRIMARY KEY");
    }

    /**
     * The column definition of a table's auto-numbered row key, followed by an index on it: MySQL
     * wants an AUTO_INCREMENT column indexed, and the primary key is added after the CREATE.
     */
    public String initiateMelsaNiaKeyDefinition(String table, String column) throws SQLException {
        return "INT NOT NULL AUTO_INCREMENT, INDEX (" + column + ")";
    }

    /* ----------------------------------------------------------- metadata */

    /** JDBC getColumns rows (COLUMN_NAME, COLUMN_SIZE, ...) of a table; needs _connect. */
    public ResultSet getColumnsOfTable(String table) throws SQLException {
        DatabaseMetaData meta = getConnection().getMetaData();
        return meta.getColumns(getConnection().getCatalog(), null, identifier(meta, table), null);
    }

    /** JDBC getPrimaryKeys rows (COLUMN_NAME, ...) of a table; needs _connect. */
    public ResultSet getPrimaryKeysForTable(String table) throws SQLException {
        DatabaseMetaData meta = getConnection().getMetaData();
        return meta.getPrimaryKeys(getConnection().getCatalog(), null, identifier(meta, table));
    }

    /** JDBC getIndexInfo rows (INDEX_NAME, COLUMN_NAME, ...) of a table; needs _connect. */
    public ResultSet getIndicesForTable(String table) throws SQLException {
        DatabaseMetaData meta = getConnection().getMetaData();
        return meta.getIndexInfo(getConnection().getCatalog(), null, identifier(meta, table), false, false);
    }

    /** A table name in the case the database keeps unquoted names in. */
    private String identifier(DatabaseMetaData meta, String name) throws SQLException {
        if (meta.storesUpperCaseIdentifiers()) return name.toUpperCase();
        if (meta.storesLowerCaseIdentifiers()) return name.toLowerCase();
        return name;
    }
}
