package com.melsania.businessrules.table;

import com.melsania.tables.Column;
import com.melsania.tables.TableException;
import com.melsania.tables.file.FileMetaData;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

////////////////////////////////////////////////////////////////////////////
/**
* The RuleMetaData defines the column format used by all tables
* which belong to a RuleSet.
*
* <p> The nature of the data within the table (i.e. whether its
* demonstration data or a decision matrix) is not relevant here.
*/
public class RuleMetaData extends FileMetaData
{
	private static final Logger cat   = Logger.getLogger(RuleMetaData.class);
	private static final boolean debug = cat.isDebugEnabled();

	public RuleMetaData(RuleTable owner, Element element) throws TableException
	{
		super(owner, element);
	}
	
	private RuleMetaData(RuleTable owner, RuleMetaData other)
  {
    super(owner, other);
  }
	
	public RuleMetaData(RuleTable owner) throws TableException
	{
		super(owner);
	}
	
	/**
	 * The list is copied into the columns array, and buildReferences then rebuilds the derived
	 * column lookups. Replacing the columns without that call would leave those lookups stale.
	 */
	public void setColumns(ArrayList columns)
	{
		int size = columns.size();
		
		this.columns = new Column[size];
		
		for(int i = 0; i < size; i++)
			this.columns[i] = (Column) columns.get(i);
		
		buildReferences();
	}
	
	/**
	 * The result is built from other, not from this. RuleTable passes the same metadata for both.
	 */
	public RuleMetaData cloneMetaData(RuleTable owner, RuleMetaData other)
  {
    return new RuleMetaData (owner, other);
  }
}
