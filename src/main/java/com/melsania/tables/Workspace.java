package com.melsania.tables;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

//~--- classes ----------------------------------------------------------------

public class Workspace extends ContentBase
{

 /**
  * Row keys start at 1 because addRow pre-increments; clear() resets this, so keys are reused
  * after a clear.
  */
 private int    nextkey = 0;

 // Height of the view pane, in pixels, as advised by the UI via setHeight.

 private int    visiblePixels = 80;     // in pixels, initial assumption

 // This class manages the UI interface to the xDistributor worksheet.

 // The following values relate to events, actions and other information
 // that may be used to trigger updates to the display of the content.

 private int visibleRowIndex = 0;       // index in the spreadsheet of the first row visible in the window
 private int visibleRowCount = 4;       // number of rows visible in the UI, initial guess

 // Scroll bar vertical position, used to allow re-sync of the window and
 // scrollbar when initial content requested.

 private int visibleScrollPos = 0;

 private static final Logger cat = Logger.getLogger(Workspace.class);

 //~ Static variables/initializers ------------------------------------------------------------------------------------
 private static final boolean debug = cat.isDebugEnabled();

 //~ Constructors -----------------------------------------------------------------------------------------------------

 public Workspace( TableBase owner )
 {
  super(owner);

 }

 //~ Methods ----------------------------------------------------------------------------------------------------------

 // -----------------------
 // SERIALISATION ROUTINES
 // -----------------------

 public Object getValue( int row, String columnName )
 {
  Map rowdata = getRow(row);

  if (rowdata == null)
  {
   return null;
  }
  else
  {
   return rowdata.get(columnName);
  }
 }

 public org.w3c.dom.Document toDocument( ) throws TableException
 {
  try
  {
   org.w3c.dom.Document doc = com.melsania.utils.DOMUtilities.newDocument();
   org.w3c.dom.Element workspace = doc.createElementNS("http://www.openjawtech.com/xDistributor", "Workspace");

   doc.appendChild(workspace);

   org.w3c.dom.Element content = doc.createElementNS("http://www.openjawtech.com/xDistributor", "Content");

   // Size is the total row count, not the number of rows written below.
   content.setAttribute("Size", Integer.toString(rows.size()));

   // visibleRowIndex can be -1 (see setScrollPosition), which also shows the header.
   if (visibleRowIndex <= 0)
   {
    content.setAttribute("ShowHeader", "true");
   }

   content.setAttribute("FirstVisibleRow", Integer.toString(visibleRowIndex));
   workspace.appendChild(content);

   // grab rows around which ones are visible on the viewport
   // The starting point will be = visible row index, which will
   // always be inside the actual viewport. From this index, subtract
   // two because we know the default server-side buffer is +/- 2 rows
   // for predaptive caching... We must do this each time.
   // The end point will also be basically 2 rows after we start by
   // the rule of predaptive caching.

   for (int i = visibleRowIndex - 2; i < (visibleRowIndex + visibleRowCount + 2); i++)
   {
    // Catch array bounds issues
    if ((i < 0) || (i >= rows.size()))
    {
     continue;
    }

    // Rows visited run from visibleRowIndex - 2 to visibleRowIndex + visibleRowCount + 1; e.g.
    // index 10 and count 4 visits rows 8 to 15.
    RowHashMap row = (RowHashMap)rows.get(i);

    // Slap this row into the content element
    content.appendChild(toElement(content, row));
   }

   return doc;
  }
  catch (Throwable t)
  {
   throw new TableException("Error serialising workspace rows: " + t.getMessage(), t);
  }
 }

 public Element toElement( Element parent )
 {
    return toElement( parent, rows );
 }

 /**
  * Writes every row in the given list with no viewport limit; the parameter hides the rows field.
  */
 public Element toElement( Element parent, List rows )
 {
  org.w3c.dom.Document doc = parent.getOwnerDocument();
  org.w3c.dom.Element content = doc.createElementNS("http://www.openjawtech.com/xDistributor", "Content");

  for (int i = 0; i < rows.size(); i++)
  {
   RowHashMap row = (RowHashMap)rows.get(i);

   // Slap this row into the content element
   content.appendChild(toElement(content, row));
  }

  return content;
 }

 public Element toElement( Element parent, RowHashMap row )
 {
  org.w3c.dom.Document doc = parent.getOwnerDocument();
  MetaData metadata = owner.getMetaData();

  // Transmit the row content
  org.w3c.dom.Element elemrow = doc.createElementNS("http://www.openjawtech.com/xDistributor", "Row");

  // ID is the row key, not the position in the list.
  elemrow.setAttribute("ID", Integer.toString(row.getRowKey()));

  // Go through each column and package the content

  for (int j = 0; j < metadata.size(); j++)
  {
   String name = metadata.getName(j);

   org.w3c.dom.Element column =
    doc.createElementNS("http://www.openjawtech.com/xDistributor", "Column");

   elemrow.appendChild(column);
   column.setAttribute("Name", name);

   // Values must be Strings; a null value still emits an empty Column element.
   String value = (String)row.get(name);

   if (value != null)
   {
    column.appendChild(doc.createTextNode(value));
   }
  }

  String origrowkey = (String)row.get("##OpenJaw##RowKey##");

  // SourceRowKey is written only when that entry is present and non-empty.
  if ((origrowkey != null) && (origrowkey.length() > 0))
  {
   elemrow.setAttribute("SourceRowKey", origrowkey);
  }

  return elemrow;
 }

 // Changes the height of the window within which the content can be
 // seen. This value is only really taking into account the actual
 // visible size, which may be less than the available window size
 // because horizontal scrollbar might appear and take up some height.

 public void setHeight( int pixels )
 {
  // E.g. 80 pixels gives 79 / 21 = 3, plus 1 for a partial row, so 4 rows, the same as the initial
  // guess.
  visiblePixels = pixels - 1;

  // The number of visible rows is now determined by this value. The
  // row pane is 21 pixels tall, so using simple arithmetic we can deduce
  // how many rows can be seen. 445/21=21.2142857 approx, which means
  // that the last row is partially visible, e.g. the first 6 pixels
  // will be showing, so we can assume that there are therefore 21
  // fully displayed rows, and one more partially displayed. These
  // calculations can be a bit iffy! Ho hum.

  visibleRowCount = (visiblePixels / 21) + 1;
 }

 // Changes the current scroll position, and this will be taken as
 // indicating which are the visible rows out of all possible rows.

 public void setScrollPosition( int position )
 {
  visibleScrollPos = position;

  // Integer division: position 0 gives -1, 21 gives 0, 210 gives 9.
  visibleRowIndex = (visibleScrollPos / 21) - 1;  // Is it correct to backstep by one row to account for partials?
 }

 /**
  * rows and key2row must always hold the same row objects; removeRow and getRowIndex depend on
  * both.
  */
 protected void addRow( RowHashMap row )
 {
  Integer rowkey = new Integer(row.getRowKey());

  rows.add(row);
  key2row.put(rowkey, row);
 }

 // ---------------
 // INSERT METHODS
 // ---------------

 public int addRow( Map data, boolean commit ) throws TableException
 {
  int rowkey = ++nextkey;
  RowHashMap row = new RowHashMap(rowkey);

  // Copies the mappings only, so a cloned row shares its value objects with the source, including
  // any "##OpenJaw##RowKey##" entry.
  row.putAll(data);

  // Calls the ContentBase version, not the addRow(RowHashMap) defined in this class.
  super.addRow(row);

  return rowkey;
 }

 public RowHashMap cloneRow( int index ) throws TableException
 {
  return cloneRow((RowHashMap)getRow(index));
 }

 public RowHashMap cloneRow( RowHashMap row ) throws TableException
 {
  if (row == null)
  {
   throw new TableException("Attempting to clone row that does not exist!");
  }

  // The clone is accomplished by adding a copy of the existing row
  // under a new row key.

  int rowkey = addRow( row,  true);
  return (RowHashMap)getRow(rowkey);
 }

 // ---------------
 // DELETE METHODS
 // ---------------

 public void clear()
 {
    rows.clear();
    key2row.clear();
    nextkey = 0;
 }

 public int getSize()
 {
    return rows.size();
 }

 /**
  * An unknown key is ignored without error; the list search matches by identity, not equals.
  */
 public void removeRow( int rowkey ) throws Exception
 {
  Integer key = new Integer(rowkey);
  RowHashMap row = (RowHashMap)key2row.get(key);

  if (row != null)
  {
   key2row.remove(key);

   for (int i = 0; i < rows.size(); i++)
   {
    if (rows.get(i) == row)
    {
     rows.remove(i);
     break;
    }
   }

   // The hook runs only after the row has left both key2row and rows.
   removeRow(row);  // overridable hook for subclasses
  }
 }

 protected void removeRow( RowHashMap row ) throws Exception{}

 // ---------------
 // UPDATE METHODS
 // ---------------

 public Map updateRow( int rowkey, Map data ) throws Exception
 {
  Integer key = new Integer(rowkey);
  RowHashMap row = (RowHashMap)key2row.get(key);

  if (row == null)
  {
   throw new Exception("Attempting to update row that does not exist (row key = " + rowkey + ")");
  }

  return updateRow(row, data);
 }

 /**
  * Merges data into the stored row in place: keys in data replace old values, other keys stay, and
  * the row key is unchanged. The returned map is that same stored row.
  */
 protected Map updateRow( RowHashMap workrow, Map data ) throws Exception
 {
  RowHashMap test = new RowHashMap(workrow.getRowKey());

  test.putAll(data);

  // Combine updates into master row.

  workrow.putAll(data);

  return workrow;
 }

 // Returns the index in the row list for the requested row key

 public int getRowIndex( int rowkey ) throws Exception
 {
  Integer key = new Integer(rowkey);
  RowHashMap row = (RowHashMap)key2row.get(key);

  if (row != null)
  {
   for (int i = 0; i < rows.size(); i++)
   {
    if (rows.get(i) == row)
    {
     return i;
    }
   }
  }

  throw new Exception("Row " + rowkey + " does not exist.");
 }
}
