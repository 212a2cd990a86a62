/*
 * Keeps one process-wide cache of tables in front of the factory from getInstance, keyed by type,
 * code and name. getTable first reads the map without locking. On a miss it loads from the factory
 * under the instance lock. createTable, deleteTable and clear also hold that lock. getTables
 * always goes to the factory.
 */
package com.melsania.tables;

import com.melsania.configurator.ConfigBeanRuntime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class TableCache extends TableFactory {

	// Static variables
	
	private static final Logger cat = Logger.getLogger(TableCache.class);
	private static final boolean debug = cat.isDebugEnabled();

	// Variables
	
	private static volatile TableCache singleton;
	/**
	 * Volatile because clear replaces the whole map while getTable reads it without holding the
	 * instance lock.
	 */
	private volatile Map cache;

	// Constructors
	
	private TableCache() {
		super(ConfigBeanRuntime.getInstance());
		this.cache = Collections.synchronizedMap(new HashMap());
	}

	// Methods


	public synchronized void clear() {
		cat.info("Table cache cleared!");
		this.cache = Collections.synchronizedMap(new HashMap());
	}

	private synchronized static TableCache getCacheSync() {
		if (singleton == null) {
			singleton = new TableCache();
		}
		return singleton;
	}

	/**
	 * Lazy singleton: the unlocked null check avoids synchronising after creation, and
	 * getCacheSync checks again under the class lock.
	 */
	public static TableCache getCache() {
		if (singleton == null) {
			return getCacheSync();
		} else {
			return singleton;
		}
	}

	private String generateKey(String type, String code, String table) {
		StringBuffer buf = new StringBuffer();
		if (type != null) {
			buf.append(type);
		}
		// A null type adds nothing, so a null type and an empty type give the same key. A null
		// code or table appends "null".
		buf.append("##--##");
		buf.append(code);
		buf.append("##--##");
		buf.append(table);
		return buf.toString();
	}

	public synchronized Table createTable(String type, String code, String table) throws Exception {
		TableFactory factory = TableFactory.getInstance(config);
		Table tbl = factory.createTable(type, code, table);
		String key = generateKey(type, code, table);
		// Replaces any cached table stored under the same key.
		cache.put(key, tbl);
		return tbl;
	}

	public Table getTable(String type, String code, String table) throws TableException {
		String key = generateKey(type, code, table);
		Table tbl = (Table) cache.get(key); // check first without lock
		if (tbl == null) {
			synchronized (this) {
				// Checked again under the lock, so threads that waited here reuse the table
				// already loaded. A null from the factory is not cached, so a later call tries the
				// factory again.
				tbl = (TableBase) cache.get(key); // check for multiple threads waiting
				if (tbl == null) {
					TableFactory factory = TableFactory.getInstance(config);
					tbl = factory.getTable(type, code, table);
					if (tbl != null) {
						cache.put(key, tbl);
					}
				}
			}
		}
		return tbl;
	}

	public synchronized void deleteTable(String type, String code, String table) throws Exception {
		String key = generateKey(type, code, table);
		// The entry is dropped before the factory delete, so a later getTable goes back to the
		// factory.
		cache.remove(key);
		TableFactory factory = TableFactory.getInstance(config);
		factory.deleteTable(type, code, table);
	}

	public String[] getTables(String type, String code) throws Exception {
		TableFactory factory = TableFactory.getInstance(config);
		return factory.getTables(type, code);
	}

}
