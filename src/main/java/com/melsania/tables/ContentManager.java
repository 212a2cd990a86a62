/*
 * Enforces uniqueness over a table's rows, using the columns its metadata flags as constraint
 * columns. Each row is reduced to a key string, and committed rows are kept by that key. The add,
 * update and remove test methods check a pending change against those keys and throw
 * TableException on a clash. The matching commit methods then update the map. Between
 * startTransaction and endTransaction, tested keys are also collected, so that two rows in one
 * batch with the same values are caught before either is committed.
 */
package com.melsania.tables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContentManager {
	/**
	 * Names of the constraint columns in metadata order; this order fixes the layout of every row
	 * key.
	 */
	private ArrayList constraint = new ArrayList();
	private TableBase owner;
	private HashMap keys = new HashMap();
	/**
	 * Keys tested since startTransaction; null when no transaction is open, which makes the test
	 * methods skip the batch check.
	 */
	private HashMap transaction = null;

	public ContentManager(TableBase table) {
		owner = table;
		MetaData meta = owner.getMetaData();

		for (int i=0; i<meta.size(); i++) {
			Column col = meta.getColumn(i);
			if (col.isConstraint()) {
				constraint.add(col.getName());
			}
		}
	}

	/**
	 * Puts a "##" marker before each constraint value, e.g. columns city and code holding Rome and
	 * 7 give "##Rome##7"; a missing value appends "null". Returns null when the table has no
	 * constraint columns.
	 */
	String getRowKey(Map row) {
		if (constraint.size() == 0) {return null;}
		StringBuffer buf = new StringBuffer();
		for (int i=0; i<constraint.size(); i++) {
			buf.append("##");
			buf.append(row.get(constraint.get(i)));
		}
		return buf.toString();
	}

	/**
	 * Builds the text for error messages, e.g. "city=Rome, code=7"; each value is cast to String.
	 */
	public String getConstraintValues(Map row) {
		StringBuffer buf = new StringBuffer();
		for (int i=0; i<constraint.size(); i++) {
			String name = (String)constraint.get(i);
			String value = (String)row.get(name);
			if (i > 0) {buf.append(", ");}
			buf.append(name); buf.append('='); buf.append(value);
		}
		return buf.toString();
	}

	public void startTransaction() {
		transaction = new HashMap();
	}

	public void endTransaction() {
		transaction = null;
	}

	/**
	 * Checks only committed keys: it neither checks the lock nor records the key in an open
	 * transaction.
	 */
	public void init_test(Map row) throws TableException {
		if (constraint.size() == 0) {return;}

		String key = getRowKey(row);
		RowHashMap existing = (RowHashMap)keys.get(key);
		if (existing != null) {
			throw new  TableException("Constraint violation: "+
				"Table "+owner.getName()+" already contains a row "+
				"(id "+existing.getRowKey()+") with values: "+
				getConstraintValues(row));
		} 
	}

	public void add_test(Map row) throws TableException {
		// The lock check comes first, so a locked table fails even when it has no constraint
		// columns.
		owner.checkLocked();

		if (constraint.size() == 0) {return;}

		String key = getRowKey(row);
		RowHashMap existing = (RowHashMap)keys.get(key);
		if (existing != null) {
			throw new  TableException("Constraint violation: "+
				"Table "+owner.getName()+" already contains a row "+
				"(id "+existing.getRowKey()+") with values: "+
				getConstraintValues(row));
		} 

		if (transaction == null) {return;}

		// A key already seen in this transaction means the batch itself holds two rows with the
		// same constraint values.
		existing = (RowHashMap)transaction.get(key);
		if (existing != null) {
			throw new  TableException("Constraint violation: "+
				"Workspace "+owner.getName()+" contains multiplee rows "+
				"with values: "+
				getConstraintValues(row));
		}
		transaction.put(key, row);
	}

	public void add_commit(RowHashMap row) {
		keys.put(getRowKey(row), row);
	}

	public void update_test(RowHashMap row) throws TableException {
		owner.checkLocked();

		if (constraint.size() == 0) {return;}

		String key = getRowKey(row);
		RowHashMap existing = (RowHashMap)keys.get(key);
		// A matching committed entry is allowed when it carries this row's own row key, so saving
		// a row with unchanged constraint values passes.
		if (existing != null && existing.getRowKey() != row.getRowKey()) {
			throw new  TableException("Constraint violation: "+
				"Table "+owner.getName()+" already contains a row "+
				"with values: "+
				getConstraintValues(row));
		} 

		if (transaction == null) {return;}
		existing = (RowHashMap)transaction.get(key);
		if (existing != null) {
			throw new  TableException("Constraint violation: "+
				"Workspace "+owner.getName()+" contains multiple rows "+
				"with values: "+
				getConstraintValues(row));
		}
		transaction.put(key, row);
	}

	/**
	 * Removing before putting keeps the entry when the key is unchanged; in the other order the
	 * update would delete the row it just stored.
	 */
	public void update_commit(RowHashMap before, RowHashMap after) {
		keys.remove(getRowKey(before));
		keys.put(getRowKey(after), after);
	}

	/**
	 * Removal cannot create a duplicate, so only the lock is checked.
	 */
	public void remove_test(RowHashMap row) throws TableException {
		owner.checkLocked();
	}

	public void remove_commit(RowHashMap row) {
		keys.remove(getRowKey(row));
	}

}
