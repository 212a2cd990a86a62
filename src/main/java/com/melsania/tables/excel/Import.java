package com.melsania.tables.excel;

import com.melsania.tables.Column;
import com.melsania.tables.MetaData;
import com.melsania.tables.RowHashMap;
import com.melsania.tables.Table;
import com.melsania.tables.TableException;
import com.melsania.utils.DOMUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Imports Excel XML spreadsheet into a Table.
 * 
 */
public class Import {

    private static final String NAMESPACE_MSOFFICE = "urn:schemas-microsoft-com:office:office";
    private static final String NAMESPACE_EXCEL = "urn:schemas-microsoft-com:office:excel";
    private static final String NAMESPACE_SPREADSHEET = "urn:schemas-microsoft-com:office:spreadsheet";

    /**
     * Constructs the Import for spreadsheet, to be inserted into table, within the context of
     * request.
     * 
     * @param table The table to import to.
     * @param spreadsheet The spreadsheet to import.
     * @param request The HTTP request details.
     * @throws TableException If anything goes wrong.
     */
    public Import(Table table, Document spreadsheet, HttpServletRequest request) throws TableException {

        // The whole sheet is parsed before the transaction starts, so a malformed sheet throws
        // before any transaction is opened.
        List rows = parse(table.getMetaData(), spreadsheet);
        table.getContent().startTransaction();
        for (int i = 0; i < rows.size(); i++) {
            RowHashMap row = (RowHashMap) rows.get(i);
            try {
                // Rows are added one at a time inside one transaction. The first rejected row
                // stops the import with an exception, so endTransaction is reached only when every
                // row was accepted.
                table.getContent().addRowTransaction(row);
            } catch (TableException te) {
                // The row number comes from the marker entry that parse puts into every row.
                String rowid = (String) row.get(TX_ROW_ID);
                throw new TableException("Error in row " + rowid + ":\n" + te.getMessage(), te);
            }
        }
        table.getContent().endTransaction(request);
    }

    /**
     * Key of the extra entry each parsed row carries. It holds the row number quoted in error
     * messages.
     */
    private static final String TX_ROW_ID = "##EXCEL##IMPORT##ROWID##";

    /**
     * Parse the table within spreadsheet into a list of rows.
     * 
     * @param meta The table metadata to use to parse the spreadsheet.
     * @param spreadsheet The spreadsheet to parse.
     * @throws TableException If the spreadsheet is not valid.
     * @return A List of tables rows represented as a RowHashMap indexed by column name.
     */
    private List parse(MetaData meta, Document spreadsheet) throws TableException {
        Element workbook = spreadsheet.getDocumentElement();
        if (workbook == null) {
            throw new TableException("The provided XML document does not contain the root <Workbook/> element.");
        }
        Element worksheet = (Element) DOMUtilities.getChildNode(workbook, "Worksheet");
        if (worksheet == null) {
            throw new TableException("The provided XML document does not contain a <Worksheet/> element.");
        }
        Element table = (Element) DOMUtilities.getChildNode(worksheet, "Table");
        if (table == null) {
            throw new TableException("The provided XML document does not contain a <Table/> element.");
        }

        //get all the rows
        ArrayList result = new ArrayList();
        Element[] rows = DOMUtilities.getChildElements(table, "Row");
        // Only the first row whose spreadsheet-namespace Index is exactly "3" counts as the header,
        // and data rows are read by array position from the row after it.
        int headerPos = 0;
        while (headerPos < rows.length && !"3".equals(rows[headerPos].getAttributeNS(NAMESPACE_SPREADSHEET, "Index"))) {
            headerPos++;
        }
        if (headerPos == rows.length) {
            throw new TableException("The provided table does not contain a header row.");
        }
        HashMap headers = getHeaderRow(rows[headerPos]);
        for (int i = headerPos + 1; i < rows.length; i++) {
            Element[] cells = positionCells(DOMUtilities.getChildElements(rows[i], "Cell"));
            RowHashMap row = new RowHashMap(0);

            // Only columns in the table metadata are read. Spreadsheet columns with no matching
            // metadata column are ignored, and metadata columns missing from the header get no
            // entry.
            for (int j = 0; j < meta.size(); j++) {
                Column col = meta.getColumn(j);
                int coltype = col.getType();
                String name = col.getName();
                Integer pos = (Integer) headers.get(name);
                if (pos != null) {
                    int p = pos.intValue();
                    // Cells are matched by their column position, honouring any Index attribute
                    // that skips omitted cells. A row with fewer cells than the header, or an
                    // omitted cell, leaves those columns out of the map.
                    if ((p < cells.length) && (cells[p] != null)) {

                        Element cell = cells[p];
                        Element data = (Element) DOMUtilities.getChildNode(cell, "Data");
                        String value = DOMUtilities.getTextContent(data);
                        // For types 2 to 7 an empty or missing value becomes "*". Types 6 and 7
                        // keep a "*" as it is. Any other value keeps its first 16 characters and
                        // gets ":00" or ":59" appended; a value shorter than 16 characters is
                        // rejected with a TableException.
                        if (coltype == MetaData.TYPE_STARTDATETIME) {
                            if ((value == null) || (value.length() == 0)) {
                                value = "*";
                            } else {
                                if (!"*".equals(value)) {
                                    if (value.length() < 16) {
                                        throw new TableException("Invalid date value in column " + name + ": " + value);
                                    }
                                    value = value.substring(0, 16) + ":00";
                                }
                            }
                        } else if (coltype == MetaData.TYPE_ENDDATETIME) {
                            if ((value == null) || (value.length() == 0)) {
                                value = "*";
                            } else {
                                if (!"*".equals(value)) {
                                    if (value.length() < 16) {
                                        throw new TableException("Invalid date value in column " + name + ": " + value);
                                    }
                                    value = value.substring(0, 16) + ":59";
                                }
                            }
                        } else if (coltype == MetaData.TYPE_STARTDATE) {
                            if ((value == null) || (value.length() == 0)) {
                                value = "*";
                            }
                        } else if (coltype == MetaData.TYPE_ENDDATE) {
                            if ((value == null) || (value.length() == 0)) {
                                value = "*";
                            }
                        } else if (coltype == MetaData.TYPE_STARTTIME) {
                            if ((value == null) || (value.length() == 0)) {
                                value = "*";
                            }
                        } else if (coltype == MetaData.TYPE_ENDTIME) {
                            if ((value == null) || (value.length() == 0)) {
                                value = "*";
                            }
                        }

                        // Other column types keep the cell text unchanged, which may be null.
                        row.put(name, value);
                    }
                }
            }
            // Rows are numbered from the header, which is row 3, so the first data row is reported
            // as row "4".
            row.put(TX_ROW_ID, Integer.toString(i - headerPos + 3));
            result.add(row);
        }
        return result;
    }

    /**
     * Places cells at their column positions, leaving null where the Index attribute skips
     * omitted cells.
     */
    public static Element[] positionCells(Element[] cells) {
        ArrayList placed = new ArrayList();
        for (int k = 0; k < cells.length; k++) {
            String index = cells[k].getAttributeNS(NAMESPACE_SPREADSHEET, "Index");
            if ((index != null) && (index.length() > 0)) {
                int target = Integer.parseInt(index) - 1;
                while (placed.size() < target) {
                    placed.add(null);
                }
            }
            placed.add(cells[k]);
        }
        return (Element[]) placed.toArray(new Element[placed.size()]);
    }

    /**
     * Returns a HashMap of the header row's column names to their positions in that row.
     * 
     * @param header The spreadsheet's header row, the one whose Index attribute is "3".
     * @return A map of column names to their positions in the header row.
     */
    private HashMap getHeaderRow(Element header) {
        HashMap headerpos = new HashMap();
        Element[] cols = DOMUtilities.getChildElements(header, "Cell");
        // Positions count every header Cell, including those without Data, so they line up with
        // the cell positions used in parse. A repeated header name keeps its last position.
        for (int i = 0; i < cols.length; i++) {
            Element data = (Element) DOMUtilities.getChildNode(cols[i], "Data");
            if (data != null) {
                String name = DOMUtilities.getTextContent(data);
                headerpos.put(name, new Integer(i));
            }
        }
        return headerpos;
    }
}
