/*
 * Describes one table column: its name, a numeric type resolved against a fixed list of type
 * names, a size, a data-manipulation use, and an optional list of allowed values kept both as an
 * array and as a set. It also holds key and null flags, a foreign-key link and an index built only
 * on request. Columns are made from raw values, or from strings that the second constructor parses
 * and checks. cloneColumn copies the definition without values, index or flags. toElement writes
 * the column definition to an XML element, filling a blank foreign-key type and code from the
 * owning table.
 */
package com.melsania.tables;

import com.melsania.tables.index.Index;
import com.melsania.tables.index.IndexFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class ColumnBase implements Column
{
   private static final Logger cat   = Logger.getLogger(ColumnBase.class);
   /**
    * Read once when the class loads, so changing the logger level later does not switch
    * constructor debug output on or off.
    */
   private static final boolean debug = cat.isDebugEnabled();

   // Data conversion
   protected static String[] ID2TYPE  = {"unknown", "value",     "starttime", "endtime", "startdate", "enddate",
                                         "startdatetime", "enddatetime", "minvalue", "maxvalue", "number",
                                         "name", "int", "dayofweek", "location", "hotel"};
   /**
    * Reverse of ID2TYPE: each type name maps to its array position, so "enddate" maps to 5 and
    * getTypeName(5) gives "enddate" back; the two tables must stay in step.
    */
   protected static final Map TYPE2ID = new HashMap();
   /**
    * Fills TYPE2ID for positions 0 to 15 one by one; a name added to ID2TYPE without a matching
    * line here is rejected by the string constructor.
    */
   static
   {
      TYPE2ID.put(ID2TYPE[0], new Integer(0));
      TYPE2ID.put(ID2TYPE[1], new Integer(1));
      TYPE2ID.put(ID2TYPE[2], new Integer(2));
      TYPE2ID.put(ID2TYPE[3], new Integer(3));
      TYPE2ID.put(ID2TYPE[4], new Integer(4));
      TYPE2ID.put(ID2TYPE[5], new Integer(5));
      TYPE2ID.put(ID2TYPE[6], new Integer(6));
      TYPE2ID.put(ID2TYPE[7], new Integer(7));
      TYPE2ID.put(ID2TYPE[8], new Integer(8));
      TYPE2ID.put(ID2TYPE[9], new Integer(9));
      TYPE2ID.put(ID2TYPE[10], new Integer(10));
      TYPE2ID.put(ID2TYPE[11], new Integer(11));
      TYPE2ID.put(ID2TYPE[12], new Integer(12));
      TYPE2ID.put(ID2TYPE[13], new Integer(13));
      TYPE2ID.put(ID2TYPE[14], new Integer(14));
      TYPE2ID.put(ID2TYPE[15], new Integer(15));
   }

   private String     name;
   private int        type;
   private String     use;
   private int        size;
   private String     defaultValue;
   private String[]   values;
   /**
    * Always mirrors the values array; setValues rebuilds it so set lookups match the array.
    */
   private HashSet    valueset = new HashSet();
   /**
    * Null until buildIndex runs; the copy constructor resets it, so a cloned column needs its own
    * buildIndex call.
    */
   private Index      index;
   private boolean    primarykey = false; // primary key
   private boolean    constraint = false; // is a constrained column
   private boolean    allownull  = true;  // allows null values
   private String     fkType;        // foreign key type
   private String     fkCode;        // foreign key code/subtype
   private String     fkTable = null;   // foreign key table
   private String     fkColumn;         // foreign key column
   /**
    * toElement uses it to fill in a missing foreign-key type and code from the owning table.
    */
   private MetaData   owner;          // metadata owning this column

   /**
    * Takes the numeric type as given without checking it against ID2TYPE, so an out-of-range type
    * makes getTypeName return null; an unknown or empty use becomes "any".
    */
   public ColumnBase(MetaData owner, String name, int type, int size, String use, String[] values)
   {
      if (debug)
      {
         cat.debug("Created new column: name=" + name + ", type=" + type + ", size=" + size);
      }
      this.owner  = owner;
      this.name   = name;
      this.type   = type;
      this.size   = size;
      this.use    = getUseType(use);
      setValues(values);
      index       = null;
   }

   /**
    * Resolves the type name through TYPE2ID and rejects unknown names with TableException, while a
    * size that is null or not a whole number, such as "abc", is stored as 0 instead of failing.
    */
   public ColumnBase(MetaData owner, String name, String type, String size, String use, String[] values)
      throws TableException
   {
      if (debug)
      {
         cat.debug("Created new column: name=" + name + ", type=" + type + ", size=" + size);
      }
      this.owner  = owner;
      this.name   = name;
      this.type   = getTypeID(type);

      // getTypeID gives -1 for any name absent from TYPE2ID, including null.
      if (this.type < 0)
      {
         throw new TableException("Illegal column type " + type);
      }

      this.use = getUseType(use);

      try
      {
         this.size = Integer.parseInt(size);
      }
      catch (Throwable e)
      {
         this.size = 0;
      }

      setValues(values);
   }

   /**
    * Copies name, type, use, size, foreign key, default value and owner, but starts with no
    * values, an empty value set and no index; the key, constraint and null flags are not copied
    * and keep their field defaults (false, false, true).
    */
   protected ColumnBase(ColumnBase other)
   {
      owner          = other.owner;
      this.name      = other.name;
      this.type      = other.type;
      this.use       = other.use;
      this.size      = other.size;
      this.index     = null;
      this.setValues((String[]) null);
      this.fkType    = other.fkType;
      this.fkCode    = other.fkCode;
      this.fkTable   = other.fkTable;
      this.fkColumn  = other.fkColumn;
      this.defaultValue = other.defaultValue;
   }

   /**
    * The copy still refers to this column's owner metadata.
    */
   public Column cloneColumn()
   {
      return new ColumnBase(this);
   }

   public MetaData getMetaData()
   {
      return owner;
   }

   /**
    * Matching is exact and case-sensitive, so "Search", any unknown text, null and empty all
    * become "any"; the result is always one of the four Column constants.
    */
   protected String getUseType(String use)
   {
      if ((use == null) || (use.length() == 0))
      {
         return Column.USE_ANY;
      }
      else if (use.equals(Column.USE_NAME))
      {
         return Column.USE_NAME;
      }
      else if (use.equals(Column.USE_SEARCH))
      {
         return Column.USE_SEARCH;
      }
      else if (use.equals(Column.USE_RESULT))
      {
         return Column.USE_RESULT;
      }
      else
      {
         return Column.USE_ANY;
      }
   }

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public int getType()
   {
      return type;
   }

   /**
    * Example: type 3 gives "endtime"; a type below 0 or of 16 and above gives null.
    */
   public String getTypeName()
   {
      if (type > -1 && type < ID2TYPE.length)
      {
         return ID2TYPE[type];
      }

      return null;
   }

   protected int getTypeID(String type)
   {
      Integer i = (Integer) TYPE2ID.get(type);

      if (i == null)
      {
         return -1;
      }

      return i.intValue();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.melsania.tables.Column#setUse(java.lang.String)
    */
   public void setUse(String use)
   {
      this.use = getUseType(use);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.melsania.tables.Column#getUse()
    */
   @Override
   public String getUse()
   {
      return getUseType(use);
   }

   public int getSize()
   {
      return size;
   }

   public void setSize(int size)
   {
      this.size = size;
   }

   public String[] getValues()
   {
      return values;
   }

   /**
    * Returns the live set, not a copy; setValues replaces it rather than clearing it, so a
    * reference held across that call goes stale.
    */
   public HashSet getValueSet()
   {
      return valueset;
   }

   /**
    * Joins the values with '|': ["a","b","c"] gives "a|b|c", and both a null array and an empty
    * one give "".
    */
   public String getValuesAsString()
   {
      if (values == null)
      {
         return "";
      }
      else
      {
         StringBuffer buf = new StringBuffer();

         for (int i = 0; i < values.length; i++)
         {
            if (i != 0)
            {
               buf.append('|');
            }

            buf.append(values[i]);
         }

         return buf.toString();
      }
   }

   /**
    * The array is kept by reference and a new set is built from it; duplicates collapse in the set
    * but remain in the array, and null leaves the set empty.
    */
   public void setValues(String[] values)
   {
      this.values = values;
      valueset = new HashSet();

      if (values != null)
      {
         for (int i = 0; i < values.length; i++)
         {
            valueset.add(values[i]);
         }
      }
   }

   /**
    * StringTokenizer drops empty pieces, so "a||b|" gives ["a","b"] and "" gives an empty array,
    * not null.
    */
   public void setValues(String values)
   {
      ArrayList list   = new ArrayList();
      StringTokenizer tokens = new StringTokenizer(values, "|"); // FIXME: support escaping & | separator

      while (tokens.hasMoreTokens())
      {
         list.add(tokens.nextToken());
      }

      int      count   = list.size();
      String[] result  = new String[count];
      for (int i = 0; i < count; i++)
      {
         result[i] = (String) list.get(i);
      }
      // Goes through the array overload so valueset is rebuilt as well.
      setValues(result);
   }

   public void buildIndex(List rows)
   {
      // Replaces any earlier index with one the factory builds from this column and the given
      // rows.
      index = IndexFactory.getInstance().getIndex(this, rows);
   }

   /**
    * Get the index and lookup hash map for this column.
    * 
    * @return The index.
    */
   @Override
   public Index getIndex()
   {
      return index;
   }

   public void setPrimaryKey(boolean primary)
   {
      primarykey = primary;
   }

   public boolean isPrimaryKey()
   {
      return primarykey;
   }

   public void setConstraint(boolean constraint)
   {
      this.constraint = constraint;
   }

   public boolean isConstraint()
   {
      return constraint;
   }

   public void setAllowNull(boolean allow)
   {
      allownull = allow;
   }

   public boolean getAllowNull()
   {
      return allownull;
   }

   public String getForeignKeyType()
   {
    return fkType;
   }

   public String getForeignKeyCode()
   {
    return fkCode;
   }

   public String getForeignKeyTable()
   {
      return fkTable;
   }

   public String getForeignKeyColumn()
   {
      return fkColumn;
   }

   /**
    * Set a foreign key for this column.
    * 
    * @param fkType the type of element this column links to
    * @param fkCode the code of the tool this column links to
    * @param fkTable The table being linked to.
    * @param fkColumn The column in the table being linked to.
    */
   public void setForeignKey(String fkType, String fkCode, String fkTable, String fkColumn)
   {
        this.fkType = fkType;
        this.fkCode = fkCode;
      this.fkTable   = fkTable;
      this.fkColumn  = fkColumn;

      // Only when both table and column are given and allowed values exist does the first value
      // become the default: values ["x","y"] give default "x". Otherwise the default stays as it
      // was.
      if ((fkTable != null) && (fkColumn != null) )
      {
         if ( (values != null) && (values.length > 0))
         {
            setDefaultValue(values[0]);
         }
      }
   }

   /**
    * Replaces a null default with "" on first read and keeps it, so callers never get null.
    */
   public String getDeafultValue()
    {
        if(defaultValue==null)
            defaultValue="";
        return defaultValue;
    }

   public void setDefaultValue(String value)
   {
      defaultValue=value;
   }

   /**
    * Builds the element in the parent's document but does not attach it; the caller appends it.
    * Type, Size, Use and AllowNull are always written, PrimaryKey and Constraint only when true.
    */
   public Element toElement(Element parent)
   {
      Document doc     = parent.getOwnerDocument();
      Element  column  = doc.createElementNS("http://www.distributor.example/xDistributor", "Column"); // $NON-NLS-1$
      column.setAttribute("Name", getName()); // $NON-NLS-1$
      column.setAttribute("Type", getTypeName()); // $NON-NLS-1$
      column.setAttribute("Size", Integer.toString(getSize())); // $NON-NLS-1$
      column.setAttribute("Use", getUse()); // $NON-NLS-1$

      if (isPrimaryKey())
      {
         column.setAttribute("PrimaryKey", "true"); // $NON-NLS-1$
      }

      if (isConstraint())
      {
         column.setAttribute("Constraint", "true"); // $NON-NLS-1$
      }

      if (getAllowNull())
      {
         column.setAttribute("AllowNull", "true"); // $NON-NLS-1$
      }
      else
      {
         column.setAttribute("AllowNull", "false"); // $NON-NLS-1$

      }
      if (getDeafultValue()!=null)
      column.setAttribute("Default", getDeafultValue()); // $NON-NLS-1$

      // Create all the values
      String[] values = getValues();

      // The Values wrapper appears only for a non-empty list, with one Value child per entry in
      // array order.
      if ((values != null) && (values.length > 0))
      {
         Element _values = doc.createElementNS("http://www.distributor.example/xDistributor", "Values"); // $NON-NLS-1$
         column.appendChild(_values);

         for (int j = 0; j < values.length; j++)
         {
            Element _value = doc.createElementNS("http://www.distributor.example/xDistributor", "Value"); // $NON-NLS-1$
            _values.appendChild(_value);
            Text text = doc.createTextNode(values[j]);
            _value.appendChild(text);
         }
      }

      // Create the foreign key (if set or defaulted)
      String fkType     = getForeignKeyType();
      String fkCode     = getForeignKeyCode();
      String fkTable    = getForeignKeyTable();
      String fkColumn   = getForeignKeyColumn();

      // The ForeignKey element needs both table and column non-empty; a blank type or code falls
      // back to the owning table's own type or code, which needs owner to be set.
      if ((fkTable != null) && (fkTable.length() > 0) && (fkColumn != null) && (fkColumn.length() > 0))
      {
         if (fkType == null || fkType.length() == 0)
         {
            fkType = owner.getTable().getType();
           }
        if (fkCode == null || fkCode.length() == 0)
        {
            fkCode = owner.getTable().getCode();
        }
         Element _foreignKey = doc.createElementNS("http://www.distributor.example/xDistributor", "ForeignKey"); // $NON-NLS-1$
         column.appendChild(_foreignKey);
        _foreignKey.setAttribute("Type", fkType);
        _foreignKey.setAttribute("Code", fkCode);
         _foreignKey.setAttribute("Table", fkTable); // $NON-NLS-1$
         _foreignKey.setAttribute("Column", fkColumn); // $NON-NLS-1$
      }

      return column;
   }
}
