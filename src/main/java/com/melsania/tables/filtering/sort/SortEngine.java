package com.melsania.tables.filtering.sort;

import com.melsania.tables.Column;
import com.melsania.tables.RowHashMap;
import com.melsania.tables.Table;
import com.melsania.utils.DOMUtilities;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Sort Engine sorts the rows on a Table, according to the sort rules that have been specified.
 */
public class SortEngine
{

  private static final Logger cat = Logger.getLogger(SortEngine.class);
  private static final boolean debug = cat.isDebugEnabled();

  private Table         table;
  private SorterFactory factory = SorterFactory.getInstance();
  private Sorter[]      sorters = new Sorter[0];


  public SortEngine(Table table)
  {
    this.table = table;
  }


  /**
   * Point the sorter at a new table.
   *
   * @param table   The table.
   */
  public void setTable(Table table)
  {
    this.table = table;
  }


  /**
   * Reset all sort rules.
   */
  public void reset()
  {
    // An empty array, not null, so compare and getSortRules still work when there are no rules.
    sorters = new Sorter[0];
  }


  /**
   * Adds a sorter.
   *
   * @param column   The column.
   * @param order    The order.
   */
  public void addSorter(String column, String order)
  {

    try
    {
      // Built first so that an unsortable column throws before the rule list changes. On failure
      // the old rules stay as they were.
      Sorter newsorter = getSorter(column, order);
      List finalsorters = new ArrayList();

      for (int i = 0; i < sorters.length; i++)
      {
        // If we encounter a sorter with the same column name as the one
        // we are adding, then don't add it to the final list. Instead, slam
        // it with the new Order and add it at the end of the list.

        Sorter oldsorter = sorters[i];
        // A repeated column keeps its old sorter, takes the new order and moves to the end, at
        // lowest priority. For example, rules [A, B] plus A gives [B, A].
        if (oldsorter.getColumnName().equals(column))
        {
          oldsorter.setOrder(order);
          newsorter = oldsorter;
        }

        // For all other columns, add them to the list
        else
        {
          finalsorters.add(sorters[i]);
        }

      }

      // finally add the sorter we created
      finalsorters.add(newsorter);

      // And accept the new set of sorters
      sorters = (Sorter[]) finalsorters.toArray(new Sorter[finalsorters.size()]);

    }
    catch (SorterException e)
    {
      // The caller is not told; the failure shows only in debug logging.
      if (debug) cat.debug("Unable to sort on " + column + ": " + e.getMessage());
    }
  }


  /**
   * Get a sorter for a column.
   *
   * @param column   The column.
   * @param order    The order.
   * @return Sorter  The sorter instance.
   */
  private Sorter getSorter(String column, String order) throws SorterException
  {
    // This virtual name must match SorterRowID.getColumnName so that a repeated row key rule
    // replaces the old one.
    if (column.equals("XXojrowkeyXX")) return factory.getSorter(null, order);

    // Get the column object from the meta-data
    Column col = table.getMetaData().getColumn(column);
    return factory.getSorter(col, order);
  }


  /**
   * Gets the sort rules, represented as an xml Document.
   *
   * @return null on error.
   */
  public Document getSortRules()
  {
    try
    {

      Document doc = DOMUtilities.newDocument();
      Element root = doc.createElement("SortRules");
      doc.appendChild(root);

      for (int i = 0; i < sorters.length; i++)
      {
        Element sorttag = sorters[i].toElement(doc);
        root.appendChild(sorttag);
      }

      // With no rules this is an empty SortRules element.
      return doc;
    }
    catch (Throwable t)
    {
      // Errors are tolerated here rather than thrown.
      return null;
    }

  }


  /**
   * Sort a list, and return the same list back.
   */
  public List sort(List vector)
  {
    sort(vector, 0, vector.size());
    return vector;
  }


  /**
   * Simple (and inefficient) exchange sort. We will modify the list passed in.
   *
   * @param vector
   * 			the list to be sorted, in place.
   * @param start
   * 			the start position in the list to sort at.
   * @param end
   * 			the end position.
   */
  private void sort(List vector, int start, int end)
  {
    // Exchange sort with n(n-1)/2 comparisons, and it is not stable. With A sorting first, [B1,
    // B2, A] becomes [A, B2, B1].
    for (int i = start; i < end - 1; i++)
    {
      for (int j = i + 1; j < end; j++)
      {

        RowHashMap rowi = (RowHashMap) vector.get(i);
        RowHashMap rowj = (RowHashMap) vector.get(j);

        if (compare(rowi, rowj) > 0)
        {
          vector.set(i, rowj);
          vector.set(j, rowi);
        }
      }
    }
  }


  /**
   * Compares two rows, according to the current set of sort rules, applied in order.
   *
   * @return 0 <=> equal, negative <=> ( lessthan ) , positive <=> (greaterthan)
   */
  private int compare(RowHashMap one, RowHashMap two)
  {
    for (int i = 0; i < sorters.length; i++)
    {
      Sorter sorter = sorters[i];

      int comparison = sorter.compare(one, two);

      // The first sorter that tells the rows apart decides; later ones only break ties. With no
      // rules, every pair is equal.
      if (comparison != 0) return comparison;
    }

    return 0;
  }


  /**
   * Aide to debug.
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("Sorters={");

    for (int i = 0; i < sorters.length; i++)
    {
      if (i > 0) buf.append(", ");
      buf.append(sorters[i]);
    }

    buf.append('}');

    return buf.toString();
  }
}
