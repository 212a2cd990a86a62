package com.melsania.tables.file;

import com.melsania.tables.ContentBase;
import com.melsania.tables.RowHashMap;
import com.melsania.tables.TableException;
import com.melsania.utils.DOMUtilities;

import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents the content of a rule table where all the data is stored in memory. Rows are
 * represented by <code>RowHashMap</code> instances.
 * 
 */
public class FileContent extends ContentBase {

    private static final Logger logger = Logger.getLogger(FileContent.class);
    /**
     * Read once when the class loads, so a later change of log level does not affect it.
     */
    private static final boolean debug = logger.isDebugEnabled();

    /**
     * The next row key to use.
     */
    private int nextkey = 0;

    /**
     * Creates a new instance representing the content of the specified rule table.
     * 
     * @param owner The rule table.
     * @param element The DOM model of the <Content/> (or null if there are no rows).
     * @throws TableException If anything goes wrong.
     */
    public FileContent(FileTable owner, Element element) throws TableException {
        super(owner);
        // parse table content
        if (element != null) {
            // Only element children are checked. Text and comments between rows are skipped, while
            // any element other than Row fails the whole load.
            NodeList list = element.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element child = (Element) node;
                    String name = DOMUtilities.getLocalName(child);
                    if (name.equals("Row")) {
                        parseRow(child);
                    } else {
                        throw new TableException(getTableErrorPrefix() + "Unexpected element <" + name
                                + "/> found in rule table <Content/>.");
                    }
                }
            }
        }
    }

    /**
     * Creates a new instance representing the content of the specified rule table.
     * 
     * @param owner The rule table.
     * @throws TableException If anything goes wrong.
     */
    public FileContent(FileTable owner) throws TableException {
        super(owner);
    }

    /**
     * Parses a <Row/> from the DOM model of the table.
     * 
     * @param element The DOM model of the <Row/> in the table.
     * @throws TableException If anything goes wrong.
     */
    private void parseRow(Element element) throws TableException {
        // create the row
        String id = element.getAttribute("ID");
        int key;
        try {
            // The ID must parse as an int. A missing or empty ID and a non-numeric one give
            // different messages.
            key = Integer.parseInt(id);
        } catch (NumberFormatException nfe) {
            if ((id == null) || (id.length() == 0)) {
                throw new TableException(getTableErrorPrefix()
                        + "A rule table row is missing its @ID attribute (near/around row with ID " + nextkey + ").");
            } else {
                throw new TableException(getTableErrorPrefix()
                        + "A rule table row has an invalid @ID attribute: " + id);
            }
        }
        // Tracks the keys seen while loading so that addRow hands out higher ones. IDs 1 then 4
        // leave nextkey at 5, and the next added row gets key 6.
        if (key > nextkey) {
            nextkey = key + 1;
        }
        RowHashMap row = new RowHashMap(key);

        // parse column data
        NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element child = (Element) node;
                String name = DOMUtilities.getLocalName(child);
                if (name.equals("Column")) {
                    // Column names are lowercased here, as FileMetaData lowercases column names.
                    String colname = child.getAttribute("Name").toLowerCase();
                    String value = DOMUtilities.getTextContent(child);
                    row.put(colname, value);
                } else {
                    throw new TableException(getTableErrorPrefix() + "Unexpected element <" + name
                            + "/> found in row " + id);
                }
            }
        }
        row.clean();
        // A row that fails init_test or addRow is logged and dropped, and loading continues with
        // the remaining rows. Only a bad ID or an unexpected child element aborts the load.
        try {
            getManager().init_test(row);
            super.addRow(row);
        } catch (Throwable t) {
            if (debug) {
                logger.debug(t.getMessage(), t);
            }
            logger.error(getTableErrorPrefix() + t.getMessage());
        }
    }

    /**
     * Returns a suitable prefix to use in exception messages to indicate which rule table and
     * supplier is involved.
     */
    public String getTableErrorPrefix() {
        // Builds "Error parsing <type> <code>'s table <name>: ".
        StringBuffer buf = new StringBuffer();
        buf.append("Error parsing ");
        buf.append(owner.getType());
        buf.append(" ");
        buf.append(owner.getCode());
        buf.append("'s table ");
        buf.append(owner.getName());
        buf.append(": ");
        return buf.toString();
    }

    /**
     * Adds a row to this in-memory rule table, committing the table afterwards if requested.
     */
    public int addRow(Map row, boolean commit) throws TableException {
        // A locked table is rejected before validation. A row that fails validate or add_test does
        // not consume a key, so nextkey stays unchanged.
        owner.checkLocked();

        // validate the row
        owner.getMetaData().validate(row);

        // build row
        getManager().add_test(row);
        int rowkey = ++nextkey;
        RowHashMap map = new RowHashMap(rowkey);
        map.putAll(row);

        // add row and commit
        super.addRow(map);
        // Without commit, the row exists only in memory until the table is next committed.
        if (commit) {
            owner.commit();
        }

        // return row key
        return rowkey;
    }

    /**
     * Removes a row. This is immediately commited.
     * 
     * @param row The row to remove.
     * @throws Exception
     */
    protected void removeRow(RowHashMap row) throws Exception {
        // The table file is saved before remove_commit is called. If the save throws,
        // remove_commit is never reached.
        owner.commit();
        getManager().remove_commit(row);
    }

    /**
     * Updates a row. This is immediately commited.
     * 
     * @param row The old row.
     * @param data The updated row data.
     */
    protected Map updateRow(RowHashMap row, Map data) throws Exception {
        // check data valid for update
        RowHashMap test = new RowHashMap(row.getRowKey());
        // The new data is checked on a separate row with the same key, so a failing validate or
        // update_test leaves the stored row unchanged.
        test.putAll(row);
        test.putAll(data);
        owner.getMetaData().validate(test);
        getManager().update_test(test);
        // The clone must come before putAll because after is the stored row itself and is changed
        // in place.
        RowHashMap before = (RowHashMap) row.clone();
        RowHashMap after = row;
        after.putAll(data);

        // ok, update row
        // As in removeRow, the file is saved before update_commit, and a failed save skips it.
        owner.commit();
        getManager().update_commit(before, after);

        // return row
        return row;
    }

    /**
     * Removes a column from the data in this table.
     * 
     * @param name The column to remove.
     */
    void removeColumn(String name) {
        // remove column from all the data rows
        for (int i = 0; i < size(); i++) {
            RowHashMap row = (RowHashMap) super.getRow(i);
            row.remove(name);
        }
    }

    /**
     * Renames a column within the data in this table.
     * 
     * @param from The old name.
     * @param to The new name.
     */
    void renameColumn(String from, String to) {
        for (int i = 0; i < size(); i++) {
            RowHashMap row = (RowHashMap) super.getRow(i);
            Object value = row.get(from);
            row.remove(from);
            // put is called even when get returned null for the old name.
            row.put(to, value);
        }
    }
}
