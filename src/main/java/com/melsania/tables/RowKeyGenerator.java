/*
 * Builds string keys and readable descriptions for table rows from the values of the columns
 * flagged as constraints. The constructor records those column names once, in metadata order, and
 * both methods read them in that order.
 */
package com.melsania.tables;

import java.util.ArrayList;
import java.util.Map;

public class RowKeyGenerator {

	private ArrayList columns = new ArrayList();
	
	public RowKeyGenerator(MetaData meta) {
		for (int i = 0; i < meta.size(); i++) {
			Column col = meta.getColumn(i);
			if (col.isConstraint()) {
				columns.add(col.getName());
			}
		}
	}
	
	public String generateKey(Map row) {
		if (columns.size() == 0) {
			// With no constraint columns the key is null, not an empty string.
			return null;
		}
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < columns.size(); i++) {
			buf.append("##");
			// Each value gets a "##" prefix, and a missing value appends "null". Example: values A
			// and 7 give "##A##7".
			buf.append(row.get(columns.get(i)));
		}
		return buf.toString();
	}
	
	public String getConstraintValues(Map row) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < columns.size(); i++) {
			String name = (String) columns.get(i);
			// A constraint value that is not a String throws ClassCastException.
			String value = (String) row.get(name);
			if (i > 0) {
				buf.append(", ");
			}
			buf.append(name);
			buf.append('=');
			buf.append(value);
		}
		return buf.toString();
	}

}
