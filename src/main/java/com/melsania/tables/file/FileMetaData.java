package com.melsania.tables.file;

import com.melsania.tables.Column;
import com.melsania.tables.ColumnBase;
import com.melsania.tables.MetaDataBase;
import com.melsania.tables.TableException;
import com.melsania.utils.DOMUtilities;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The metadata for a table, where the data is stored in a normal file (XML) on disk. The
 * caller provides the table's DOM element as input, and changes are saved to file after
 * updates.
 * <P>
 * The metadata model represents the <Metadata/> contained <i>within</i> a rule table and not
 * the "metadata" about the table itself (i.e. the rule tables registry record).
 * 
 */
public class FileMetaData extends MetaDataBase {

    private static final Logger logger = Logger.getLogger(FileMetaData.class);
    private static final boolean debug = logger.isDebugEnabled();

    /**
     * Creates a new instance representing the metadata for the specified rule table.
     * 
     * @param owner The rule table.
     * @param element The DOM model of the <Metadata/> (or null if there are no columns).
     * @throws TableException If anything goes wrong.
     */
    public FileMetaData(FileTable owner, Element element) throws TableException {
        super(owner);
        // parse table columns
        ArrayList tmp = new ArrayList();
        // Only Column children are read. Other elements and text are ignored without error, unlike
        // rule table content.
        if (element != null) {
            NodeList list = element.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element child = (Element) node;
                    String name = DOMUtilities.getLocalName(child);
                    if (name.equals("Column")) {
                        Column column = parseColumn(child);
                        tmp.add(column);
                    }
                }
            }
        }

        // copy the parsed columns into the column array
        int length = tmp.size();
        // The columns array keeps document order, and buildReferences runs only after it is
        // filled.
        columns = new Column[length];
        for (int i = 0; i < length; i++) {
            columns[i] = (Column) tmp.get(i);
        }

        // build column references
        buildReferences();
    }

    /**
     * Creates a new instance representing the metadata for the specified rule table.
     * 
     * @param owner The rule table.
     * @throws TableException If anything goes wrong.
     */
    public FileMetaData(FileTable owner) throws TableException {
        super(owner);
    }

    /**
     * Creates a clone of the specified FileMetaData.
     * 
     * @param owner The parent rule table.
     * @param other The metadata to clone.
     */
    public FileMetaData(FileTable owner, FileMetaData other) {
        super(owner, other);
    }

    /**
     * Returns a clone of the specified FileMetaData.
     * <p>
     * This method can be overridden by a derived class in order to clone that class instead.
     *
     * @param owner The parent rule table.
     * @param other The metadata to clone.
     *
     * @return A clone of the specified FileMetaData.
     */
    public FileMetaData cloneMetaData(FileTable owner, FileMetaData other) {
        return new FileMetaData(owner, other);
    }

    /**
     * Parses a <Column/> from the DOM model of the table.
     * 
     * @param element The DOM model of the <Column/> from the table.
     * @throws TableException If anything goes wrong.
     */
    private Column parseColumn(Element element) throws TableException {
        // parsing special column elements uncommon to all tables
        String fktype = null;
        String fkcode = null;
        String fktable = null;
        String fkcolumn = null;
        String[] values = null;
        NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element child = (Element) node;
                String name = DOMUtilities.getLocalName(child);
                if (name.equals("Values")) {
                    values = parseValues(child);
                } else if (name.equals("ForeignKey")) {

                    fktype = child.getAttribute("Type");
                    if ((fktype == null) || (fktype.length() == 0)) {
                        fktype = owner.getType();
                    }
                    fkcode = child.getAttribute("Code");
                    if ((fkcode == null) || (fkcode.length() == 0)) {
                        fkcode = owner.getCode();
                    }

                    fktable = child.getAttribute("Table");
                    fkcolumn = child.getAttribute("Column");
                }
            }
        }

        // create column
        String name = element.getAttribute("Name").toLowerCase();
        String type = element.getAttribute("Type");
        String size = element.getAttribute("Size");
        String use = element.getAttribute("Use");
        // values is null when there is no Values element or none of its Value elements has text.
        Column column = new ColumnBase(this, name, type, size, use, values);

        // set other attributes
        String pkey = element.getAttribute("PrimaryKey");
        // PrimaryKey and Constraint are true only for the exact text "true". Anything else,
        // including "TRUE" or an absent attribute, gives false.
        column.setPrimaryKey((pkey != null) && pkey.equals("true") ? true : false);
        String cons = element.getAttribute("Constraint");
        column.setConstraint((cons != null) && cons.equals("true") ? true : false);
        String allownull = element.getAttribute("AllowNull");
        // AllowNull defaults to true. Only the exact text "false" disallows nulls.
        column.setAllowNull((allownull == null) || !allownull.equals("false") ? true : false);
        // A foreign key is set only when both Table and Column are non-empty. Type and Code alone
        // set nothing.
        if ((fktable != null) && (fktable.length() > 0) && (fkcolumn != null) && (fkcolumn.length() > 0)) {
            column.setForeignKey(fktype, fkcode, fktable, fkcolumn);
        }

        // return created column
        return column;
    }

    /**
     * Parses <Values/> element for a Column whose DOM model is given.
     * 
     * @param element The DOM model of the <Values/> element.
     * @return An array of the allowed values in the <Values/> element, or null if there are none.
     */
    private String[] parseValues(Element element) {
        ArrayList list = new ArrayList();
        NodeList list2 = element.getChildNodes();
        for (int i = 0; i < list2.getLength(); i++) {
            Node node = list2.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element child = (Element) node;
                String name = DOMUtilities.getLocalName(child);
                if (name.equals("Value")) {
                    String text = DOMUtilities.getTextContent(child);
                    // Empty Value elements are dropped. If none remain, the result is null rather
                    // than an empty array.
                    if ((text != null) && (text.length() > 0)) {
                        list.add(text);
                    }
                }
            }
        }
        int length = list.size();
        if (length == 0) {
            return null;
        }
        String[] values = new String[length];
        for (int i = 0; i < length; i++) {
            values[i] = (String) list.get(i);
        }
        return values;
    }

    /**
     * Adds a new column to the metadata. The table is immediately saved to disk.
     * 
     * @param column The column to add.
     * @throws TableException If anything goes wrong.
     */
    protected synchronized void addColumn(Column column) throws TableException {
        // This method itself only saves the table file, while holding the metadata's lock.
        owner.commit();
    }

    /**
     * Removes a column from the metadata and from the table data. The change is immediately
     * saved to disk.
     * 
     * @param column The column to remove.
     * @throws TableException
     */
    protected void removeColumn(Column column) throws TableException {
        String name = column.getName();
        FileContent content = (FileContent) this.owner.getContent();
        // Data rows are stripped before the commit, so the saved file holds no values under the
        // removed name.
        content.removeColumn(name);
        owner.commit();
    }

    /**
     * Updates a column in the metadata. The change is immediately saved to disk.
     * 
     * @param column The column to modify.
     * @param name The new name for the column (or null for no change).
     * @param size The new size for the column.
     * @param use The new usage for the column (or null for no change).
     * @param values The new allowed values for the column.
     * @param primary True if the column should be a primary key.
     * @param constraint True if the column is check-constraint.
     * @param allownull True if nulls are allowed in the column.
     * @param fktable The table referenced by a foreign key column.
     * @param fkcolumn The column referenced by a foreign key column.
     */
    protected void updateColumn(Column column, String name, int size, String use, String[] values,
            boolean primary, boolean constraint, boolean allownull, String fktable, String fkcolumn)
            throws TableException {
        // set internal data
        String oldname = column.getName();
        if ((name != null) && (!oldname.equals(name))) {
            column.setName(name);

            // change name in data rows
            FileContent content = (FileContent) this.owner.getContent();
            // Data rows are renamed along with the column, so row keys keep matching column names.
            content.renameColumn(oldname, name);
        }
        use = super.getUseType(column, use);

        // set other column attributes
        column.setSize(size);
        column.setUse(use);
        column.setValues(values);
        column.setPrimaryKey(primary);
        column.setConstraint(constraint);
        column.setAllowNull(allownull);
        // Foreign key type and code are always reset to null here. The key is cleared entirely
        // unless both fktable and fkcolumn are non-empty.
        if ((fktable != null) && (fktable.length() > 0) && (fkcolumn != null) && (fkcolumn.length() > 0)) {
            column.setForeignKey(null, null, fktable, fkcolumn);
        } else {
            column.setForeignKey(null, null, null, null);
        }

        // commit new column data
        // One commit after all the setters saves the rename, the data changes and the attributes
        // together.
        owner.commit();
    }
}
