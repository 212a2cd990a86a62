package com.melsania.tables;

import com.melsania.tables.index.Index;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Describes a table's columns, addressed by 0-based position or by name. The constraint flags
 * reported here decide which values ContentManager joins into its duplicate key.
 */
public interface MetaData {
	/**
	 * Column type codes run from 1 to 15 with no gaps. Changing a value changes what every caller
	 * comparing against these constants matches.
	 */
	int TYPE_VALUE = 1;
	int TYPE_STARTTIME = 2;
	int TYPE_ENDTIME = 3;
	int TYPE_STARTDATE = 4;
	int TYPE_ENDDATE = 5;
	int TYPE_STARTDATETIME = 6;
	int TYPE_ENDDATETIME = 7;
	int TYPE_MINVALUE = 8;
	int TYPE_MAXVALUE = 9;
	int TYPE_NUMBER = 10;
	int TYPE_NAME = 11;
	int TYPE_INTEGER = 12;
	int TYPE_DAYOFWEEK = 13;
	int TYPE_LOCATION = 14;
	int TYPE_HOTEL = 15;

	/** returns the owner of this metadata instance */
	public abstract Table getTable();

	public abstract Index getIndex(String name);

	/** returns the number of columns in this metadata instance */
	public abstract int size();

	/** returns an object describing the column at the (0-based) position 
	 * in this metadata instance */
	public abstract Column getColumn(int position);

	/** returns an object describing the column with the specified name 
	 * in this metadata instance */
	public abstract Column getColumn(String name);

	/** returns the name of the column at the (0-based) position 
	 * in this metadata instance */
	public abstract String getName(int position);

	/** returns the datatype of the column at the (0-based) position 
	 * in this metadata instance */
	public abstract int getType(int position);

	/** returns the datatype of the column at the (0-based) position 
	 * in this metadata instance as a String */
	public abstract String getTypeName(int position);

	/**
	 * Takes a column name rather than a column position; like getType(int), it reads that column's
	 * type.
	 */
	public abstract int getType(String name);

	/** returns the maximum length of the column at the (0-based) position 
	 * in this metadata instance */
	public abstract int getSize(int position);

	/** returns the maximum length of the column with the specified name
	 * in this metadata instance */
	public abstract int getSize(String name);

	/** returns the valid values of the column at the (0-based) position 
	 * in this metadata instance */
	public abstract String[] getValues(int position);

	/** returns the valid values of the column with the specified name
	 * in this metadata instance */
	public abstract String[] getValues(String name);

	/** adds a column to the metadata instance */
	public abstract void addColumn(String name, int type, int size,
		String use, String[] values, boolean primary, 
		boolean constraint, boolean allownull,
		String fkTable, String fkColumn) 
		throws TableException;

	/** removes a column from the metadata instance */
	public abstract void removeColumn(String name) throws TableException;

	/** updates a column to the metadata instance */
	public abstract void updateColumn(String oldname,
		String newname, int size, String use,
		String[] values, boolean primary, 
		boolean constraint, boolean allownull,
		String fkTable, String fkColumn) 
		throws TableException;

	public abstract void setCompleteUnique() throws TableException;

	/** validates the current rows, numbering pages by the given page size 
	 * 		@return an (error-) message-Document or null */
	public abstract Document validate(int pageSize) throws TableException;

	/** validates the current rows */
	public abstract void validate() throws TableException;

	/** validates the given row */
	public abstract void validate(Map row) throws TableException;

	/** returns the name of the column which is used as the row-name */
	public abstract String getRowNameColumn();

	/** returns the generator used to create row keys */
	public abstract RowKeyGenerator getRowKeyGenerator();

	/** exports a MetaData instance to an Element */
	public abstract Element toElement(Element ele);

	/** returns a Document that contains all data of this Metadata instance */
	public abstract Document toDocument();

}
