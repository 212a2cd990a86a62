package com.melsania.tables.views;

import com.melsania.tables.Column;
import com.melsania.tables.Content;
import com.melsania.tables.ContentBase;
import com.melsania.tables.Query;
import com.melsania.tables.RowHashMap;
import com.melsania.tables.Table;
import com.melsania.tables.TableCache;
import com.melsania.tables.TableException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A version of the {@link Content} hierarchy suitable for a
 * {@link ViewTable} - mainly the {@link #processJoin} method, which has to set
 * up the table data from the selected tables and rows.
 */
public class ViewContent
extends ContentBase
{
	/** A log4j {@link Logger} to allow debugging info to be dumped. */
	private static final Logger cat = Logger.getLogger(ViewContent.class);
	/** Flag indicating whether logging at the .DEBUG trace level is enabled. */
	private static final boolean debug = cat.isDebugEnabled();

	/** The next available key to assign to each row as it is added to the view
	    table. */
	private int nextkey = 0;
	/** Map of all tables referenced by this table view, by name. */
	private HashMap references = new HashMap();

	/**
	 * Create a new {@link ViewContent} and load the data into it.
	 * @param owner the {@link ViewTable} owning this {@link ViewContent}.
	 * @throws TableException if an error occurs loading the data.
	 */
	public ViewContent(ViewTable owner) throws TableException
	{
		super(owner);
		ViewMetaData meta = (ViewMetaData)owner.getMetaData();
		// A base table makes this a join view; otherwise the metadata was built from an Aggregate
		// element and must supply aggregate tables.
		if (meta.getBaseTable() != null) processJoin(owner);
		else processAggregate(owner);
	}
	/**
	 * Appends every row of each aggregate table in turn, each copied under a new key. Keys
	 * continue across tables, so tables of 3 and 2 rows give keys 1 to 5.
	 */
	private void processAggregate(ViewTable owner) throws TableException
	{
		ViewMetaData meta = (ViewMetaData)owner.getMetaData();
		Table[] base = meta.getAggregateTables();
		for (int j=0; j<base.length; j++)
		{
			Content content = base[j].getContent();
			List rows = content.getRows();
			// Now process the results of each and add them as rows to the view
			for (int i=0; i<rows.size(); i++)
			{
				RowHashMap row = new RowHashMap(++nextkey);
				row.putAll((Map)rows.get(i));
				// super.addRow(RowHashMap) is called because this class overrides addRow(Map,
				// boolean) to reject all additions.
				super.addRow(row);
			}
		}
	}
	/**
	 * For each root row, builds one candidate list for the root-table columns and one per
	 * referenced table, then emits their cross product through join().
	 */
	private void processJoin(ViewTable owner) throws TableException
	{
		// Get the list of all tables referenced by this view
		references = getReferencedTablesList(owner);

		// Now process the contents of the view.
		ViewMetaData meta = (ViewMetaData)owner.getMetaData();
		Table base = meta.getBaseTable();
		int size = meta.size();

		//  For each row in the root table, deal with it
		List rows = base.getContent().getRows();
		for (int i=0; i<rows.size(); i++)
		{
			RowHashMap row = (RowHashMap)rows.get(i);

			// Create a list to hold all possible rows after each join
			List joins = new ArrayList();

			// For the base table, process all non-foriegn key ordinal columns
			// first.
			List join = new ArrayList();

			// We need a temporary hashmap to store the list of non-foreign key
			// references (ie not dependent on any other tables) in the root
			// table - the row.
			HashMap result = new HashMap();

			// Get all non-foreign key columns.
			for (int j=0; j<size; j++)
			{
				ViewColumn col = (ViewColumn)meta.getColumn(j);
				if (col.getForeignKeyTable() == null)
				{
					String name = col.getName();
					// Only non-foreign-key columns reach here, and parseColumn always gives those
					// a Left name.
					Object value = row.get(col.getLeft());
					result.put(name,value);
				}
			}

			// Add the result to join.
			join.add(result);
			joins.add(join);

			// For each table referenced by the view, process all foreign
			// key ordinal columns.
			Iterator tables = references.keySet().iterator();
			// Tables come in HashMap order, which sets the order of the rows emitted for each root
			// row.
			while(tables.hasNext())
			{
				String table = (String)tables.next();
				Table tbl = (Table)references.get(table);

				// Create a query to find all rows
				Query query = new Query();

				// Figure out what the search parameters are
				for (int j=0; j<size; j++)
				{
					ViewColumn col = (ViewColumn)meta.getColumn(j);
					String name = col.getName();
					String tname = col.getForeignKeyTable();
					if (tname != null && tname.equals(table))
					{
						String right = col.getForeignKeyColumn();
						String left = col.getLeft();

						// Get the reference value from the row and store
						// it in the query
						if (left != null && left.length() != 0)
						{
							String value = (String)row.get(left);
							query.addValue(right,value);
						}
						else
						{
							query.addValue(right,"*");
						}
					}
				}

				// Create a list to hold all possible rows after this next join
				List tableRows = new ArrayList();

				// Now execute the query and add the results
				List rs = tbl.execute(query,true);
				if (debug)
				{
					cat.debug("Executing query for join: "+query.toString());
					for (int d=0; rs != null && d<rs.size(); d++)
						cat.debug("Result: "+rs.get(d));
				}

				// Process the results of the query
				if (rs != null)
				{
					for (int j=0; j<rs.size(); j++)
					{
						RowHashMap r = (RowHashMap)rs.get(j);
						HashMap map = new HashMap();

						// Copies only this table's columns, renamed from the referenced column
						// name to the view column name.
						for (int k=0; k<size; k++)
						{
							Column col = meta.getColumn(k);
							String tname = col.getForeignKeyTable();
							if (tname != null && tname.equals(table))
							{
								String name = col.getName();
								String right = col.getForeignKeyColumn();
								map.put(name,r.get(right));
							}
						}

						tableRows.add(map);
					}
				}

				// Add the list of results of this query to the list of joins
				joins.add(tableRows);
			}

			// Now we have a list of all possible joins, add them as rows to the view
			join(joins,0,new HashMap());
		}
	}
	/**
	 * Recursively merges one map from each level into the left map. An empty level is skipped
	 * rather than dropping the row, so 2 matches in one table and 0 in another still give 2 rows,
	 * lacking the second table's columns.
	 */
	public void join(List joins, int index, HashMap left)
	{
		List rows = (List)joins.get(index);
		int max = joins.size()-1;
		for (int i=0; i<rows.size(); i++)
		{
			// A key is taken at every level, including intermediate maps that are never added.
			// Keys therefore stay unique but leave gaps: one root row with one match in one table
			// is added with key 2.
			RowHashMap rowmap = new RowHashMap(++nextkey);
			HashMap row = (HashMap)rows.get(i);

			// Current-level values are put last, so they win on a name clash.
			rowmap.putAll(left);
			rowmap.putAll(row);

			// If this is the last join, we've done all of them, so add.
			// Otherwise, recurse on to the next join.
			if (index == max)
			{
				if (debug) cat.debug("Adding row after join: "+rowmap);
				super.addRow(rowmap);
			}
			else
			{
				join(joins,index+1,rowmap);
			}
		}
		if (rows.size() == 0)
		{
			// If this is the last join, we've done all of them, so add.
			// Otherwise, recurse on to the next join.
			if (index == max)
			{
				RowHashMap rowmap = new RowHashMap(++nextkey);
				rowmap.putAll(left);
				if (debug) cat.debug("Adding row after join: "+rowmap);
				super.addRow(rowmap);
			}
			else
			{
				// Passes left unchanged, so no key is used for the empty level.
				join(joins,index+1,left);
			}
		}
	}
	/**
	 * Gets a {@link java.util.HashMap} containing all the {@link Table}s
	 * directly referenced by the given {@link ViewTable}. Note that any number
	 * is possible - the result could even be zero.
	 * @param owner the {@link ViewTable} to get the reference list for.
	 * @return a {@link java.util.HashMap} holding one {@link Table} per name.
	 * @throws TableException if an error occurs getting referenced tables.
	 */
	private HashMap getReferencedTablesList(ViewTable owner) throws TableException
	{
		// Loads each referenced table once, however many columns point at it. An empty map means
		// the view has only root-table columns.
		try
		{
			HashMap tables = new HashMap();
			ViewMetaData meta = (ViewMetaData)owner.getMetaData();
			int size = meta.size();
			for (int i=0; i<size; i++)
			{
				Column col = meta.getColumn(i);
				String table = col.getForeignKeyTable();
				if (table != null && table.length()!= 0)
				{
					Table tbl = (Table)tables.get(table);
					if (tbl == null)
					{
						String type = owner.getType();
						String code = owner.getCode();
						tbl = TableCache.getCache().getTable(type,code,table);
						tables.put(table,tbl);
					}
				}
			}
			return tables;
		}
		catch (TableException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Other exceptions are wrapped so callers only see TableException.
			throw new TableException(e.getMessage(),e);
		}
	}
	/** {@inheritDoc} */
	public int addRow(Map row, boolean commit)
	throws TableException
	{
		// A ViewTable is read-only, so you cannot add rows to it...
		throw new TableException("You cannot add rows to a view!");
	}
	/** {@inheritDoc} */
	protected void removeRow(RowHashMap row)
	throws TableException
	{
		// A ViewTable is read-only, so you cannot remove rows from it...
		throw new TableException("You cannot remove rows from a view!");
	}
	/** {@inheritDoc} */
	protected Map updateRow(RowHashMap row, Map data)
	throws TableException
	{
		// A ViewTable is read-only, so you cannot update rows in it...
		throw new TableException("You cannot update rows in a view!");
	}
}
