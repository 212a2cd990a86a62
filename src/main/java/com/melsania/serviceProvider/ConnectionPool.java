package com.melsania.serviceProvider;

import com.melsania.connection.Connection;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * A connection pool class. It can be used to pool Connection objects.
 */
public class ConnectionPool implements Serializable {

	private static Logger cat = Logger.getLogger(ConnectionPool.class);

	private StatisticsComponent statsComponent;
	private StatisticsEntry createdConnectionCount = null;
	private StatisticsEntry connectionsInUseCount = null;

	/**
	 * Maps each Connection to its status string, either "FREE" or "IN_USE".
	 */
	public Hashtable connections = null;

	/**
	 * Creates a new ConnectionPool object. Initializes the connections Hashtable.
	 */
	public ConnectionPool(StatisticsComponent statsComp) {
		statsComponent = statsComp;
		createdConnectionCount = statsComponent.newCounter("CreatedConnections");
		connectionsInUseCount = statsComponent.newCounter("ConnectionsInUse");

		synchronized (this) {
			if (connections == null) {
				connections = new Hashtable();
			}
		}
	}

	/**
	 * Adds a Connection to the pool as a free connection. Throws an exception if this connection
	 * already exists.
	 *
	 * @param conn
	 *        the connection to add.
	 * @throws java.lang.Exception
	 */
	public void addConnection(Connection conn) throws Exception {
		synchronized (this) {
			// Duplicates are detected by key lookup, so uniqueness rests on Connection's equals
			// and hashCode.
			if (connections.get(conn) != null) {
				throw new Exception("Connection already in the pool");
			}
			connections.put(conn, "FREE");
			createdConnectionCount.increment();
		}
	}

	/**
	 * Returns the first free connection from connections Hashtable. The status of the connection is
	 * atomically set to IN_USE. If no free connection is found it returns null.
	 *
	 * @return the first free connection. Returns null if no connection is found.
	 * @throws java.lang.Exception
	 */
	public Connection getFreeConnection() throws Exception {

		synchronized (this) {

			// Hashtable key order is unspecified, so the connection returned is any free one, not
			// the oldest.
			Enumeration keys = connections.keys();
			String status = null;
			Connection key = null;

			while (keys.hasMoreElements()) {
				key = (Connection) keys.nextElement();
				status = (String) connections.get(key);

				// The table is changed only just before returning, so the enumeration is never
				// advanced after the change.
				if (status.equals("FREE")) {
					//twice to update the value in the Hashtable
					connections.remove(key);
					connections.put(key, "IN_USE");
					connectionsInUseCount.increment();
					return key;
				}
			}
		}
		// Reached when the pool is empty or every connection is IN_USE.
		return null;
	}

	/**
	 * Changes the status of the given connection from IN_USE to FREE.
	 *
	 * @param conn
	 *        the connection to search for.
	 * @return the Connection object with the new status, null if it was not in use
	 * @throws java.lang.Exception
	 *
	 */
	public Connection resetConnection(Connection conn) throws Exception {

		synchronized (this) {
			Connection key = conn;

			String status = (String) connections.get(key);

			// An unknown connection throws; one already FREE returns null and leaves the in-use
			// counter unchanged.
			if (status == null) {
				throw new Exception("Connection not in the pool");
			}

			if (status.equals("IN_USE")) {
				//twice to update the value in the Hashtable
				connections.remove(key);
				connections.put(key, "FREE");
				connectionsInUseCount.decrement();
				return key;
			} else {
				return null;
			}
		}
	}
}
