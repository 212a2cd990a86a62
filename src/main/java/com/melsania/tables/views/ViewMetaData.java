package com.melsania.tables.views;

import com.melsania.tables.Column;
import com.melsania.tables.MetaData;
import com.melsania.tables.MetaDataBase;
import com.melsania.tables.Table;
import com.melsania.tables.TableCache;
import com.melsania.tables.TableException;
import com.melsania.utils.DOMUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * A version of the {@link MetaData} hierarchy tailored to the needs of a
 * table view.
 */
public class ViewMetaData
extends MetaDataBase
{
	/** A log4j {@link Logger} to allow debugging info to be dumped. */
	private static final Logger cat = Logger.getLogger(ViewMetaData.class);
	/** Flag indicating whether logging at the .DEBUG trace level is enabled. */
	private static final boolean debug = cat.isDebugEnabled();

	/** The base table, or {@code null}, if there is no base table. */
	private Table base = null;
	/** List of all tables the aggregate should be formed from or {@code null}
	    if this is a join. */
	private Table[] aggregate = null;

	/**
	 * Create a new {@link ViewMetaData} by reading the base details from the
	 * configuration file.
	 * @param owner the {@link ViewTable} owning this {@link ViewMetaData}.
	 * @param element the XML element within the table file holding the view
	 * metadata.
	 * @throws TableException if an error occurs.
	 */
	public ViewMetaData(ViewTable owner, Element element)
	throws TableException
	{
		// An Aggregate child makes an aggregate view with no base table. Otherwise @Root is
		// required and aggregate stays null. ViewContent picks its processing on this.
		super(owner);

		// First, check whether this is an aggregate or a join.
		Element aggregate = (Element)DOMUtilities.getChildNode(element,"Aggregate");
		if (aggregate != null)
		{
			Element[] list = DOMUtilities.getChildElements(aggregate,"Table");
			this.aggregate = new Table[list.length];
			for (int i=0; i<list.length; i++)
			{
				String type = owner.getType();
				String code = owner.getCode();
				String name = list[i].getAttribute("Name");
				try
				{
					this.aggregate[i] = TableCache.getCache().getTable(type,code,name);
				}
				catch (TableException e)
				{
					// The load failure is reported with the table name and the owner's type and
					// code.
					throw new TableException
					 ("View configuration/integrity error: Unable to load referenced table "
					 +name+" belonging to "+type+" "+code);
				}
			}

			// Now create the metadata by cloning the metadata of the base.
			MetaData base = this.aggregate[0].getMetaData();
			columns = new Column[base.size()];
			for (int j=0; j<base.size(); j++)
			{
				columns[j] = base.getColumn(j).cloneColumn();
			}
		}
		else
		{
			// What is the root of this view?
			String base = element.getAttribute("Root");
			// DOM getAttribute returns an empty string for a missing attribute, so the length test
			// catches an absent @Root.
			if (base == null || base.length() == 0)
			{
				throw new TableException
				 ("Table view "+owner.getName()+" is invalid. <MetaData/>"
				 +" element is missing the @Root attribute.");
			}
	
			// Read the root table.
			String type = owner.getType();
			String code = owner.getCode();
			owner.getConfigBean();
			// The base table must be loaded before parseColumn, which looks up @Left columns in
			// its metadata.
			this.base = TableCache.getCache().getTable(type,code,base);
	
			// Read all column definitions and load them.
			Element[] columns = DOMUtilities.getChildElements(element,"Column");
			this.columns = new Column[columns.length];
			for (int i=0; i<columns.length; i++)
			{
				this.columns[i] = parseColumn(columns[i]);
			}
		}
	}
	/**
	 * Gets the base table, or {@code null} if there is no base.
	 * @return the base tables.
	 */
	protected Table getBaseTable()
	{
		return base;
	}
	/**
	 * Gets the aggregate tables. If this is NOT an aggregate, {@code null} is
	 * returned.
	 * @return the aggregate tables.
	 */
	public Table[] getAggregateTables()
	{
		return aggregate;
	}
	/**
	 * Creates an {@link Column} when reading the configuration from XML.
	 * @param element the XML element from which column data are to be read.
	 * @return the newly created {@link Column}.
	 * @throws TableException if the column definition is invalid.
	 */
	private Column parseColumn(Element element)
	throws TableException
	{
		// Load the column defintion information.
		ViewTable owner = (ViewTable)super.owner;
		String type = owner.getType();
		String code = owner.getCode();
		owner.getConfigBean();

		// Names are lower-cased before the column lookups below. A missing attribute arrives as an
		// empty string, so toLowerCase does not fail.
		String name = element.getAttribute("Name").toLowerCase();
		String left = element.getAttribute("Left").toLowerCase();
		String table = element.getAttribute("Table").toLowerCase();
		String right  = element.getAttribute("Right").toLowerCase();

		if (name == null || name.length() == 0)
		{
			throw new TableException
			 ("Table view "+owner.getName()+" is invalid. A column is"
			 +" missing its @Name attribute!");
		}

		// If a referenced table is given, we must have a right column
		if (table != null && table.length() != 0)
		{
			Table tbl = TableCache.getCache().getTable(type,code,table);
			if (right == null || right.length() == 0)
			{
				throw new TableException
				 ("Column "+name+" for table view "+owner.getName()+" is invalid."
				 +" No column name given for referenced table "+tbl.getName()
				 +" (use @Right attribute).");
			}

			// Create a copy of the column setting the name to 'name'
			Column orig = tbl.getMetaData().getColumn(right);
			if (orig == null)
			{
				throw new TableException
				 ("Column "+name+" for table view "+owner.getName()+" is invalid."
				 +" Root table "+tbl.getName()+" does not have a column"
				 +" called "+right);
			}
			// The view column copies the referenced column's definition under the view's own name.
			ViewColumn col = new ViewColumn(orig);
			col.setName(name);
			// The foreign key table marks the column as sourced from that table. ViewContent
			// groups columns and queries by it.
			col.setForeignKey(null,null,table,right);
			if (left != null && left.length() != 0) col.setLeft(left);
			else col.setLeft(null);
			return col;
		}
		// Otherwise, we must have a left hand side column
		else if (left != null && left.length() != 0)
		{
			Column orig = base.getMetaData().getColumn(left);
			if (orig == null)
			{
				throw new TableException
				 ("Column "+name+" for table view "+owner.getName()+" is invalid."
				 +" Root table "+base.getName()+" does not have a column"
				 +" called "+left);
			}
			ViewColumn col = new ViewColumn(orig);
			col.setName(name);
			col.setLeft(left);
			// The foreign key is cleared so ViewContent treats this as a root-table column even
			// when the original column had one.
			col.setForeignKey(null,null,null,null);
			return col;
		}
		else
		{
			throw new TableException
			 ("Column "+name+" for table view "+owner.getName()+" is invalid."
			 +" Column definition is missing both @Table and @Left attributes"
			 +" - there is nowhere to get the column value from!");
		}
	}
	/** {@inheritDoc} */
	protected void addColumn(Column col)
	throws TableException
	{
		// All view metadata are read-only, so you cannot add columns.
		throw new TableException("You cannot add columns to a view!");
	}
	/** {@inheritDoc} */
	protected void updateColumn(Column column, String name, int size,
	 String use, String[] values, boolean primary, boolean constraint,
	 boolean allownull, String fkTable, String fkColumn)
	throws TableException
	{
		// All view metadata are read-only, so you cannot update columns.
		throw new TableException("You cannot update columns in a view!");
	}
	/** {@inheritDoc} */
	protected void removeColumn(Column col)
	throws TableException
	{
		// All view metadata are read-only, so you cannot remove columns.
		throw new TableException("You cannot remove columns from a view!");
	}
}
