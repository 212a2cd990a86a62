/*
 * Keeps a database table of reusable supplier sessions shared across a cluster, with one
 * SessionPool per supplier held in a static map. Clients either reuse a known session id, take a
 * free session from a pool, insert a new row while the pool is under its size limit, or steal the
 * oldest idle session. Every claim is made with a conditional UPDATE or INSERT, so only one node
 * wins a row, and the loser retries. Two background threads share the same table. Phoenix sends
 * keep-alive requests to the supplier for sessions that have been idle for a while. Reaper sends
 * close requests for expired sessions, or for every session once close() has been called, and then
 * deletes those rows.
 */
package com.melsania.connection.session.pooled.cluster;

import com.melsania.configurator.SecurityBeanRuntime;
import com.melsania.database.OracleJdbcWrapper;
import com.melsania.database.jdbcWrapper;
import com.melsania.messaging.MessageClientInterface;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.logging.MessageLogger;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML session pool manager.
 */

public class SessionPool {

    /**
     * Log4j category used by the pool and by both inner thread classes.
     */
    private static final Logger cat = Logger.getLogger(SessionPool.class);
    /**
     * Read once when the class loads, so a later change to the log level does not affect the
     * blocks guarded by this flag. Blocks that call cat.isDebugEnabled() directly still see the
     * current level.
     */
    private static final boolean debug = cat.isDebugEnabled();

    /**
     * MessageFormat treats a single quote as an escape character, so each doubled quote becomes
     * one literal quote. For example, inuse=''N'' is sent to the database as inuse='N'. {0} is
     * replaced by the configured table name.
     */
    private static final String FIND_FREE_SESSION = "SELECT session_id FROM {0} WHERE pool=? AND client=? AND inuse=''N'' AND closing=''N'' AND keepingalive=''N''";
    /**
     * The WHERE clause repeats the free-session conditions. The update therefore matches nothing
     * if another node claimed or started closing the row after FIND_FREE_SESSION read it.
     */
    private static final String GRAB_FREE_SESSION = "UPDATE {0} SET inuse=''Y'', lastused=? WHERE session_id=? AND inuse=''N'' AND closing=''N'' AND keepingalive=''N''";
    /**
     * {0} and {1} are both the session table. The aggregate without GROUP BY yields a single row,
     * and HAVING removes it once the pool is full, so the insert adds at most one row. For
     * example, with limit 3 and three rows for the pool, COUNT(*) is 3, which is not < 3, and
     * nothing is inserted.
     */
    private static final String CREATE_SESSION = "INSERT INTO {0} (pool,client,inuse,lastused,keepalive) SELECT ?,?,''Y'',?,? FROM {1} WHERE pool=? HAVING COUNT(*) < ?";
    private static final String INSERT_SESSION = "INSERT INTO {0} (pool,client,inuse,lastused,keepalive) VALUES (?, ?, ''Y'', ?, ?)";
    /**
     * Oldest first, so a steal takes the session that has waited longest. The query does not check
     * inuse.
     */
    private static final String FIND_OLD_SESSION = "SELECT session_id, lastused FROM {0} WHERE pool=? AND closing=''N'' AND lastused < ? ORDER BY lastused ASC";

    /**
     * Unlike FIND_OLD_SESSION, this query is not limited to one pool. It scans every pool in the
     * table.
     */
    private static final String FIND_EXPIRED_SESSION = "SELECT session_id, lastused FROM {0} WHERE closing=''N'' AND lastused < ? ORDER BY lastused ASC";
    /**
     * Claims a row for closing by setting closing='Y', which removes it from every query that
     * requires closing='N'. The lastused check is repeated so that a row reused in the meantime is
     * not claimed.
     */
    private static final String CLOSE_EXPIRED_SESSION = "UPDATE {0} SET inuse=''Y'', closing=''Y'' WHERE closing=''N'' AND session_id=? AND lastused < ?";
    private static final String FIND_ANY_SESSION = "SELECT session_id, lastused FROM {0} WHERE closing=''N'' and pool=? ORDER BY lastused ASC";
    private static final String CLOSE_ANY_SESSION = "UPDATE {0} SET inuse=''Y'', closing=''Y'' WHERE closing=''N'' AND session_id=?";
    private static final String DELETE_EXPIRED_SESSION = "DELETE FROM {0} WHERE session_id=?";

    /**
     * USE_SESSION1 skips rows the keep-alive thread is currently working on. USE_SESSION2 drops
     * that condition and is used to tell a busy row apart from a row that is gone or closing.
     */
    private static final String USE_SESSION1 = "UPDATE {0} SET lastused=?, keepalive=?, inuse=''Y'' WHERE session_id=? AND closing=''N'' AND keepingalive=''N''";
    private static final String USE_SESSION2 = "UPDATE {0} SET lastused=?, keepalive=?, inuse=''Y'' WHERE session_id=? AND closing=''N''";
    private static final String READ_SESSION = "SELECT document FROM {0} WHERE session_id=?";
    private static final String WRITE_SESSION = "UPDATE {0} SET document=? WHERE session_id=?";
    private static final String RELEASE_SESSION = "UPDATE {0} SET inuse=''N'' WHERE session_id=? and closing=''N''";

    /**
     * Selects sessions whose last keep-alive is older than the interval but newer than the close
     * timeout. The upper bound leaves older rows to the reaper.
     */
    private static final String FIND_KEEPALIVE_SESSION = "SELECT session_id, keepalive FROM {0} WHERE closing=''N'' AND keepingalive=''N'' AND keepalive < ? AND keepalive > ? ORDER BY lastused ASC";
    private static final String GRAB_KEEPALIVE_SESSION = "UPDATE {0} SET keepingalive=''Y'' WHERE closing=''N'' AND keepingalive=''N'' AND session_id=? AND keepalive < ? AND keepalive > ?";
    /**
     * Clears the claim flag and stamps keepalive with the current time, which keeps the row out of
     * FIND_KEEPALIVE_SESSION until the interval passes again.
     */
    private static final String SET_KEEPALIVE_SESSION = "UPDATE {0} SET keepingalive=''N'', keepalive=? WHERE session_id=?";

    /**
     * Maps supplier code to SessionPool. The map is synchronized, but check-then-create still
     * needs getInstanceSync to stop two pools being built for one supplier.
     */
    private static Map pools = Collections.synchronizedMap(new HashMap()); // Supplier code to SessionPool map

    /**
     * Each pool owns one reaper and one phoenix. Both are started in the constructor and share the
     * pool's table through the enclosing instance.
     */
    private Reaper reaper = null;
    private Phoenix phoenix = null;

    static boolean flagged = false;

    /**
     * Both background threads start as soon as a pool is built, so each new supplier gets its own
     * pair of threads.
     */
    private SessionPool(ConfigurationCluster config) {

        reaper = new Reaper(config);
        reaper.start();

        phoenix = new Phoenix(config);
        phoenix.start();

    }

    /**
     * Runs under the class lock and re-checks the map, so two callers that both missed in
     * getInstance cannot each build a pool and start a second pair of threads. An existing pool
     * gets the new configuration instead.
     */
    private synchronized static SessionPool getInstanceSync(ConfigurationCluster config) {

        String supplier = config.getSupplier();
        SessionPool pool = (SessionPool) pools.get(supplier);

        if (pool == null) {
            pool = new SessionPool(config);
            pools.put(supplier, pool);
        } else {
            pool.setConfiguration(config);
        }

        return pool;

    }

    /**
     * Takes the fast path without the class lock when the pool already exists. In both paths the
     * threads of an existing pool are switched to the configuration passed in.
     */
    public static SessionPool getInstance(ConfigurationCluster config) {

        String supplier = config.getSupplier();
        SessionPool pool = (SessionPool) pools.get(supplier);

        if (pool != null) {
            pool.setConfiguration(config);
            return pool;
        } else {
            return (SessionPool.getInstanceSync(config));
        }

    }

    /**
     * Swaps the configuration that the threads read on their next cycle. Their config fields are
     * volatile, so the threads see the change without locking.
     */
    private void setConfiguration(ConfigurationCluster config) {

        if (reaper != null) {
            reaper.setConfiguation(config);
        }

        if (phoenix != null) {
            phoenix.setConfiguation(config);
        }

    }

    /**
     * Stops keep-alives and only sets the reaper's close flag. The reaper thread keeps running
     * and, on each following cycle, sends close requests for and deletes every session in each
     * configured pool, until start() clears the flag.
     */
    public void close() {
        phoenix.stop();
        reaper.close();
    }

    /**
     * Interrupts any sleeping thread so that its loop sees running=false and ends.
     */
    public void stop() { // Stop threads
        reaper.stop();
        phoenix.stop();
    }

    /**
     * Each start() only creates a new thread if that thread is not already running. Reaper.start
     * also clears the close flag set by close().
     */
    public void start() { // Start threads
        reaper.start();
        phoenix.start();
    }

    /**
     * Fills {0} with the table name in one of the SQL templates.
     */
    private String getStatement(String statement, String table) {
        Object[] args = new Object[1];
        args[0] = table;
        return MessageFormat.format(statement, args);
    }

    /**
     * Fills {0} and {1}. CREATE_SESSION uses this form with the table name passed twice.
     */
    private String getStatement(String statement, String table, String arg) {
        Object[] args = new Object[2];
        args[0] = table;
        args[1] = arg;
        return MessageFormat.format(statement, args);
    }


    /**
     * Get previous session with given ID from pool.
     *
     * @param connection
     *            Connection to make session for.
     * @param request
     *            First message from client which caused session to be created.
     * @param pool
     *            Code of pool this session is taken from.
     * @param client
     *            Client requesting session access.
     * @param session
     *            Session id for client to re-use.
     * @return Session object for given id from pool.
     * @throws SessionException
     *             if the session id is expired, recycled or invalid.
     */
    public Session getSession(ConnectionCluster connection, MessageWrapper request,
            String pool, String client, String session)
        throws SQLException, SessionException {

        // Reuses a session id the client already holds. Each round first tries USE_SESSION1; if
        // that succeeds, it reads the stored document and returns. If that fails but USE_SESSION2
        // succeeds, the row exists but is being kept alive, so the method waits 3 seconds and
        // tries again. After five such rounds it gives up.
        if (debug) {
            cat.debug("Attempting to re-use existing session. pool=" + pool + ", client=" + client + ", session=" + session);
        }

        ConfigurationCluster config = (ConfigurationCluster) connection.getConfiguration();

        String url = config.getDatabaseURL();
        String table = config.getDatabaseTable();

        long timestamp = System.currentTimeMillis();
        // A session string that is not a number makes parseLong throw NumberFormatException before
        // any database work starts.
        long sessionID = Long.parseLong(session);

        jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);
        // Each public entry point opens its own connection and disconnects it in a finally block,
        // so the private helpers always run on a connection the caller owns.
        database._connect(true);

        try {

            // A keep-alive in progress holds keepingalive='Y' while the phoenix thread calls the
            // supplier. Five rounds of 3 seconds give it up to about 15 seconds to finish.
            for (int i = 0; i < 5; i++) {

                String updateSql = this.getStatement(USE_SESSION1, table);
                PreparedStatement update = null;

                try {
                    update = database._prepareStatement(updateSql);
                    update.setTimestamp(1, new Timestamp(timestamp));
                    // The same value is written to both lastused and keepalive, so a reused
                    // session also restarts its keep-alive interval.
                    update.setTimestamp(2, new Timestamp(timestamp));
                    update.setLong(3, sessionID);

                    if (update.executeUpdate() > 0) {
                        Document document = this.readSessionDocument(database, table, sessionID);
                        // readSessionDocument returns null if the row vanished or its XML could
                        // not be parsed, and in that case the Session is built with a null
                        // document.
                        return (new Session(pool, client, sessionID, document));
                    }

                } finally {

                    if (update != null) {
                        update.close();
                    }

                }

                updateSql = this.getStatement(USE_SESSION2, table);
                update = null;

                try {
                    update = database._prepareStatement(updateSql);
                    update.setTimestamp(1, new Timestamp(timestamp));
                    update.setTimestamp(2, new Timestamp(timestamp));
                    update.setLong(3, sessionID);

                    // Zero rows here means the id no longer exists or is marked closing, so
                    // waiting would not help.
                    if (update.executeUpdate() == 0) {
                        throw new SessionException("Unable to use existing session " + session
                                + ", it may be expired, recycled or invalid.");
                    }

                } finally {

                    if (update != null) {
                        update.close();
                    }

                }

                // An interrupt only shortens this wait and the loop carries on with the next
                // round.
                try {
                    Thread.sleep(3000L); // sleep for 3 seconds
                } catch (InterruptedException ignore) {
                }

            }

            // Reached only when all five rounds found the row still being kept alive.
            throw new SessionException("Unable to use existing session " + session
                    + ", it may be expired, recycled or invalid.");

        } finally {
            database.disconnect();
        }

    }

    /**
     * Open new session for client from pool.
     *
     * @param connection
     *
     * @param request
     *            First message from client which caused session to be created.
     * @param pool
     *            Code of pool to open session for.
     * @param client
     *            Client requesting session access.
     * @return New session object.
     * @throws SessionException
     *             if no session could be created or the session pool is full.
     */
    public Session getSession(ConnectionCluster connection, MessageWrapper request,
            String pool, String client)
        throws SQLException, SessionException {

        if (debug) {
            cat.debug("Attempting to create new session. pool=" + pool + ", client=" + client);
        }

        // The order of attempts is: a free session of this pool and client, then a new row under
        // the pool limit, then stealing the oldest idle session. Each step runs only if the one
        // before found nothing.
        ConfigurationCluster config = (ConfigurationCluster) connection.getConfiguration();

        String url = config.getDatabaseURL();
        String table = config.getDatabaseTable();

        jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);
        database._connect(true);

        try {

            // Returns -1 when no free row could be claimed, or the id of a row this node has just
            // marked in use.
            long session = this.findFreeSession(database, table, pool, client);

            if (session > -1) {

                Document document = this.readSessionDocument(database, table, session);
                return new Session(pool, client, session, document);

            }

            // A size of 0 is taken to mean the pool is not configured, and the request is refused
            // before any row is inserted.
            int limit = config.getPoolSize(pool);

            if (limit == 0) {
                throw new SessionException("Client requested non-existing session pool " + pool);
            }

            // The row is inserted before the supplier session is opened, so the slot counts
            // against the limit while createSession runs.
            session = this.makeNewSession(database, table, limit, pool, client);

            if (session > -1) {

                try {

                    // A null document and a thrown exception both fall through to the delete
                    // below. A failed attempt therefore does not leave a reserved slot in the
                    // table.
                    Document document = connection.createSession(request);

                    if (document != null) {

                        // If this write fails it throws, and the row is left in the table. Only
                        // the path through the catch block deletes it.
                        this.writeSessionDocument(database, table, session, document);

                        return new Session(pool, client, session, document);

                    }

                } catch (Exception error) {

                    cat.error("Error creating new session for " + pool + " " + client + ": " + error.getMessage());
                    cat.debug(error.getMessage(), error);

                }

                this.deleteSession(database, table, session);

                throw new SessionException("Unable to create new session for " + pool + " " + client);

            }

            // The steal timeout is passed on in milliseconds; stealOldSession1 returns -1 without
            // querying when it is 0.
            long steal = config.getStealTimeout();
            session = this.stealOldSession1(database, table, steal, pool, client);

            if (session > -1) {

                cat.debug("Stealing existing session " + session + " from pool " + pool);

                long newsession = -1;

                try {

                    // The old session is closed at the supplier before a replacement is created,
                    // which keeps the supplier-side count within the limit.
                    Document old = this.readSessionDocument(database, table, session);
                    connection.closeSession(old, request);

                    Document document = connection.createSession(request);

                    if (document != null) {

                        // Inserts the replacement row without checking the pool limit, because the
                        // old row is deleted in the same call. That gives the new session id.
                        newsession = this.stealOldSession2(database, table, session, limit, pool, client);

                        cat.debug("Inserting new session " + newsession + " in place of existing session " + session + "in pool " + pool);

                        this.writeSessionDocument(database, table, newsession, document);

                        return new Session(pool, client, newsession, document);

                    }

                } catch (Exception error) {

                    cat.error("Error creating new session for " + pool + " " + client + " in place of old session " + session + ": " + error.getMessage());
                    cat.debug(error.getMessage(), error);

                }

                // After a failure both rows are removed, so the claimed old row and any
                // replacement row do not stay marked closing or in use.
                if (newsession > -1) {
                    this.deleteSession(database, table, newsession);
                }
                this.deleteSession(database, table, session);

                throw new SessionException("Error creating new session for " + pool + " " + client + " in place of old session " + session);

            }

            // Reached when the pool is at its limit and no session has been idle longer than the
            // steal timeout.
            throw new SessionException("Unable to create new session for " + pool + " " + client + ". Session pool is full!");

        } finally {
            database.disconnect();
        }

    }

    /**
     * Public form of deleteSession that opens its own connection. Failures, including a failed
     * connect, are only logged, so a caller never sees an exception.
     */
    public void deleteSession(ConnectionCluster connection, long sessionID) {

        ConfigurationCluster config = (ConfigurationCluster) connection.getConfiguration();

        String url = config.getDatabaseURL();
        String table = config.getDatabaseTable();

        jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);

        try {
            database._connect(true);
            this.deleteSession(database, table, sessionID);

        } catch (Exception e) {
            cat.error("Unable to delete session " + sessionID + " from pool.");

        } finally {
            database.disconnect();
        }

    }

    /**
     * Release session back to pool for use by other clients.
     *
     * @param connection
     * @param request
     *            Client request which caused this session to be terminate.
     * @param pool
     *            Code of pool session is being released to.
     * @param client
     *            Client who owned session.
     * @param session
     *            Session ID for client.
     */
    public void releaseSession(ConnectionCluster connection, MessageWrapper request, String pool, String client, long session)
        throws SQLException {

        // Clears inuse so that findFreeSession can hand the row to the next client. A row marked
        // closing is left untouched.
        ConfigurationCluster config = (ConfigurationCluster) connection.getConfiguration();

        String url = config.getDatabaseURL();
        String table = config.getDatabaseTable();

        jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);
        database._connect(true);

        try {

            String updateSql = this.getStatement(RELEASE_SESSION, table);
            PreparedStatement update = null;

            try {
                update = database._prepareStatement(updateSql);
                update.setLong(1, session);

                if (cat.isDebugEnabled()) {
                    cat.debug("Releasing session using statement " + update);
                }

                // Zero rows means the row was deleted or marked closing after the client got it,
                // for example by the reaper or a steal. This is only logged.
                if (update.executeUpdate() < 1) {
                    cat.warn("Unable to release session " + session + ", it may be expired, stolen or invalid!");
                }

            } finally {

                if (update != null) {
                    update.close();
                }

            }

        } finally {
            database.disconnect();
        }

    }

    /**
     * Walks the free rows for this pool and client and tries to claim each one with
     * GRAB_FREE_SESSION. The first success is returned. If every candidate was taken by another
     * node first, the method runs the query again. It returns -1 once the query finds no rows.
     */
    private long findFreeSession(jdbcWrapper database, String table, String pool, String client)
        throws SQLException {

        String selectSql = this.getStatement(FIND_FREE_SESSION, table);
        boolean found = false;

        PreparedStatement select = null;

        try {
            select = database._prepareStatement(selectSql);
            select.setString(1, pool);
            select.setString(2, client);

            ResultSet result = select.executeQuery();

            // No candidates at all ends the search with -1 and no retry, so the recursion below
            // only continues while rows are being found.
            if (!result.next()) {
                return -1;
            }

            do {

                found = true;
                long session = result.getLong("session_id");

                if (cat.isDebugEnabled()) {
                    cat.debug("Found existing, free session " + session);
                }

                String updateSql = this.getStatement(GRAB_FREE_SESSION, table);
                PreparedStatement update = null;

                try {
                    update = database._prepareStatement(updateSql);
                    update.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
                    update.setLong(2, session);

                    // One row updated means this node now owns the session. Zero rows means
                    // another node claimed it between the select and the update.
                    if (update.executeUpdate() > 0) {
                        return session;
                    }

                } finally {

                    if (update != null) {
                        update.close();
                    }

                }

            } while (result.next());

        } finally {

            if (select != null) {
                select.close();
            }

        }

        // found is true here only if every candidate was lost to another node. The fresh query
        // sees the current state, and the recursion ends when no free rows remain.
        if (found) {
            return this.findFreeSession(database, table, pool, client); // try again straight away
        } else {
            return -1;
        }

    }

    /**
     * Inserts a new in-use row only while the pool holds fewer than limit rows. It returns the
     * generated id, or -1 when the pool is full or the id cannot be read.
     */
    private long makeNewSession(jdbcWrapper database, String table, int limit, String pool, String client)
        throws SQLException {

        String insertSql = this.getStatement(CREATE_SESSION, table, table);
        PreparedStatement insert = null;

        try {

            long now = System.currentTimeMillis();

            insert = database._prepareStatement(insertSql);
            insert.setString(1, pool);
            insert.setString(2, client);
            insert.setTimestamp(3, new Timestamp(now));
            insert.setTimestamp(4, new Timestamp(now));
            insert.setString(5, pool);
            // Parameter 6 is the HAVING COUNT(*) < ? bound. Parameter 5 restricts the count to
            // this pool's rows.
            insert.setLong(6, limit);

            if (insert.executeUpdate() > 0) {
                return (this.getSessionID(insert, database));
            } else {
                return (-1);
            }

        } finally {

            // Errors from closing the statement are ignored. getSessionID may already have closed
            // it on the Oracle path.
            try {

                if (insert != null) {
                    insert.close();
                }

            } catch (Throwable ignored) {
            }

        }

    }

    /**
     * Finds the oldest session of the pool whose lastused is older than limit milliseconds, and
     * claims it by marking it closing. It returns the id, or -1 when none qualifies or limit is 0.
     */
    private long stealOldSession1(jdbcWrapper database, String table, long limit, String pool, String client)
        throws SQLException {

        if (limit == 0) {
            return -1;
        }

        // For example, a limit of 600000 ms at time T makes only sessions last used before T minus
        // 10 minutes eligible.
        long timestamp = System.currentTimeMillis() - limit;

        String selectSql = this.getStatement(FIND_OLD_SESSION, table);
        PreparedStatement select = null;
        ResultSet result = null;

        long session; // Old session id

        try {
            select = database._prepareStatement(selectSql);
            select.setString(1, pool);
            select.setTimestamp(2, new Timestamp(timestamp));

            result = select.executeQuery();

            // An empty result ends the search. Only the first, oldest row is tried on each pass.
            if (!result.next()) {
                return -1;
            }

            session = result.getLong("session_id");

        } finally {

            if (result != null) {
                result.close();
            }

            if (select != null) {
                select.close();
            }

        }

        String updateSql = this.getStatement(CLOSE_EXPIRED_SESSION, table);
        PreparedStatement update = null;

        try {

            update = database._prepareStatement(updateSql);
            update.setLong(1, session);
            update.setTimestamp(2, new Timestamp(timestamp));

            // The update repeats the lastused check, so a row touched since the select is not
            // claimed and the search is repeated.
            if (update.executeUpdate() != 0) {
                return session;
            }

            update.close();
            update = null;

            // Recursion continues only while some qualifying row keeps being claimed by another
            // node first.
            return this.stealOldSession1(database, table, limit, pool, client); // Try again

        } finally {

            if (update != null) {
                update.close();
            }

        }

    }

    /**
     * Inserts the replacement in-use row and, in the finally block, deletes the old row whether or
     * not the insert worked. It returns the new id or -1.
     */
    private long stealOldSession2(jdbcWrapper database, String table, long session, long limit, String pool, String client)
        throws SQLException {

        long now = System.currentTimeMillis();

        String inesertSql = this.getStatement(INSERT_SESSION, table);
        PreparedStatement insert = null;

        try {

            insert = database._prepareStatement(inesertSql);
            insert.setString(1, pool);
            insert.setString(2, client);
            insert.setTimestamp(3, new Timestamp(now));
            insert.setTimestamp(4, new Timestamp(now));

            // This INSERT has no pool-limit check, unlike CREATE_SESSION.
            if (insert.executeUpdate() > 0) {
                return (this.getSessionID(insert, database));
            } else {
                return (-1);
            }

        } finally {

            if (insert != null) {
                insert.close();
            }

            // Runs even when the insert throws, so the claimed old row is removed on every path.
            this.deleteSession(database, table, session);

        }

    }

    /**
     * Deletes a row by id. SQL errors and missing rows are logged, not thrown, so cleanup on error
     * paths never masks the first exception.
     */
    private void deleteSession(jdbcWrapper database, String table, long session) {

        try {

            String deleteSql = this.getStatement(DELETE_EXPIRED_SESSION, table);
            PreparedStatement delete = null;

            try {
                delete = database._prepareStatement(deleteSql);
                delete.setLong(1, session);

                if (delete.executeUpdate() == 0) {
                    cat.error("Unable to delete stolen session " + session + " from pool.");
                }

            } finally {

                if (delete != null) {
                    delete.close();
                }

            }

        } catch (SQLException error) {

            cat.error("Unable to remove stolen session " + session + " from pool: " + error.getMessage());
            cat.debug(error.getMessage(), error);

        }

    }

    /**
     * Serialises the DOM to XML and stores it in the document column. A missing row, or a
     * serialisation failure, is reported as SessionException.
     */
    private void writeSessionDocument(jdbcWrapper database, String table, long session, Document doc)
        throws SQLException, SessionException {

        try {

            // The XML text is bound with setString.
            String xml = DOMUtilities.serialise(doc);
            String updateSql = this.getStatement(WRITE_SESSION, table);
            PreparedStatement update = null;

            try {
                update = database._prepareStatement(updateSql);
                update.setString(1, xml);
                update.setLong(2, session);

                if (update.executeUpdate() == 0) {
                    throw new SessionException("Unable to update session document for session " + session);
                }

            } finally {

                if (update != null) {
                    update.close();
                }

            }

        } catch (IOException error) {
            throw new SessionException("Unable to serialise session document for session " + session + ": " + error.getMessage());
        } catch (TransformerException error) {
            throw new SessionException("Unable to serialise session document for session " + session + ": " + error.getMessage());
        }

    }


    /**
     * Returns the parsed session document, or null when the row is missing or its XML cannot be
     * parsed. In the second case the row is also deleted, so a corrupt session is not handed out
     * again.
     */
    private Document readSessionDocument(jdbcWrapper database, String table, long session)
        throws SQLException {

        String selectSql = this.getStatement(READ_SESSION, table);
        PreparedStatement select = null;
        ResultSet result = null;

        try {
            select = database._prepareStatement(selectSql);
            select.setLong(1, session);

            result = select.executeQuery();

            // A missing row returns null without a delete, since there is nothing to remove.
            if (!result.next()) {

                cat.error("Session " + session + " not found in session pool.");

                return (null);

            }

            Clob clob = result.getClob("document");
            Reader reader = clob.getCharacterStream();

            // Throwable is caught so that any parse failure, including one caused by an empty
            // column, leads to the row being deleted below.
            try {
                return DOMUtilities.parse(reader, null);
            } catch (Throwable error) {
                cat.error("Session document for session " + session + " is corrupt - removing it!");
                cat.debug(error.getMessage(), error);
            }

        } finally {

            if (result != null) {
                result.close();
            }

            if (select != null) {
                select.close();
            }

        }

        // Reached only after a parse failure. The statement and result set are already closed by
        // the finally block above.
        this.deleteSession(database, table, session);

        return null;

    }

    /**
     * Reads the document column as raw text rather than a DOM. It returns null when the row is
     * missing or the CLOB cannot be read.
     */
    private String readSessionString(jdbcWrapper database, String table, int session)
        throws SQLException {

        String selectSql = this.getStatement(READ_SESSION, table);
        PreparedStatement select = null;
        ResultSet result = null;

        try {

            select = database._prepareStatement(selectSql);
            select.setLong(1, session);

            result = select.executeQuery();

            if (!result.next()) {

                cat.error("Session " + session + " not found in session pool.");
                return null;

            }

            try {

                Clob clob = result.getClob("document");
                Reader reader = clob.getCharacterStream();
                StringWriter writer = new StringWriter();

                int read;
                char[] buffer = new char[1024];

                // Copies the stream in chunks of up to 1024 characters and stops when read returns
                // -1 at the end of the stream.
                while ((read = reader.read(buffer, 0, 1024)) > 0) {
                    writer.write(buffer, 0, read);
                }

                return writer.toString();

            } catch (IOException error) {

                cat.error("Error reading session document CLOB from " + table + ": " + error.getMessage());
                cat.debug(error.getMessage(), error);

                return null;

            }

        } finally {

            if (result != null) {
                result.close();
            }

            if (select != null) {
                select.close();
            }

        }

    }

    /**
     * Returns the id the database generated for the row just inserted by ps, or -1 when it cannot
     * be read. Every error is caught, so callers only have to test for -1.
     */
    private long getSessionID(PreparedStatement ps, jdbcWrapper database) {

        // -
        // - Insert will have created a new session and given it a unique
        // - auto-generated session id. We need to get this id so we can return
        // - it to the client (so the client can re-use the session when
        // - creating future Messages).
        // -
        // - Most database drivers will make this simple by simply allowing us
        // - to get the generated keys from the Statement.
        // - A well-written database driver should support generated keys -
        // - if not, you'll have to write your own code here to read the
        // - session id (by using a trigger to generate it and then select it
        // - from the table).
        // -

        // if Oracle - getGeneratedKeys does not work as expected

        if (database instanceof OracleJdbcWrapper) {

            ResultSet rs = null;
            PreparedStatement sqlStatement = null;
            try {

                // The insert statement is closed first on this path. The id is read from the
                // sequence's currval, which reflects the value this connection's insert drew.
                ps.close();

                long sessionID = -1;
                // currval is per session in Oracle, so this query must run on the same connection
                // as the insert.
                String sql = "SELECT increment_session_id.currval FROM dual";
                sqlStatement = database._prepareStatement(sql);
                rs = sqlStatement.executeQuery();

                if (rs.next()) {

                    sessionID = rs.getLong(1);

                    if (cat.isDebugEnabled()) {
                        cat.debug("Returning auto-generated session ID " + sessionID);
                    }

                    return sessionID;
                } else {
                    cat.debug("No auto-generated session ID returned after insert.");
                    return -1;
                }

            } catch (Throwable error) {

                if (debug) {
                    cat.debug("Could not determine session ID after table insert: " + error.getMessage(), error);
                }

                return -1;

            } finally {

                try {
                    if (rs != null) {
                        rs.close();
                    }
                    if (sqlStatement != null) {
                        sqlStatement.close();
                    }
                } catch (Throwable ignore) {
                }

            }
        } else { // not Oracle

            ResultSet rs = null;

            try {

                // Uses the JDBC generated-keys result of the insert and reads only the first
                // column of the first row.
                rs = ps.getGeneratedKeys();
                long sessionID = -1;

                if (rs.next()) {
                    sessionID = rs.getLong(1); // Assume result one cell
                    cat.debug("Returning auto-generated session ID " + sessionID);
                    return sessionID;
                } else {
                    cat.debug("No auto-generated session ID returned after insert.");
                    return -1;
                }

            } catch (Throwable error) {

                if (debug) {
                    cat.debug("Could not determine session ID after table insert: " + error.getMessage(), error);
                }

                return -1;

            } finally {

                try {

                    if (rs != null) {
                        rs.close();
                    }

                } catch (Throwable ignore) {
                }

            }

        }

    }

    /**
     * Keep-alive thread for one supplier. Each cycle claims sessions that are due, sends the
     * supplier a request built from the stored session document, and then either records a new
     * keep-alive time or deletes the session when the supplier reports it gone.
     */
    private class Phoenix implements Runnable {

        private Thread thread = null;
        /**
         * Volatile so that stop(), called from another thread, ends the run loop after its current
         * cycle.
         */
        private volatile boolean running = false;
        /**
         * Replaced by SessionPool.setConfiguration while the thread runs. Each method reads it
         * afresh, so settings change between cycles without a restart.
         */
        private volatile ConfigurationCluster config;

        /**
         * Create a phoenix thread.
         *
         * @param config
         *            supplier configuration.
         */
        public Phoenix(ConfigurationCluster config) {
            this.config = config;
        }

        public void setConfiguation(ConfigurationCluster config) {
            this.config = config;
        }

        /**
         * Synchronized together with stop(), so a start and a stop cannot interleave while thread
         * is being replaced. A second start while running does nothing.
         */
        public synchronized void start() {

            cat.debug("Session phoenix thread started for " + config.getSupplier());

            if (!this.running) {

                this.running = true;

                this.thread = new Thread(this);
                this.thread.start();

            }

        }

        /**
         * Clearing running before the interrupt means a thread woken from sleep sees the flag and
         * leaves its loop.
         */
        public synchronized void stop() {

            cat.debug("Session phoenix thread stopped for " + config.getSupplier());

            this.running = false;

            if (this.thread != null) {

                this.thread.interrupt();
                this.thread = null;

            }

        }

        /**
         * Claims one session that is due for a keep-alive by setting keepingalive='Y'. It retries
         * when another node wins the row, and returns -1 when nothing is due.
         */
        private long findKeepAliveSession(jdbcWrapper database, String table, long interval, long timeout)
            throws SQLException {

            long now = System.currentTimeMillis();
            String selectSql = SessionPool.this.getStatement(FIND_KEEPALIVE_SESSION, table);
            PreparedStatement select = null;
            ResultSet result = null;

            long session; // Old session id

            try {
                select = database._prepareStatement(selectSql);
                // For example, with an interval of 300000 ms and a timeout of 1800000 ms, a row
                // qualifies when its keepalive is between 30 and 5 minutes old.
                select.setTimestamp(1, new Timestamp(now - interval));
                select.setTimestamp(2, new Timestamp(now - timeout));

                result = select.executeQuery();

                if (!result.next()) {
                    return -1;
                }

                session = result.getLong("session_id");

            } finally {

                if (result != null) {
                    result.close();
                }

                if (select != null) {
                    select.close();
                }

            }

            // The same bounds are repeated in the update, so a row that was re-stamped or claimed
            // in the meantime is not taken.
            String updateSql = SessionPool.this.getStatement(GRAB_KEEPALIVE_SESSION, table);
            PreparedStatement update = null;

            try {
                update = database._prepareStatement(updateSql);
                update.setLong(1, session);
                update.setTimestamp(2, new Timestamp(now - interval));
                update.setTimestamp(3, new Timestamp(now - timeout));

                // A claimed row is skipped by getSession's first update until setSessionKeepalive
                // clears the flag.
                if (update.executeUpdate() != 0) {
                    return session;
                }

                update.close();
                update = null;

                // Runs the query again from the start. The recursion ends when the select finds
                // nothing due.
                return this.findKeepAliveSession(database, table, interval, timeout); // Try again

            } finally {

                if (update != null) {
                    update.close();
                }

            }

        }

        /**
         * Applies the stylesheet to a whole document and returns the resulting Document. Any
         * failure is logged and returned as null.
         */
        private Document transform(Document document, Templates xsl) {

            try {

                Transformer transformer = xsl.newTransformer();

                DOMSource source = new DOMSource(document);
                DOMResult result = new DOMResult();

                transformer.transform(source, result);

                // A DOMResult created without a node gets a new Document from the transformer;
                // otherwise the owner document of the returned node is used.
                Node node = result.getNode();
                if (node instanceof Document) {
                    return (Document) node;
                } else {
                    return node.getOwnerDocument();
                }

            } catch (Throwable error) {

                new StringBuffer();
                cat.error("Error transforming document : " + error.getMessage());
                cat.debug(error.getMessage(), error);

                return null;

            }

        }

        /**
         * Builds the keep-alive request by transforming the stored session document. It returns
         * null when no keep-alive stylesheet is configured or the read fails.
         */
        private Document getSessionKeepAliveRequest(jdbcWrapper database, String table, long session) {

            try {

                Templates xsl = this.config.getKeepAliveTemplates();

                if (xsl == null) {

                    cat.debug("SessionConnection does not have a session keep-alive stylesheet - unable to keep session " + session + " alive.");

                    return (null);

                }

                Document document = SessionPool.this.readSessionDocument(database, table, session);

                // readSessionDocument may return null, and the null document is passed to the
                // transformer, whose failure transform() turns into null.
                return SessionPool.Phoenix.this.transform(document, xsl);

            } catch (SQLException error) {

                cat.error("Unable to read session document for " + this.config.getSupplier() + "'s session " + session + ": " + error.getMessage());
                cat.debug(error.getMessage(), error);

                return null;

            }

        }

        /**
         * Parses the supplier endpoint from the configuration. It returns null and logs when the
         * URL is malformed, which callers treat as unable to send.
         */
        private URL getSupplierURL() {

             // Get supplier's endpoint
            String urlstr = this.config.getURL(null);
            int timeout = this.config.getTimeout(null);

            try {

                return SecurityBeanRuntime.getInstance().newURL(urlstr);

            } catch (MalformedURLException error) {

                cat.error("Configuration error: Endpoint URL " + urlstr + " configured for supplier " + this.config.getSupplier() + " is invalid!");

                return (null);

            }

        }

        /**
         * Reports a failed session when the first Errors/Error element of the transformed response
         * contains any configured reconnect-trigger text. A response with no such element counts
         * as success.
         */
        private boolean sessionFailed(Document response) {

            Element root = response.getDocumentElement();
            NodeList nodes = MelsaNiaXPathAPI.selectNodeList(root, "Errors/Error");

            if ((nodes == null) || (nodes.getLength() == 0)) {
                return (false);
            }

            // Only the first error is checked. For example, with a trigger "expired", the text
            // "Session expired" matches.
            Element message = (Element) nodes.item(0);
            String text = DOMUtilities.getTextContent(message);

            String[] reconnectTriggers = this.config.getReconnectTriggers();
            for (int i = 0; i < reconnectTriggers.length; i++) {

                if (text.indexOf(reconnectTriggers[i]) > -1) {
                    return true;
                }

            }

            return false;

        }

        /**
         * Returns false only when the supplier answered and its transformed response matched a
         * reconnect trigger. Every other outcome, including a missing stylesheet, a bad URL or a
         * send error, returns true, so the session is kept.
         */
        private boolean pingSupplierSession(jdbcWrapper database, String table, long session) {

            // Build session-keep-alive request
            Document request = this.getSessionKeepAliveRequest(database, table, session);

            // Without a request nothing can be sent, and true keeps the session rather than
            // deleting it on missing configuration.
            if (request == null) {
                return (true); // Unable to send keep-alive request to supplier
            }

            URL url = this.getSupplierURL();

            if (url == null) {
                return (true);
            }

            // The message client is set up with the endpoint and, when configured, a SOAP action
            // before anything is sent.
            MessageClientInterface client = this.config.getMessageClient(null);

            client.setURL(url);

            // SOAP Supplier?
            String action = this.config.getKeepAliveSOAPAction();
            if (action != null) {
                client.setSOAPAction(action);
            }

            // Get configuration for whether message logging is enabled.
            MessageLogger logger = MessageLogger.getInstance();
            boolean log = this.config.getSessionLogging();
            String supplier = this.config.getSupplier();

            try {

                // Log session keep-alive request
                if (log) {
                    // The session id is cast to int for the logger.
                    logger.log(supplier, "SessionKeepAlive", "request_", (int) session, "XML", request);
                }

                Document response = null;

                int connTimeout = this.config.getConnectTimeout();
                int readTimeout = this.config.getTimeout(null);

                Element root = request.getDocumentElement();

                // A root element named Envelope is sent as-is with sendEnvelope. Any other root
                // goes through sendMessage.
                if (!root.getLocalName().equals("Envelope")) {
                    response = client.sendMessage(url, request, null, connTimeout, readTimeout);
                } else {
                    response = client.sendEnvelope(url, request, null, connTimeout, readTimeout);
                }

                // Log session keep-alive response
                if (log) {
                    logger.log(supplier, "SessionKeepAlive", "response_", (int) session, "XML", response);
                }

                // Check if it was a failure.
                Templates xsl = this.config.getKeepAliveResponseTemplates();

                // With no response stylesheet the reply cannot be checked, so the session is
                // treated as still alive.
                if (xsl == null) {
                    return (true);
                }

                response = transform(response, xsl);

                // sessionFailed returns true for a dead session, so it is negated to give the
                // keep-session result.
                return (!this.sessionFailed(response));

            } catch (Exception error) {
                // There was a temporarry problem with the MessageClient
                cat.error("Error sending session keep-alive request for session " + session + " to " + this.config.getSupplier());
                cat.debug(error.getMessage(), error);
                // Send errors are treated as temporary and keep the session.
                return true;

            }


        }

        /**
         * Records a successful keep-alive by stamping keepalive with the current time and clearing
         * the keepingalive claim. Failures are only logged.
         */
        private void setSessionKeepalive(jdbcWrapper database, String table, long session) {

            try {

                long timestamp = System.currentTimeMillis();
                String updateSql = SessionPool.this.getStatement(SET_KEEPALIVE_SESSION, table);
                PreparedStatement update = null;

                try {
                    update = database._prepareStatement(updateSql);
                    // After this stamp the row stays out of FIND_KEEPALIVE_SESSION until a full
                    // interval has passed, which ends the loop in keepAliveSessions.
                    update.setTimestamp(1, new Timestamp(timestamp));
                    update.setLong(2, session);

                    if (update.executeUpdate() == 0) {
                        cat.error("Unable to update keep-alive flag for session " + session);
                    }

                } finally {

                    if (update != null) {
                        update.close();
                    }

                }

            } catch (SQLException error) {

                cat.error("Unable to update keep-alive flag for  session " + session + ": " + error.getMessage());
                cat.debug(error.getMessage(), error);

            }

        }


        /**
         * Deletes a session the supplier no longer accepts. SQL errors and missing rows are only
         * logged.
         */
        private void deleteExpiredSession(jdbcWrapper database, String table, long session) {

            try {

                String deleteSql = SessionPool.this.getStatement(DELETE_EXPIRED_SESSION, table);
                PreparedStatement delete = null;

                try {
                    delete = database._prepareStatement(deleteSql);
                    delete.setLong(1, session);

                    if (delete.executeUpdate() == 0) {
                        cat.error("Unable to remove expired session " + session + " from pool.");
                    }

                } finally {

                    if (delete != null) {
                        delete.close();
                    }

                }

            } catch (SQLException error) {

                cat.error("Unable to remove expired session " + session + " from pool: " + error.getMessage());
                cat.debug(error.getMessage(), error);

            }

        }

        /**
         * Runs one keep-alive pass over the supplier's table. It claims due sessions one at a time
         * until none are left, and disconnects in the finally block even after an SQL error.
         */
        private void keepAliveSessions() {

            String url = this.config.getDatabaseURL(); // Get supplier's session pool
            String table = this.config.getDatabaseTable();
            long interval = this.config.getKeepAliveInterval();
            long timeout = this.config.getCloseTimeout();
            jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);

            try {

                database._connect(true);

                // The first claim is made before the loop so that an empty pass can be logged
                // once.
                long session = findKeepAliveSession(database, table, interval, timeout);

                if (debug && (session == -1)) {
                    cat.debug("Session phoenix thread has no sessions to keep alive for supplier " + this.config.getSupplier());
                }

                // Each iteration either re-stamps or deletes the claimed row, so it leaves the set
                // of due sessions and the next query moves on.
                for (; session > -1; session = findKeepAliveSession(database, table, interval, timeout)) {

                    cat.debug("Session phoenix thread sending keepalive request for supplier " + this.config.getSupplier() + " session " + session);

                    if (this.pingSupplierSession(database, table, session)) {

                        this.setSessionKeepalive(database, table, session);
                        cat.debug("Sent keep-alive request for session " + session + " for supplier " + this.config.getSupplier());

                    } else {

                        // The session is deleted locally because the supplier reported it as dead.
                        this.deleteExpiredSession(database, table, session);
                        cat.error("Keep-alive request failed for session " + session + " for supplier " + this.config.getSupplier()
                                + " - removed session from pool! Your keep-alive timeout setting is probably to short.");

                    }

                }

            } catch (SQLException error) {

                cat.error("Error in session keep-alive thread for supplier " + this.config.getSupplier() + ": " + error.getMessage());
                cat.debug(error.getMessage(), error);

                return;

            } finally {
                database.disconnect();
            }

        }

        /**
         * Loops until stop(). A keep-alive pass runs only when the interval is positive, and the
         * thread then sleeps between passes.
         */
        public void run() {

            while (this.running) {

                if (this.config.getKeepAliveInterval() > 0) {
                    this.keepAliveSessions();
                }

                try {
                    // The frequency is in seconds with a floor of 10. For example, a setting of 5
                    // sleeps 10000 ms, and a setting of 60 sleeps 60000 ms.
                    int time = this.config.getKeepAliveFrequency();
                    if (time < 10) {
                        time = 10;
                    }
                    // stop() interrupts this sleep, and the loop then sees running=false.
                    Thread.sleep(time * 1000);
                } catch (InterruptedException ignore) {
                }

            }

            cat.info("Session phoenix thread for supplier " + this.config.getSupplier() + " stopped!");

        }

    }

    /**
     * Cleanup thread for one supplier. Each cycle claims sessions that are past the close timeout,
     * or every session once close() was called, sends the supplier a close request and deletes the
     * rows.
     */
    private class Reaper implements Runnable {

        private Thread thread = null;
        private volatile boolean running = false;
        /**
         * Set by close() and cleared by start() or open(). While true, every cycle closes all
         * sessions of each configured pool instead of only the expired ones.
         */
        private volatile boolean close = false;
        private volatile ConfigurationCluster config;

        /**
         * Create a reaper thread.
         *
         * @param config
         *            supplier configuration.
         */
        public Reaper(ConfigurationCluster config) {
            this.config = config;
        }

        public void setConfiguation(ConfigurationCluster config) {
            this.config = config;
        }

        /**
         * A new thread is created only when none is running. The close flag is cleared on every
         * call, so start() also undoes close().
         */
        public synchronized void start() {

            cat.debug("Session reaper thread started for " + this.config.getSupplier());

            if (!this.running) {

                this.running = true;

                this.thread = new Thread(this);
                this.thread.start();

            }

            // Cleared outside the running check, so calling start on a running reaper still
            // cancels a pending close.
            this.close = false;

        }

        /**
         * Clears running and interrupts the sleep. It does not touch the close flag.
         */
        public synchronized void stop() {

            cat.debug("Session reaper thread stopped for " + this.config.getSupplier());

            this.running = false;

            if (this.thread != null) {

                this.thread.interrupt();
                this.thread = null;

            }

        }

        /**
         * Only sets the flag. The work happens on the reaper thread's next cycle.
         */
        public synchronized void close() {

            cat.info("Closing all sessions for supplier " + this.config.getSupplier());

            this.close = true;

        }

        /**
         * Clears the close flag without starting a thread.
         */
        public synchronized void open() {
            this.close = false;

        }

        /**
         * Claims the oldest session in any pool whose lastused is older than timeout milliseconds,
         * by marking it closing and in use. It returns -1 when none is left.
         */
        private long findExpiredSession(jdbcWrapper database, String table, long timeout)
            throws SQLException {

            // For example, a timeout of 1800000 ms at time T selects rows last used before T minus
            // 30 minutes.
            long timestamp = System.currentTimeMillis() - timeout;

            String selectSql = SessionPool.this.getStatement(FIND_EXPIRED_SESSION, table);
            PreparedStatement select = null;
            ResultSet result = null;

            long session; // Old session id

            try {

                select = database._prepareStatement(selectSql);
                select.setTimestamp(1, new Timestamp(timestamp));
                result = select.executeQuery();

                if (!result.next()) {
                    return -1;
                }

                session = result.getLong("session_id");

            } finally {

                if (result != null) {
                    result.close();
                }

                if (select != null) {
                    select.close();
                }

            }

            // The lastused bound is repeated in the update, so a session reused after the select
            // is not closed.
            String updateSql = SessionPool.this.getStatement(CLOSE_EXPIRED_SESSION, table);
            PreparedStatement update = null;

            try {

                update = database._prepareStatement(updateSql);
                update.setLong(1, session);
                // The same cut-off timestamp is used for the select and the update.
                update.setTimestamp(2, new Timestamp(timestamp));

                if (update.executeUpdate() != 0) {
                    return session;
                }

                update.close();
                update = null;

                // Runs the query again when another node claimed the row first, and stops once the
                // query returns nothing.
                return this.findExpiredSession(database, table, timeout); // Try again

            } finally {

                if (update != null) {
                    update.close();
                }

            }

        }

        /**
         * Claims the oldest open session of one pool regardless of age or use, for the close-all
         * pass. It returns -1 when none remain.
         */
        private long findSession(jdbcWrapper database, String table, String pool)
            throws SQLException {

            String selectSql = SessionPool.this.getStatement(FIND_ANY_SESSION, table);
            PreparedStatement select = null;
            ResultSet result = null;

            long session; // Old session id

            try {

                select = database._prepareStatement(selectSql);
                select.setString(1, pool);

                result = select.executeQuery();

                if (!result.next()) {
                    return -1;
                }

                session = result.getLong("session_id");

            } finally {

                if (result != null) {
                    result.close();
                }

                if (select != null) {
                    select.close();
                }

            }

            // Marking the row closing both claims it and removes it from later FIND_ANY_SESSION
            // results.
            String updateSql = SessionPool.this.getStatement(CLOSE_ANY_SESSION, table);
            PreparedStatement update = null;

            try {

                update = database._prepareStatement(updateSql);
                update.setLong(1, session);

                if (update.executeUpdate() != 0) {
                    return session;
                }

                update.close();
                update = null;

                // Recursion stops when no open rows remain in the pool.
                return this.findSession(database, table, pool); // Try again

            } finally {

                if (update != null) {
                    update.close();
                }

            }

        }

        /**
         * Builds the supplier's close request by transforming the stored session document with the
         * close stylesheet. It returns null when the stylesheet is missing, the read fails or the
         * transform fails.
         */
        private Document getSessionCloseRequest(jdbcWrapper database, String table, long session) {

            try {

                Templates xsl = this.config.getSessionCloseTemplates();

                if (xsl == null) {

                    cat.debug("SessionConnection does not have a session close stylesheet - unable to close session " + session);

                    return (null);

                }

                Document document = SessionPool.this.readSessionDocument(database, table, session);

                try {

                    Transformer transformer = xsl.newTransformer();

                    DOMSource source = new DOMSource(document);
                    DOMResult result = new DOMResult();

                    // Any transform failure, including one caused by a null document, is caught
                    // below and results in null.
                    transformer.transform(source, result);

                    Node node = result.getNode();
                    if (node instanceof Document) {
                        return (Document) node;
                    } else {
                        return node.getOwnerDocument();
                    }

                } catch (Throwable error) {

                    new StringBuffer();
                    cat.error("Error transforming session document into session close request: " + error.getMessage());
                    cat.debug(error.getMessage(), error);

                    return null;

                }

            } catch (SQLException error) {

                cat.error("Unable to read session document for " + this.config.getSupplier() + "'s session " + session + ": " + error.getMessage());
                cat.debug(error.getMessage(), error);

                return null;

            }

        }

        /**
         * Parses the supplier endpoint. It returns null and logs when it is malformed, so no close
         * request is sent.
         */
        private URL getSupplierURL() {

             // Get supplier's endpoint
            String urlstr = this.config.getURL(null);
            int timeout = this.config.getTimeout(null);

            try {

                return SecurityBeanRuntime.getInstance().newURL(urlstr);

            } catch (MalformedURLException error) {

                cat.error("Configuration error: Endpoint URL " + urlstr + " configured for supplier " + this.config.getSupplier() + " is invalid!");
                return (null);

            }

        }

        /**
         * Sends a close request for one session and logs any error. It never reports failure to
         * its caller, which deletes the row either way.
         */
        private void closeSupplierSession(jdbcWrapper database, String table, long session) {

            // Build session-close request
            Document request = this.getSessionCloseRequest(database, table, session);

            // Without a request the supplier is not told, but the caller still deletes the local
            // row.
            if (request == null) { // Unable to send session-close request to supplier
                return;
            }

            URL url = this.getSupplierURL();

            if (url == null) {
                // Unable to send session-close request to supplier
                return;
            }

            MessageClientInterface client = this.config.getMessageClient(null);
            client.setURL(url);

            // SOAP Supplier?
            String action = this.config.getSessionCloseSOAPAction();
            if (action != null) {
                client.setSOAPAction(action);
            }

            // Get configuration for whether message logging is enabled.
            MessageLogger logger = MessageLogger.getInstance();
            boolean log = this.config.getSessionLogging();
            String supplier = this.config.getSupplier();

            try {

                // Log session-close request
                if (log) {
                    logger.log(supplier, "SessionClose", "request_", (int) session, "XML", request);
                }

                Document response = null;

                int connectTimeout = this.config.getConnectTimeout();
                int readTimeout = this.config.getTimeout(null);

                Element root = request.getDocumentElement();

                // As with keep-alive, an Envelope root is sent with sendEnvelope and any other
                // root with sendMessage.
                if (!root.getLocalName().equals("Envelope")) {
                    response = client.sendMessage(url, request, null, connectTimeout, readTimeout);
                } else {
                    response = client.sendEnvelope(url, request, null, connectTimeout, readTimeout);
                }

                // Log session-close response
                if (log) {
                    logger.log(supplier, "SessionClose", "response_", (int) session, "XML", response);
                }

            } catch (Exception error) {

                cat.error("Error sending session close request for session " + session + " to " + this.config.getSupplier());
                cat.debug(error.getMessage(), error);

            }

        }

        /**
         * Deletes a row after its close attempt. SQL errors and missing rows are only logged.
         */
        private void deleteExpiredSession(jdbcWrapper database, String table, long session) {

            try {

                String deleteSql = SessionPool.this.getStatement(DELETE_EXPIRED_SESSION, table);
                PreparedStatement delete = null;

                try {
                    delete = database._prepareStatement(deleteSql);
                    delete.setLong(1, session);

                    if (delete.executeUpdate() == 0) {
                        cat.error("Unable to remove expired session " + session + " from pool.");
                    }

                } finally {

                    if (delete != null) {
                        delete.close();
                    }

                }

            } catch (SQLException error) {

                cat.error("Unable to remove expired session " + session + " from pool: " + error.getMessage());
                cat.debug(error.getMessage(), error);

            }

        }

        /**
         * Runs one pass that closes every session in the table past the close timeout. It stops
         * and disconnects on the first SQL error.
         */
        private void closeExpiredSessions() {

            // Run thread to close down expired/unused sessions
            String url = this.config.getDatabaseURL(); // Get supplier's session pool
            String table = this.config.getDatabaseTable();
            long timeout = this.config.getCloseTimeout();

            jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);

            try {

                database._connect(true);

                // Each claimed row is deleted in the loop body, so the next query finds the next
                // oldest expired row until none are left.
                for (long session = this.findExpiredSession(database, table, timeout); session > -1; session = this.findExpiredSession(database, table, timeout)) {

                    this.closeSupplierSession(database, table, session);
                    // The delete runs whether or not the close request reached the supplier.
                    this.deleteExpiredSession(database, table, session);

                    cat.debug("Closed expired session " + session + " for supplier " + this.config.getSupplier());

                }

            } catch (SQLException error) {

                cat.error("Error in session close reaper thread for supplier " + this.config.getSupplier() + ": " + error.getMessage());
                cat.debug(error.getMessage(), error);

                return;

            } finally {
                database.disconnect();
            }

        }

        /**
         * Closes and deletes every session of each configured pool code, one pool after another.
         * An SQL error ends the whole pass.
         */
        private void closeAllSessions() {

            cat.info("Closing all sessions in pool.");

            String url = this.config.getDatabaseURL(); // Get supplier's session pool
            String table = this.config.getDatabaseTable();
            // Only rows whose pool is in this list are closed.
            String[] codes = this.config.getPoolCodes();

            jdbcWrapper database = jdbcWrapper.getJdbcWrapper(url);

            try {

                database._connect(true);

                for (int i = 0; i < codes.length; i++) {

                    long session = this.findSession(database, table, codes[i]);

                    // Each round deletes the row it claimed, so findSession eventually returns -1
                    // and the loop moves to the next pool.
                    while (session > -1) {

                        this.closeSupplierSession(database, table, session);
                        this.deleteExpiredSession(database, table, session);

                        cat.debug("Closed expired session " + session + " for supplier " + this.config.getSupplier());

                        session = this.findSession(database, table, codes[i]);

                    }

                }

            } catch (SQLException error) {

                cat.error("Error in session close reaper thread for supplier " + this.config.getSupplier() + ": " + error.getMessage());
                cat.debug(error.getMessage(), error);

                return;

            } finally {
                database.disconnect();
            }

        }

        /**
         * Loops until stop(). A pending close() takes priority over expiry, and an expiry pass
         * runs only when the close timeout is positive.
         */
        public void run() {

            while (this.running) {

                // The close flag stays set after closeAllSessions, so later cycles keep closing
                // any new sessions until start() or open() clears it.
                if (this.close) {
                    this.closeAllSessions();
                } else if (this.config.getCloseTimeout() > 0) {
                    this.closeExpiredSessions();
                }

                try {
                    // This thread paces itself by the keep-alive frequency in seconds, with a
                    // floor of 10. For example, 0 gives a 10000 ms sleep.
                    int time = this.config.getKeepAliveFrequency();
                    if (time < 10) {
                        time = 10;
                    }
                    Thread.sleep(time * 1000);
                } catch (InterruptedException ignore) {
                }

            }

            cat.info("Session reaper thread for supplier " + this.config.getSupplier() + " stopped!");

        }

    }

}
