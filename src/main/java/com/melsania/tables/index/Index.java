/*
 * Contract for a per-column row index: rows are added, then fetched by value, by negation or as
 * defaults.
 */
package com.melsania.tables.index;

import com.melsania.tables.RowHashMap;

import java.util.Iterator;

public interface Index
{
  void addRow(RowHashMap row);
  String[] getUniqueValues();
  int getWeightSize();

  Iterator query(String val);
  Iterator getNegative(String val);
  Iterator getDefaults();
}
