package com.melsania.tables;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.tables.index.Index;
import com.melsania.utils.DOMUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/** This class defines the meta information stored for a Table.
*/
public abstract class MetaDataBase implements MetaData
{
    private static final Logger cat = Logger.getLogger(MetaDataBase.class);
    /**
     * Read once at class load, so a later change of log level does not affect this flag.
     */
    private static final boolean debug = cat.isDebugEnabled();

    /** The table that this metadata belongs to. */
    protected TableBase owner;
    
	
	/** The columns themselves */
    protected Column columns[];
    

    private Map  pos                     = null;
    private RowKeyGenerator rowKeyGenerator = null;
    /**
     * Starts as an empty synchronized map, so validateConstraints works before buildReferences has
     * ever run.
     */
    private Map  references              = Collections.synchronizedMap(new HashMap());

    protected MetaDataBase(TableBase owner)
    {
        this.owner = owner;
    }
    

    protected MetaDataBase(TableBase owner, MetaDataBase other)
    {
        this.owner = owner;
        this.columns = new Column[other.columns.length];
        for (int i = 0; i < columns.length; i++)
        {
            // Each column is cloned, so edits made through this metadata do not reach the other
            // table's columns.
            this.columns[i] = other.columns[i].cloneColumn();
        }
        
        // The copy's pos gets its own map, so later changes to one position map do not show in the
        // other.
        if (other.pos != null)
        {
            pos = Collections.synchronizedMap(new HashMap());
            pos.putAll(other.pos);
        }
        
        if (other.references != null)
        {
            references.putAll(other.references);
        }
    }
    public Table getTable() {return owner;}

    protected void buildReferences()
    {
        // Groups the columns by the table their foreign key refers to, keyed by table name, e.g.
        // two columns referencing T give T -> [col1, col2]. Columns without a foreign key table
        // are left out.
        HashMap tables = new HashMap();
        for (int i = 0; i < size(); i++)
        {
            Column col = getColumn(i);
            String table = col.getForeignKeyTable();
            if (table != null)
            {
                ArrayList columns = (ArrayList) tables.get(table);
                if (columns == null) tables.put(table, columns = new ArrayList());
                
                columns.add(col);
            }
        }
        // The map is replaced as a whole rather than edited in place.
        references = Collections.synchronizedMap(tables);
        Content content = owner.getContent();
        // Only called when the owner has content. A table without content just gets the new
        // references.
        if (content != null) content.newContentManager();
    }
    /** Get the RowKeyGenerator
    */
    public RowKeyGenerator getRowKeyGenerator()
    {
        if (rowKeyGenerator != null) return rowKeyGenerator; 
        // The second check runs under the lock, so when two threads race past the first check,
        // only one generator is created.
        synchronized(this)
        {
            if (rowKeyGenerator != null) return rowKeyGenerator; 
            
            return rowKeyGenerator = new RowKeyGenerator(this);
        }
    }

    /** Initialize the column positions and build the column indexes.
    */
    protected synchronized void init()
    {
        // Maps each column name, exactly as returned by getName, to its zero-based position. Name
        // lookups depend on this map, and pos is null until init runs.
        HashMap pos = new HashMap();
        for (int i = 0; i < size(); i++)
        {
            String name = getName(i);
            pos.put(name, Integer.valueOf(i));
        }
        this.pos = pos;

        List rows = owner.getContent().getRows();
        for (int i = 0; i < size(); i++)
        {
            // Runs after pos is set. Each column builds its index from the current rows of the
            // owner's content.
            columns[i].buildIndex(rows);
        }
    }

    
    /** Get the column information via it's column index.
        @param column The index of the column (zero based).
        @return The associated Column.
    */
    public Column getColumn(int column)
    {
        return columns[column];
    }
    
    /** Get the column information via it's column name.
        @param name The name of the column.
        @return The associated Column.
    */
    public Column getColumn(String name)
    {
        // The name is lowercased before lookup, so only entries stored in lowercase are found
        // here. The type, size and value lookups by name below do not lowercase.
        Integer pos = (Integer) this.pos.get(name.toLowerCase());
        if (pos == null) return null;
        
        int col = pos.intValue();
        return columns[col];
    }
    
    /** Get the index for the given column name.
        @param column The column name to get the index for
        @return The index for the given column, or null if the column does not exist.
    */
    public Index getIndex(String column)
    {
        Integer pos = (Integer) this.pos.get(column.toLowerCase());
        if (pos == null) return null;
        
        int col = pos.intValue();
        // A position at or beyond the current column count gives null rather than an exception.
        if (col < size()) 
            return columns[col].getIndex();
        
        return null;    
    }
    
    /** Get the number of columns defined by the metadata.
        @return The number of columns
    */
    public int size()
    {
        if (columns == null) return 0;
        
        return columns.length;
    }

    /** Get the name of a column, using the given column index. The index
        is zero based, so for the first column in the table you will use zero,
        second column one and so on.
        @param column The index of the column to get the name for.
        @return The name for the given column.
    */
    public String getName(int column)
    {
        return columns[column].getName();
    }
    
    /** Get the data type for a column, using the given column index. The index
        is zero based, for the first column in the table you will use zero,
        second column one and so on. 
        @param column The index of the column to get the type for.
        @return The data type for the given column, or 0 if the index is out of range.
    */
    public int getType(int column)
    {
        // An index at or beyond size() gives 0. A negative index still throws
        // ArrayIndexOutOfBoundsException.
        if (column < size())
            return columns[column].getType();
        else
            return 0;
    }

    /** Get the data types name for a column, using the given column index. The index
        is zero based, for the first column in the table you will use zero,
        second column one and so on. 
        @param column The index of the column to get the type name for.
        @return The data type name for the given column.
    */
    public String getTypeName(int column) 
    {
        return columns[column].getTypeName();
    }  
    
    /** Get the data type for a column, using the given column name.
        @param column The name of the column to get the type for.
        @return The data type for the given column.
    */
    public int getType(String column)
    {
        //
        // Find the column with the given name.
        //
        Integer index = (Integer) pos.get(column);
        if (index == null) return 0;

        //
        // Get the type via the index.
        //                                    
        return getType(index.intValue());
    }

    /** Get the size for a column, using the given column index. The index
        is zero based, for the first column in the table you will use zero,
        second column one and so on. 
        @param column The index of the column to get the size for.
        @return The size for the given column.
    */
    public int getSize(int column)
    {
        if (column < size())
            return columns[column].getSize();
        else 
            return 0;
    }

    /** Get the size for a column, using the given column name.
        @param column The name of the column to get the size for.
        @return The size for the given column
    */
    public int getSize(String column)
    {
        //
        // Find the index for the given column name.
        //
        Integer index = (Integer) pos.get(column);
        if (index == null) return 0;
        
        return getSize(index.intValue());
    }

    /** Get the values for a column definition. This returns an array 
        containing the different values allowed in the given column.
        The index is zero based, for the first column in the table you 
        will use zero, second column one and so on. 
        @param column The index of the column to get the values for.
        @return An array of the allowed values for the column.
        @see #getValues(java.lang.String)
    */
    public String[] getValues(int column)
    {
        if (column < size())
            return columns[column].getValues();
        else 
            return null;
    }
    
    /** Get the values for a column definition. This returns an array 
        containing the different values allowed in the given column.
        @param column The name of the column to get the values for.
        @return An array of the allowed values for the column.
        @see #getValues(int)
    */
    public String[] getValues(String column)
    {
        //
        // Find the column
        //
        Integer index = (Integer) pos.get(column);
        if (index == null) return null;
        
        return getValues(index.intValue());
    }

    /** Get the index of the column with the given name.
        @param name The name column to get the index for.
        @return The index of the column or -1 if the column does not exist.
    */
    protected int getColumnIndex(String name)
    {
        //
        // Find the column
        //
        Integer index = (Integer) pos.get(name);
        if (index == null) return -1;
        
        return index.intValue();
    }
    
    /** Get the minimum size for a given type. For some types a fixed
        size is used; otherwise a size of zero is replaced by 10.
    */
    protected int getMinimumSize(int type, int size)
    {
        // For the listed types the given size is always replaced by a fixed one. Any other type
        // keeps its given size, except that 0 becomes 10. For example type 4 with size 50 gives
        // 11, and type 1 with size 0 gives 10.
        switch (type)
        {
            case TYPE_STARTTIME: size =  9; break;
            case TYPE_ENDTIME: size =  9; break;
            case TYPE_STARTDATE: size = 11; break;
            case TYPE_ENDDATE: size = 11; break;
            case TYPE_STARTDATETIME: size = 20; break;
            case TYPE_ENDDATETIME: size = 20; break;
            case TYPE_DAYOFWEEK: size =  8; break;
            
            case TYPE_LOCATION: size = 16; break;
            case TYPE_HOTEL: size = 16; break;
        }

        if (size == 0) size = 10;
            
        return size;
    }

    
    /** Make sure the use type is valid. The use type is determined by the value 
        and whether or not a name-column has already been set.
        @param col The column to be checked, or null if a column is being added.
        @param use The original use type to check
        @return The actual use type.
    */
    protected String getUseType(Column col, String use)
    {
        //
        // no use type specified, default to any
        //
        if (use == null) use = "any";
            
        //
        // If the use is 'name', then make sure only one column has this
        // value e.g. make only the first one specified as a name column.
        //
        if (use.equals("name"))
        {
            // Only one column should carry use "name". When another column already has it, an
            // added column falls back to "any" and an updated column keeps its current use.
            for (int i = 0; i < columns.length; i++)
            {
                //
                // Don't consider this column to be already set as a name column
                // e.g. when calling updateColumn (as oppose to addColumn) it
                // will still be marked as a name column at this point and it is
                // ok to leave it as a name column.
                //
                if (columns[i] == col) continue;
                
                //
                // Is the existing column a name column
                //
                String existingUse = columns[i].getUse();
                if (existingUse != null && existingUse.equals("name"))
                {
                    //
                    // If this is an update, the column keeps its current
                    // use type. For an add, just default to any type
                    // e.g. we already have a name-column.
                    //
                    if (col == null)
                        use = "any";
                    else
                    {
                        // For example, if this column is currently "search" and another column is
                        // already the name-column, the request for "name" leaves it as "search".
                        use = col.getUse();
                    }
                }
            }
        }
        
        //
        // If we have a name then return it.
        //
        if (use.equals("name")) return use;
            
        //
        // Check the type remaining they are all valid
        //
        if (use.equals("any")) return use;
        
        // The comparison is case-sensitive. Any value other than name, any, search or result, such
        // as "Search", becomes "any".
        if (use.equals("search")) return use;
        
        if (use.equals("result")) return use;

            
        //
        // Not a valid type, default to any
        //
        return "any";
    }

    
    /** This adds a new column to a table.
        @param name The name of the column.
        @param type The data type of the column.
        @param size The size of the column based on the data type (for example for
                    varchar's this would be the max of character).
        @param use search, result or some other usage of the column
        @param values null or an array containing the values allowed in the column.
        @param primary Whether the column is a primary key.
        @param constraint Whether the column is a key constraint.
        @param allownull Whether the column accepts null values.
        @param fkTable The table that the column refers to for validation purposes or null
                       if the column should not be validated.
        @param fkColumn The column that this column refers to for validation purposes or null
                       if the column should not be validated
    */
    public void addColumn(String name      , int type     , int size         , 
                          String use       , String values[], boolean primary, 
                          boolean constraint, boolean allownull, String fkTable, String fkColumn)
      throws TableException
    {
        // Size and use are normalised before the column is built, so the column never holds a zero
        // size or an unknown use.
        owner.checkLocked();
        
        //
        // Make sure we have a minimum size
        //
        size = getMinimumSize(type, size);
        
        //
        // Make sure the use type is valid
        //
        use = getUseType(null, use);
        
        //
        // Create the new column
        //
        Column column = new ColumnBase(this, name, type, size, use, values);
                                   
        column.setPrimaryKey(primary  );
        column.setConstraint(constraint);
        column.setAllowNull (allownull);
        
        //
        // Add the foreign key values, if provided
        //
        if (fkTable != null && fkTable.length() > 0 && fkColumn != null && fkColumn.length() > 0) 
        {
            column.setForeignKey(null, null, fkTable, fkColumn);
        }
        else
            column.setForeignKey(null, null, null, null);

        //
        // Add the column to the array	
        //
        int count = this.columns.length;
        // A new array one larger is built and then swapped in. The new column goes last, so
        // existing positions are unchanged. this.columns must already be non-null, even if empty.
        Column columns[] = new Column[count+1];
        for (int i = 0; i < count; i++)
        {
            columns[i] = this.columns[i];
        }
        
        columns[count] = column;
        this.columns = columns;

        //
        // Let the subclass add the column to its data.
        //
        addColumn(column);
        
        //
        // Consturct the list of references
        //
        buildReferences();
    }
    
    protected abstract void addColumn(Column column)
      throws TableException;

    /** This removes a column from the table.
    */
    public void removeColumn(String name)
      throws TableException
    {
        owner.checkLocked();
        
        //
        // Find the column
        //
        int index = getColumnIndex(name);
        // An unknown name fails before anything is changed.
        if (index == -1)
            throw new TableException("Table " + owner.getName() + " does not have a column called " + name);

        //
        // Remove the column from the array
        //
        Column column = this.columns[index];
        int    count  = this.columns.length;
        // Copies every column except the one at index and keeps the order, e.g. removing index 1
        // from [a, b, c] gives [a, c].
        Column columns[] = new Column[count-1];
        for (int i = 0; i < count; i++)
        {
            //
            // Before we reach our column, copy
            //
            if (i < index)
            {
                columns[i] = this.columns[i];
            }

            //
            // After we have reached our column, shift to get
            // rid of the located column
            //
            else if (i > index)
            {
                columns[i-1] = this.columns[i];
            }
        }

        //
        // We don't free anything in the other columns,
        // that will still be around if someone has a reference to
        // the removed column.
        //
        this.columns = columns;
        
        //
        // Let the subclass remove the column from its data.
        //
        removeColumn(column);
        
        //
        // Consturct the list of references
        //
        buildReferences();
    }
    
    protected abstract void removeColumn(Column column)
      throws TableException;

    /** This updates the values associated with a column. */
    public void updateColumn(String oldname    , String newname, int size      , 
                             String use        , String values[], boolean primary, 
                             boolean constraint, boolean allownull, String fkTable, String fkColumn)
      throws TableException
    {
        // All checks below run before the subclass update, so a failing check leaves the column
        // unchanged.
        owner.checkLocked();
        
        //
        // Find the column
        //
        Column column = this.getColumn(oldname);
        if (column == null)
            throw new TableException("Column " + oldname + " does not exist!");

        //
        // Make sure we have a minimum size
        //
        size = getMinimumSize(column.getType(), size);

        //
        // Make sure the use type is valid
        //
        use = getUseType(column, use);
        
        //
        // Make sure changes to the key constraints will not result in non-unique values
        //
        if (column.isConstraint() != constraint)
            checkColumnConstraint(column, constraint);

        //
        // Check the values
        //
        checkValues(column, values);
        
        //
        // If this column is a name column, then make sure 
        // that all existating values are non-nulls and not wildcards.
        //
        if (use != null && use.equals("name"))
            checkNameColumn(column);
        
        //
        // Update the meta data
        //
        updateColumn(column, newname, size, use, values, primary, constraint, allownull, fkTable, fkColumn);
        
        //
        // Consturct the list of references
        //
        buildReferences();
    }
    
    private void checkNameColumn(Column column)
      throws TableException
    {
        //
        // Make sure there are no blank/wildcards in the column.
        //
        String name = column.getName();
        List rows = owner.getContent().getRows();
        for (int i = 0; i < rows.size(); i++)
        {
            RowHashMap row = (RowHashMap) rows.get(i);
            String value = (String) row.get(name);
            // The column's default value is not considered here, unlike in validateUseType.
            if (value == null || value.length() == 0 || value.equals("*"))
            {
                throw new TableException("Cannot change column " + column.getName() + " to a name-column\n" +
                                         "as one or more existting rows have null/wildcard values for this column.");
            }
        }
    }
    
    public void checkValues(Column column, String[] values)
      throws TableException
    {
        // A null or empty list places no restriction, so there is nothing to check against
        // existing rows.
        if (values == null || values.length == 0) return;
        
        switch (column.getType())
        {
            case TYPE_STARTTIME:
            case TYPE_ENDTIME:
            case TYPE_STARTDATE:
            case TYPE_ENDDATE:
            case TYPE_STARTDATETIME:
            case TYPE_ENDDATETIME: return;
        }
            
        //
        // Make sure there are no values already contained in this column that are
        // not included in the values.
        //
        HashSet set = new HashSet();
        for (int i = 0; i < values.length; i++)
            set.add(values[i]);
     
        //
        // Check every existing row against the allowed values.
        //
        String name = column.getName();
        List rows = owner.getContent().getRows();
        for (int i = 0; i < rows.size(); i++)
        {
            RowHashMap row = (RowHashMap) rows.get(i);
            String value = (String) row.get(name);
            // Here a missing, empty or "*" value counts as not allowed unless it appears in the
            // list itself. validateValues, by contrast, lets those through.
            if (!set.contains(value))
            {
                throw new TableException("Cannot restrict to given values as table contains rows with other values!");
            }
        }
    }
    
    /** Set all key constraints to be unique
    */
    public void setCompleteUnique()
      throws TableException
    {
        owner.checkLocked();
        // Each column is rewritten with its current settings and only the constraint flag set to
        // true. This calls the subclass update directly, so the uniqueness check in the public
        // updateColumn is not applied. References are rebuilt once, after the loop.
        for (int i = 0; i < columns.length; i++)
        {
            Column column = columns[i];
            
            String name    = column.getName();
            int    size    = column.getSize();
            String use     = column.getUse();
            String values[]= column.getValues();
            boolean primary = column.isPrimaryKey();
            boolean allownull = column.getAllowNull();
            String fkTable = column.getForeignKeyTable();
            String fkColumn= column.getForeignKeyColumn();
            updateColumn(column, name, size, use, values, primary, true, allownull, fkTable, fkColumn);
        }
        
        //
        // Consturct the list of references
        //
        buildReferences();
    }
    
    private void checkColumnConstraint(Column column, boolean cons)
      throws TableException
    {
        //
        // work out the columns in the constraint (with the change)
        //
        ArrayList constraint = new ArrayList();
        MetaData meta = owner.getMetaData();
        for (int i = 0; i < meta.size(); i++)
        {
            Column col = meta.getColumn(i);
            if (col.getName().equals(column.getName()))
            {
                if (cons) constraint.add(col.getName());
            }
            else
            {
                if (col.isConstraint()) constraint.add(col.getName());
            }
        }
        
        if (constraint.size() == 0) return;
        
        //
        // Make sure all rows have unique keys.
        //
        HashSet keys = new HashSet();
        List    rows = owner.getContent().getRows();
        for (int i = 0; i < rows.size(); i++)
        {
            Map row = (Map) rows.get(i);
            String key = getRowKey(row, constraint);
            // The first repeated key fails the change. The message lists the constraint values of
            // the second row found with that key.
            if (keys.contains(key))
            {
                throw new TableException("\nUnable to change unique key restraint on column \"" + column.getName() + "\"" +
                                         "\nas table \"" + owner.getName() + "\" contains two or more rows where:" +
                                         "\n" + getConstraintValues(row, constraint));
            }
            keys.add(key);
        }
    }
    
    /**
     * Joins the constraint values in list order, each prefixed with "##", e.g. values A and B give
     * "##A##B". A missing value appends "null". With no constraint columns the result is null.
     */
    private String getRowKey(Map row, ArrayList constraint)
    {
        if (constraint.size() == 0) return null;
        
        StringBuffer buf = new StringBuffer();
        
        for (int i = 0; i < constraint.size(); i++)
        {
            buf.append("##");
            buf.append(row.get(constraint.get(i)));
        }

        return buf.toString();
    }
    
    private String getConstraintValues(Map row, ArrayList constraint)
    {
        StringBuffer buf = new StringBuffer();
        
        for (int i = 0; i < constraint.size(); i++)
        {
            String name = (String) constraint.get(i);
            String value = (String) row.get(name);
            if (i > 0) buf.append(", ");
            buf.append(name);
            buf.append('=');
            buf.append(value);
        }

        return buf.toString();
    }

    protected abstract void updateColumn(Column column, String newname, int size, String use, String values[], boolean primary, 
                                         boolean constraint, boolean allownull, String fkTable, String fkColumn)
      throws TableException;

    public Element toElement(Element parent)
    {
        Document doc = parent.getOwnerDocument();
        Element metadata = doc.createElementNS("http://www.vendor.example/xDistributor", "MetaData");
        
        // Columns are written grouped by use in a fixed order: name, search, result, any. Within a
        // group they keep array order. A column whose use is none of these four is not written.
        addColumnElements(metadata, "name"   );
        addColumnElements(metadata, "search" );
        addColumnElements(metadata, "result" );
        addColumnElements(metadata, "any"    );
        
        return metadata;
    }
    
    private void addColumnElements(Element metadata, String use)
    {
        for (int i = 0; i < columns.length; i++)
        {
            if (columns[i].getUse().equals(use))
            {
                // Every column must be a ColumnBase, otherwise this cast throws
                // ClassCastException.
                ColumnBase col = (ColumnBase) columns[i];
                Element column = col.toElement(metadata);
                metadata.appendChild(column);
            }
        }
    }
    
    public Document toDocument()
    {
        try
        {
            Document doc = DOMUtilities.newDocument();
            Element root = doc.createElementNS("http://www.vendor.example/xDistributor", "RuleTable");
            doc.appendChild (root);
         
            root.setAttribute("Type", owner.getType());
            root.setAttribute("Code", owner.getCode());
            root.setAttribute("Name", owner.getName());
            
            root.appendChild(toElement(root));
            
            return doc;
        }
        catch (Throwable e)
        {
            // Any failure is logged and gives a null document instead of an exception. The stack
            // trace is logged only at debug level.
            cat.error("Unable to create document from table: " + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
        
        return null;
    }
    
    public Column getNameColumn()
    {
        // Returns the first column whose use is "name", or null if there is none.
        for (int i = 0; i < columns.length; i++)
        {
            Column col = columns[i];
            String use = col.getUse();
            if (use.equals("name"))
            {
                return col;
            }
        }
        
        return null;
    }

    public void validate(Map row)
      throws TableException
    {
         // Order matters here: validateDataType writes "*" into the row for empty values of
         // several types, and the later checks treat "*" as a filled-in wildcard. Moving it later
         // would make validateAllowNull reject those empty values.
         validateDataType  (    row );
         // getNameColumn may return null, in which case validateUseType returns without checking.
         validateUseType   (getNameColumn(), row );
         validateValues    (    row );
         validateAllowNull (    row );
         validateConstraints(   row );
    }
    
    public void validate()
      throws TableException
    {
        Column namecol = getNameColumn();
        List rows = owner.getContent().getRows();
        {
            for (int i = 0; i < rows.size(); i++)
            {
                RowHashMap row = (RowHashMap) rows.get(i);
                validateDataType  (    row );
                // The name check runs only when a name-column exists. The first failing row ends
                // validation with its exception.
                if (namecol != null) validateUseType   (namecol, row );
                validateValues    (    row );
                validateAllowNull (    row );
                validateConstraints(   row );
            }
        }
    }

    public Document validate(int pageSize)
    {
        try
        {
            Document doc = DOMUtilities.newDocument();
            Element root = doc.createElement("Validation");
            doc.appendChild (root);
         
            Column namecol = getNameColumn();
            
            //
            // Validate every row, recording an error element for each failure.
            //
            List rows = owner.getContent().getRows();
            {
                for (int i = 0; i < rows.size(); i++)
                {
                    // Unlike validate(), a failing row does not stop the scan. Each failing row
                    // gets one Error element holding the message of the first check it failed.
                    RowHashMap row = (RowHashMap) rows.get(i);
                    try
                    {
                        validateDataType  (    row );
                        if (namecol != null) validateUseType   (namecol, row);
                        validateValues    (    row );
                        validateAllowNull (    row );
                        validateConstraints(   row );
                    }
                    catch (TableException e)
                    {
                        Element error = doc.createElement("Error");
                        // Page and row numbers are one-based. With pageSize 20, index 45 is
                        // reported as page 3, row 46. pageSize must be positive: zero throws
                        // ArithmeticException at the first failing row.
                        error.setAttribute("Page"  , Integer.toString(  (i/pageSize)+1));
                        error.setAttribute("Row"   , Integer.toString(  i+1));
                        error.setAttribute("RowID" , Integer.toString(row.getRowKey()));
                        root.appendChild(error);
                        Text text = doc.createTextNode(e.getMessage());
                        error.appendChild(text);
                    }
                }
            }
            
            return doc;
        }
        catch (ParserConfigurationException e)
        {
        }
            
        return null;
    }
    
    private void validateValues(Map row)
     throws TableException
    {
        for (int i = 0; i < columns.length; i++)
        {
            Column col = columns[i];
            
            //
            // Skip foreign keys
            //
            String fkey = col.getForeignKeyTable();
            // Columns with a foreign key are skipped here because validateConstraints checks them
            // against the referenced table.
            if (fkey != null && fkey.length() > 0) continue;
            
            int type = col.getType();
            
            switch (type)
            {
                case TYPE_STARTTIME:
                case TYPE_ENDTIME:
                case TYPE_STARTDATE:
                case TYPE_ENDDATE:
                case TYPE_STARTDATETIME:
                case TYPE_ENDDATETIME:
                case TYPE_DAYOFWEEK:
                case TYPE_LOCATION:
                case TYPE_HOTEL: continue;
            }
                
            HashSet valueset = col.getValueSet();
            // A column with no allowed values accepts anything.
            if (valueset == null || valueset.size() == 0) continue;

            String name  = col.getName();
            String value = (String) row.get(name);
            // Missing, empty and "*" values always pass. Only concrete values must be in the
            // allowed set.
            if (value != null && value.length() != 0 && !value.equals("*"))
            {
                if (!valueset.contains(value))
                {
                    throw new TableException("Value '" + value + "' in column '" + name + "' is not permitted");
                }
            }
        }
    }
    
    private void validateAllowNull(Map row)
     throws TableException
    {
        for (int i = 0; i < columns.length; i++)
        {
            if (!columns[i].getAllowNull())
            {
                String name  = columns[i].getName();
                String value = (String) row.get(name);
                // An empty value falls back to the column default. A "*" counts as a value and
                // passes.
                if (value == null || value.length() == 0) value = columns[i].getDeafultValue();
                if (value == null || value.length() == 0)
                {
                    throw new TableException("You must specify a value for column " + name);
                }
            }
        }
    }

    private void validateConstraints(Map row)
     throws TableException
     {
        // With no foreign keys there are no referenced tables to query.
        if (references.size() == 0) return;
        
        String code = owner.getCode();
        String type = owner.getType();
        ConfigBeanBase config = owner.getConfigBean();
        Iterator names = references.keySet().iterator();
        while (names.hasNext())
        {
            String name = (String) names.next();
            ArrayList columns = (ArrayList) references.get(name);
            
            //
            // Default the type and code
            //
            String fkType = type;
            String fkCode = code;

            //
            // Build a query
            //
            Query query = new Query();
            // All columns that reference the same table form a single query, so the referenced row
            // must match on all of them together. The type and code come from the last column in
            // the group.
            for (int i = 0; i < columns.size(); i++)
            {
                Column col = (Column) columns.get(i);
                fkType = col.getForeignKeyType();
                fkCode = col.getForeignKeyCode();
                String colname = col.getName();
                String refname = col.getForeignKeyColumn();
                String value = (String) row.get(colname);
                // An empty value falls back to the column default. If the default is also empty,
                // the value is left out of the query, which is allowed only for nullable columns.
                if (value == null || value.length() == 0) value = col.getDeafultValue();
                if (value != null && value.length() != 0)
                    query.addValue(refname, value);
                else if (!col.getAllowNull())
                    throw new TableException("You cannot specify an empty value for the foreign key " + colname);
            }
            
            if (query.size() == 0) continue;
            
            //
            // Fall back to the owner's type and code if none is defined.
            //
            if (fkType == null || fkType.length() == 0) fkType = type;
            if (fkCode == null || fkCode.length() == 0) fkCode = code;

            //
            // BUSINESS rule tables are not validated.
            //
            if ("BUSINESS".equals(fkType)) continue;
            
            //
            // Now run the query
            //
            try
            {
                Table     table  = TableFactory.getInstance(config).getTableCached(fkType, fkCode, name);
                List      result = table.execute(query, false);
                
                // Any matching row in the referenced table satisfies the reference.
                if (result != null && result.size() != 0) continue;
                
                StringBuffer buf = new StringBuffer();
                buf.append("Foreign key reference error: Referenced table \"");
                buf.append(name);
                buf.append("\" does not contain a row where ");
                // Lists each column with its referenced column, e.g. "a[x]=1, b[y]=2 and c[z]=3".
                for (int i = 0; i < columns.size(); i++)
                {
                    if (i != 0)
                    {
                        if (i == (columns.size()-1))
                            buf.append(" and ");
                        else
                            buf.append(", ");
                    }
                    Column col = (Column) columns.get(i);
                    String colname = col.getName();
                    buf.append(colname);
                    buf.append('[');
                    buf.append(col.getForeignKeyColumn());
                    buf.append("]=");
                    buf.append((String) row.get(colname));
                }
                
                throw new TableException(buf.toString());
            }
            catch (TableException e)
            {
                // Rethrown as is, so the reference error built above is not wrapped by the generic
                // handler below.
                throw e;
            }
            catch (Exception e)
            {
                // Any other failure while loading or querying the referenced table is reported as
                // a TableException that keeps the cause.
                throw new TableException("Unable to load table " + name + ": " + e.getMessage(), e);
            }
        }
     }
     
     private void validateUseType(Column col, Map row)
     throws TableException
    {
        //
        // No name column, nothing to check.
        //
        if (col == null) return;
        
        //
        // Make sure there are no blank/wildcards in the name column.
        //
        String name  = col.getName();
        String value = (String) row.get(name);
        // The default value is applied before the check, so a name-column with a non-wildcard
        // default accepts rows that leave it empty.
        if (value == null || value.length() == 0) value = col.getDeafultValue();
        if (value == null || value.equals("*") || value.length() == 0)
        {
            throw new TableException("The name-column '" + name + "' cannot have a blank/wildcard value!");
        }
     }

    private void validateDataType(Map row)
     throws TableException
    {
        String name = null, value = null;
        for (int i = 0; i < size(); i++)
        {
            name = getName(i);
            value = (String) row.get(name);
            if (value == null || value.length() == 0)
                value = columns[i].getDeafultValue();
            
            // A "*" wildcard skips every data-type check. For the types handled below, an empty
            // value (after the default is applied) is rewritten in the caller's row as "*", so the
            // row is changed in place.
            if (value != null && value.equals("*")) continue;
            
            switch (getType(i))
            {
                case TYPE_VALUE:
                {
                    if (value != null && value.length() > getSize(i))
                    {
                        throw new TableException("Value '" + value + "' for column " + name + 
                                                 " longer than the maxium allowed (" + getSize(i) +
                                                 " charcters)");
                    }
                    break;
                }
                
                case TYPE_STARTTIME:
                case TYPE_ENDTIME:
                {
                    if (value == null || value.length() == 0) 
                    {
                        row.put(name, "*");
                        break;
                    }
                    
                    if (!validate("00:00", value))
                    {
                        throw new TableException("Value '" + value + "' for column " + name + " is not a valid time-of-day!");
                    }
                    break;
                }
                
                case TYPE_STARTDATE:
                case TYPE_ENDDATE:
                {
                    if (value == null || value.length() == 0) 
                    {
                        row.put(name, "*");
                        break;
                    }

                    if (!validate("0000-00-00", value))
                    {
                        throw new TableException("Value '" + value + "' for column " + name + " is not a valid date!");
                    }
                    break;
                }
                
                case TYPE_STARTDATETIME:
                case TYPE_ENDDATETIME:
                {
                    if (value == null || value.length() == 0) 
                    {
                        row.put(name, "*");
                        break;
                    }

                    if (!validate("0000-00-00T00:00", value))
                    {
                        throw new TableException("Value '" + value + "' for column " + name + " is not a valid date/time!");
                    }
                    break;
                }
                
                case TYPE_MINVALUE:
                case TYPE_MAXVALUE:
                {
                    if (value == null || value.length() == 0) 
                    {
                        row.put(name, "*");
                        break;
                    }

                    try
                    {
                        Double.parseDouble(value);
                    }
                    catch (Throwable e)
                    {
                        throw new TableException("Value '" + value + "' for column " + name + " is not a valid minvalue/maxvalue!");
                    }
                    
                    if (value.length() > getSize(i))
                    {
                        throw new TableException("Value '" + value + "' for column " + name + 
                                                 " longer than the maxium allowed (" + getSize(i) +
                                                 " digits)");
                    }
                    break;
                }
                
                case TYPE_NUMBER:
                {
                    if (value == null || value.length() == 0) 
                    {
                        row.put(name, "*");
                        break;
                    }

                    try
                    {
                        int len = value.length();
                        // One trailing '%' is removed before parsing, and the size check below
                        // uses the shortened text, e.g. "12.5%" is checked as "12.5", length 4.
                        if (value.charAt(len-1) == '%') value = value.substring(0, len-1);

                        Double.parseDouble(value);
                    }
                    catch (Throwable e)
                    {
                        throw new TableException("Value '" + value + "' for column " + name + " is not a valid number!");
                    }
                    
                    if (value.length() > getSize(i))
                    {
                        throw new TableException("Value '" + value + "' for column " + name + 
                                                 " longer than the maxium allowed (" + getSize(i) +
                                                 " digits)");
                    }
                    break;
                }
                
                case TYPE_NAME:
                {
                    if (value != null && value.length() > getSize(i))
                    {
                        throw new TableException("Value '" + value + "' for column " + name + 
                                                 " longer than the maxium allowed (" + getSize(i) +
                                                 " characters)");
                    }
                    break;
                }
                
                case TYPE_INTEGER:
                {
                    if (value == null || value.length() == 0) 
                    {
                        row.put(name, "*");
                        break;
                    }

                    try
                    {
                        Integer.parseInt(value);
                    }
                    catch (Throwable e)
                    {
                        throw new TableException("Value '" + value + "' for column " + name + " is not a valid integer!");
                    }
                    
                    if (value.length() > getSize(i))
                    {
                        throw new TableException("Value '" + value + "' for column " + name + 
                                                 " longer than the maxium allowed (" + getSize(i) +
                                                 " digits)");
                    }
                    break;
                }
                
                case TYPE_DAYOFWEEK:
                {
                    if (value == null || value.length() == 0) 
                    {
                        row.put(name, "*");
                        break;
                    }

                    try
                    {
                        // The value must be exactly seven characters. Each position holds its own
                        // fixed letter or '*', e.g. "M*W*F**" or "*******".
                        char chars[] = value.toCharArray();
                        if (chars.length != 7) 
                        {
                            throw new TableException("Value '" + value + "' for column " + name + " is not a valid day-of-week filter!");
                        }
                        
                        if (chars[0] != 'M' && chars[0] != '*') 
                        {
                            throw new TableException("Value '" + value + "' for column " + name + " is not a valid day-of-week filter!");
                        }

                        if (chars[1] != 'T' && chars[1] != '*') 
                        {
                            throw new TableException("Value '" + value + "' for column " + name + " is not a valid day-of-week filter!");
                        }

                        if (chars[2] != 'W' && chars[2] != '*') 
                        {
                            throw new TableException("Value '" + value + "' for column " + name + " is not a valid day-of-week filter!");
                        }

                        if (chars[3] != 'T' && chars[3] != '*') 
                        {
                            throw new TableException("Value '" + value + "' for column " + name + " is not a valid day-of-week filter!");
                        }

                        if (chars[4] != 'F' && chars[4] != '*') 
                        {
                            throw new TableException("Value '" + value + "' for column " + name + " is not a valid day-of-week filter!");
                        }

                        if (chars[5] != 'S' && chars[5] != '*') 
                        {
                            throw new TableException("Value '" + value + "' for column " + name + " is not a valid day-of-week filter!");
                        }

                        if (chars[6] != 'S' && chars[6] != '*') 
                        {
                            throw new TableException("Value '" + value + "' for column " + name + " is not a valid day-of-week filter!");
                        }
                    }
                    catch (Throwable e)
                    {
                        throw new TableException("Value '" + value + "' for column " + name + " is not a valid integer!");
                    }
                    
                    if (value.length() > getSize(i))
                    {
                        throw new TableException("Value '" + value + "' for column " + name + 
                                                 " longer than the maxium allowed (" + getSize(i) +
                                                 " digits)");
                    }
                    break;
                }
                        
                default: break;
            }
        }
    }
    
    /**
     * Only the shape is matched, one character at a time: '0' needs a digit, 'A' needs a
     * non-digit, and any other pattern character must match exactly. Ranges are not checked, so
     * "99:99" matches "00:00". Characters past the pattern's length are ignored, so "1234-56-78X"
     * matches "0000-00-00".
     */
    private boolean validate(String pattern, String value)
    {
        char p[] = pattern.toCharArray();
        char v[] = value.toCharArray();
        
        for (int i = 0; i < p.length; i++)
        {
            if (i >= v.length) return false;
            
            //
            // All 0's are numeric, all A's are non-numeric and all other
            // characters have to fit exacly.
            //
            if (p[i] == '0')
            {
                if (v[i] < '0' || v[i] > '9')
                {
                    return false;
                }
            }
            else if (p[i] == 'A')
            {
                if (v[i] >= '0' && v[i] <= '9')
                {
                    return false;
                }
            }
            else
            {
                if (v[i] != p[i]) return false;
            }
        }
        
        return true;
    }

    public String getRowNameColumn()
    {
        // Same search as getNameColumn, but returns the column's name instead of the column.
        for (int i = 0; i < columns.length; i++)
        {
            if (columns[i].getUse().equals("name"))
            {
                return columns[i].getName();
            }
        }        
    
        return null;
    }
    
}
