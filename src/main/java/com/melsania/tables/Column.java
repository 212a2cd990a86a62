package com.melsania.tables;

import com.melsania.tables.index.Index;

import java.util.HashSet;
import java.util.List;

public interface Column
{
   // Data manipulation
   String USE_ANY      = "any";
   /**
    * The accepted use values. ColumnBase stores null, empty or any other string as USE_ANY, and
    * the match is case sensitive.
    */
   String USE_NAME     = "name";
   String USE_SEARCH   = "search";
   String USE_RESULT   = "result";

   MetaData getMetaData();

   /**
    * Get the index and lookup hash map for this column.
    * 
    * @return The index.
    */
   Index getIndex();

   /**
    * Replaces the column's index with one built over the given rows. In ColumnBase, getIndex
    * returns null until this runs, and also on a cloned column.
    */
   void buildIndex(List rows);

   String getName();

   public void setName(String name);

   /**
    * Set the type use in data manipulation of this column.
    * 
    * @param use The use type (name, search, result or any).
    */
   public void setUse(String use);

   /**
    * Get the type of data manipulation that this column is used for.
    * 
    * @return The data manipulation type.
    */
   public String getUse();

   int getType();

   String getTypeName();

   int getSize();

   void setSize(int size);

   void setValues(String[] values);

   /**
    * Takes the values as one '|' separated string. Empty pieces are dropped in ColumnBase, so
    * "a||b" gives {"a","b"}.
    */
   void setValues(String values);

   /**
    * Get the values that can appear in this column.
    * 
    * @return The array of values that can appear in this column.
    */
   String[] getValues();

   /**
    * Get the values that can appear in this column as a HashSet useful for range validation checking.
    * 
    * @return The values that can appear in this column.
    */
   HashSet getValueSet();

   String getValuesAsString();

   void setPrimaryKey(boolean primary);

   boolean isPrimaryKey();

   void setConstraint(boolean constraint);

   boolean isConstraint();

   public void setAllowNull(boolean allow);

   public boolean getAllowNull();

   /**
    * Get the table that is being linked to.
    * 
    * @return The table that is being linked to.
    */
   String getForeignKeyTable();

   /**
    * Get the column in the table that is being linked to.
    * 
    * @return The column in the table that is being linked to.
    */
   String getForeignKeyColumn();

   /**
    * @return the type of element this column links to
    */
   String getForeignKeyType();

   /**
    * @return the code of the tool this column links to
    */
   String getForeignKeyCode();

   /**
    * Set a foreign key for this column.
    * 
    * @param fkType the type of element this column links to
    * @param fkCode the code of the tool this column links to
    * @param fkTable The table being linked to.
    * @param fkColumn The column in the table being linked to.
    */
   void setForeignKey(String fkType, String fkCode, String fkTable, String fkColumn);

   /**
    * Clone the column, ready for use in a different table.
    * 
    * @return The cloned column.
    */
   Column cloneColumn();

   /**
    * In ColumnBase this never returns null. An unset default comes back as an empty string.
    */
   String getDeafultValue();

}
