package com.melsania.tables.views;

import com.melsania.tables.Column;
import com.melsania.tables.ColumnBase;

/**
 * A version of the {@link Column} hierarchy tailored to the needs of a table
 * view - mainly adding a {@link #getLeft()} method to return the name of the
 * column in the root table this view column gets its data from.
 */
public class ViewColumn
extends ColumnBase
{
	/** The name of the root table column corresponding to this column. */
	private String left = null;

	/**
	 * Create a new {@link ViewColumn}, cloned from another {@link Column}.
	 * @param other the {@link Column} to clone.
	 */
	public ViewColumn(Column other)
	{
		// The other column must be a ColumnBase, or the cast fails.
		super((ColumnBase)other);
	}
	/**
	 * Set the name of the root table column corresponding to this column.
	 * @param left the name of the root table column, or {@code null} if there
	 * is none.
	 */
	public void setLeft(String left)
	{
		// A null here makes ViewContent query the referenced table with "*" for this column, so it
		// adds no join condition.
		this.left = left;
	}
	/**
	 * Get the name of the root table column corresponding to this column.
	 * @return the column name of the root table column, or {@code null} if the
	 * column does not exist in the root table.
	 */
	public String getLeft()
	{
		return left;
	}
}
