/*
 * Imports rows into a workspace from an Excel workbook saved as XML. The constructor checks for
 * the Workbook root, locates a Worksheet and its Table, picks the header row, then passes each
 * later row to parseRow. parseHeader maps each header text to its cell position. parseRow uses
 * that map to collect values by metadata column name into a map for Workspace.addRow. A missing
 * workbook root, worksheet, table or header row throws TableException before any row is added.
 */
package com.melsania.tables;

import com.melsania.utils.DOMUtilities;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExcelImport {
	private Workspace workspace;
	private Table table;
	private MetaData metadata;
	/**
	 * Maps header text to cell position and is filled by parseHeader; a repeated header name keeps
	 * its last position.
	 */
	private HashMap header = new HashMap();

	public ExcelImport(Workspace workspace, Document spreadsheet) 
			throws TableException {
		this.workspace = workspace;
		this.table = workspace.owner;
		metadata = table.getMetaData();

		Element workbook = spreadsheet.getDocumentElement();
		String name = DOMUtilities.getLocalName(workbook);
		if (!"Workbook".equals(name)) {
			throw new TableException("Imported file is not an "+
				"Excel Workbook in XML format!");
		}

		Element worksheet = (Element)DOMUtilities.getChildNode(workbook, "Worksheet"); 
		if (worksheet == null) {
			throw new TableException("Imported Excel Workbook contains "+
				"no worksheets!");
		}

		// This local Element hides the table field, which still holds workspace.owner.
		Element table = (Element)DOMUtilities.getChildNode(worksheet, "Table"); 
		if (table == null) {
			throw new TableException("Imported Excel Workbook contains "+
				"no tables!");
		}

		Element rows[] = DOMUtilities.getChildElements(table, "Row");

		// This local variable hides the header field map that parseHeader fills.
		Element header = null;
		int headerPos = -1;
		// The header is the Row whose ss:Index attribute is "3". getAttributeNS returns an empty
		// string for rows without that attribute, and if several rows match, the last one wins
		// because the loop does not stop.
		for (int i=0; i<rows.length; i++) {
			String index = rows[i].getAttributeNS(
				"urn:schemas-microsoft-com:office:spreadsheet", "Index");
			if ("3".equals(index)) {header = rows[i]; headerPos = i;}
		}

		if (header == null) {
			throw new TableException("Unable to find header-row in "+
				"imported Excel spreadsheet!");
		}

		parseHeader(header);

		// Only rows after the header are imported; rows above it are ignored.
		for (int i=headerPos+1; i<rows.length; i++) { 
			parseRow(rows[i]);
		}

	}

	public void parseHeader(Element header) {
		Element cells[] = DOMUtilities.getChildElements(header, "Cell");
		for (int i=0; i<cells.length; i++) {
			Element data = (Element)DOMUtilities.getChildNode(cells[i], "Data");
			if (data != null) {
				String name = DOMUtilities.getTextContent(data);
				// Cells without Data still advance i, so positions stay aligned with the cell
				// list, e.g. a blank first cell puts the second header at position 1.
				this.header.put(name, new Integer(i));
			}
		}
	}

	public void parseRow(Element row) 
			throws TableException {
		HashMap map = new HashMap();

		Element cells[] = com.melsania.tables.excel.Import.positionCells(
			DOMUtilities.getChildElements(row, "Cell"));

		for (int i=0; i<metadata.size(); i++) {
			Column col = metadata.getColumn(i);
			String name = col.getName();
			Integer pos = (Integer)header.get(name);
			// Columns with no header, with a header past the end of this row's cells, or whose cell
			// is omitted (skipped by an ss:Index), are left out of the map.
			if (pos != null && pos < cells.length && cells[pos] != null) {
				Element data = (Element)DOMUtilities.getChildNode(cells[pos], "Data");
				if (data != null) { 
					String value = DOMUtilities.getTextContent(data);
					// The placeholder text "- any -" is stored as "*".
					if (value != null && value.equals("- any -")) {
						value = "*";
					}
					map.put(name, value);
				}
			}
		}
		// read the RowKey from the Export
		if (cells.length > metadata.size()) {
			// Runs only when the row has more cells than the metadata has columns; the last cell's
			// text is stored under a reserved map key.
			Element data = (Element)DOMUtilities.getChildNode(
				cells[cells.length-1], "Data");
			if (data != null) {
				String rowkey = DOMUtilities.getTextContent(data);
				map.put("##OpenJaw##RowKey##", rowkey);
			}
		}
		
		// Rows are passed one at a time in sheet order, so if a later row throws, the earlier
		// addRow calls have already been made.
		workspace.addRow(map, true);
	}

}
