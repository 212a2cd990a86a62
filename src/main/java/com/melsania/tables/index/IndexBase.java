/*
 * Builds an in-memory lookup for one table column. Each row goes through addRow, which reads the
 * value under the lower-cased column name and lets the subclass translate it. The row is then
 * filed as a default ("*"), a negation ("!x"), or under its value in a sorted map. Subclasses
 * answer query with getIterator for exact matches, or with getHeadIterator and getTailIterator for
 * ranges. getNegative and getDefaults return the other two groups.
 */
package com.melsania.tables.index;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public abstract class IndexBase implements Index
{
  private static final Logger cat = Logger.getLogger(
    IndexBase.class);

  private static final boolean debug = cat.isDebugEnabled();

  protected Column column;

  protected String name;
  protected int type;

  private HashSet unique = new HashSet();
  /**
   * Sorted map from translated value to the ArrayList of rows holding it; the ordering is what
   * makes head and tail range lookups possible, so every key one index stores must be comparable
   * with the others.
   */
  protected TreeMap values = new TreeMap();

  /**
   * Rows whose translated value is the wildcard "*"; they are kept out of values and unique.
   */
  protected ArrayList defaults = new ArrayList();
  /**
   * Maps a negated value, without its '!', to the set of rows that carry that negation.
   */
  private Map excludes =
    Collections.synchronizedMap(new HashMap());
  private HashSet nots = new HashSet();

  protected class EmptyIterator implements Iterator
  {
    public EmptyIterator()
    {
    }

    public boolean hasNext()
    {
      return false;
    }

    public Object next()
    {
      return null;
    }

    public void remove()
    {
    }
  }

  /**
   * Flattens an iterator over row lists into one stream of rows; the optional head list is served
   * before the iterator's lists.
   */
  protected class RowIterator implements Iterator
  {
    private Iterator iterator = null;
    private ArrayList list = null;
    private int index = 0;

    public RowIterator(Iterator iterator)
    {
      this.iterator = iterator;
    }

    public RowIterator(ArrayList head, Iterator iterator)
    {
      this.iterator = iterator;
      this.list = head;
    }

    public boolean hasNext()
    {
      if (iterator.hasNext())
      {
        return true;
      }

      if (list == null)
      {
        return false;
      }

      return (index < list.size());
    }

    public Object next()
    {
      // Skips empty lists and returns null rather than throwing once both sources are exhausted.
      while ((list == null) || (index >= list.size()))
      {
        if (iterator.hasNext())
        {
          list = (ArrayList) iterator.next();
          index = 0;
        }
        else
        {
          return null;
        }
      }

      return list.get(index++);
    }

    public void remove()
    {
    }
  }

  /**
   * Walks a copy of the row set taken at construction and skips rows in the exclude set; rows
   * added later are not seen.
   */
  protected class ExcludingIterator implements Iterator
  {
    private int index = 0;
    private Object[] list;
    private Set exclude;

    public ExcludingIterator(HashSet list, Set exclude)
    {
      this.list = list.toArray();
      this.exclude = exclude;
    }

    public boolean hasNext()
    {
      while (index < list.length)
      {
        if (!exclude.contains(list[index]))
        {
          return true;
        }

        ++index;
      }

      return false;
    }

    public Object next()
    {
      while (index < list.length)
      {
        Object row = list[index++];

        if (!exclude.contains(row))
        {
          return row;
        }
      }

      return null;
    }

    public void remove()
    {
    }
  }

  /**
   * addRow, and with it translate, runs here inside the superclass constructor, so subclass field
   * initializers have not yet run when rows are indexed.
   */
  public IndexBase(Column column, List rows)
  {
    this.column = column;

    name = column.getName().toLowerCase();
    type = column.getType();

    for (int i=0; i<rows.size(); ++i)
    {
      addRow((RowHashMap)rows.get(i));
    }
  }

  public void addRow(RowHashMap row)
  {
    String value = (String) row.get(name);

    if (value == null)
    {
      // Absent values fall back to the column default; with no default either, the row is left out
      // of the index entirely.
      value = column.getDeafultValue();
    }

    if (value == null)
    {
      return;
    }

    addValue(translate(value, row), row);
  }

  protected void addValue(Object value, RowHashMap row)
  {
    if (value == null)
    {
      return;
    }
    else if ("*".equals(value))
    {
      defaults.add(row);
      return;
    }
    else if (value instanceof String)
    {
      String string = (String) value;

      // a leading '!' marks the row as matching everything except this value
      if ( (string.length() > 0) &&
           (string.charAt(0) == '!') )
      {
        // For example "!RED" files the row under "RED" in excludes and in nots, not in values.
        string = string.substring(1);
        HashSet exclude = (HashSet) excludes.get(string);

        if (exclude == null)
        {
          exclude = new HashSet();
          excludes.put(string, exclude);
        }

        exclude.add(row);
        nots.add(row);
        return;
      }
    }

    unique.add(value.toString());
    addValue(values, value, row);
  }

  private void addValue(TreeMap tree, Object value,
    RowHashMap row)
  {
    ArrayList rows = (ArrayList) tree.get(value);

    if (rows == null)
    {
      rows = new ArrayList();
      tree.put(value, rows);
    }

    rows.add(row);
  }

  public String[] getUniqueValues()
  {
    int size = unique.size();
    return (String[]) unique.toArray(new String[size]);
  }

  public int getWeightSize()
  {
    return 2;
  }

  protected abstract Object translate(String value,
    RowHashMap row);

  public abstract Iterator query(String val);

  /**
   * Returns negated rows except those whose negation names this value; e.g. with row A "!RED" and
   * row B "!BLUE", getNegative("RED") yields only B, and a value no row negates yields all negated
   * rows.
   */
  public Iterator getNegative(String value)
  {
    HashSet exclude = (HashSet) excludes.get(value);
    if (exclude == null)
    {
      return nots.iterator();
    }
    return new ExcludingIterator(nots, exclude);
  }

  public Iterator getDefaults()
  {
    return defaults.iterator();
  }

  protected Iterator getIterator(Object val)
  {
    if (val == null)
    {
      return new EmptyIterator();
    }

    ArrayList list = (ArrayList) values.get(val);

    if (list == null)
    {
      return new EmptyIterator();
    }

    return list.iterator();
  }

  /**
   * Yields the rows stored exactly under val first, then those under every smaller key in
   * ascending key order.
   */
  protected Iterator getHeadIterator(Object val)
  {
    if (val == null)
    {
      return new EmptyIterator();
    }

    SortedMap map = values.headMap(val);

    if (map == null)
    {
      return new EmptyIterator();
    }

    ArrayList rows = (ArrayList) values.get(val);

    return new RowIterator(
      rows, map.values().iterator());
  }

  /**
   * tailMap includes val itself, so rows at val and every larger key are returned in ascending
   * order.
   */
  protected Iterator getTailIterator(Object val)
  {
    if (val == null)
    {
      return new EmptyIterator();
    }

    SortedMap tail = values.tailMap(val);

    if (tail == null)
    {
      return new EmptyIterator();
    }

    return new RowIterator(tail.values().iterator());
  }
}
