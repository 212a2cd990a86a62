package com.melsania.tables.filtering;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.SecurityBean;
import com.melsania.configurator.xDistXMLForm;
import com.melsania.tables.Content;
import com.melsania.tables.RowHashMap;
import com.melsania.tables.Table;
import com.melsania.tables.TableFactory;
import com.melsania.tables.filtering.filter.FilterEngine;
import com.melsania.tables.filtering.security.TableSecurity;
import com.melsania.tables.filtering.sort.SortEngine;
import com.melsania.utils.DOMUtilities;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Used to filter and reorder rows within a rule table
 */
public class TableFilter
{
    private static final Logger cat = Logger.getLogger(TableFilter.class);
    private static final boolean debug = cat.isDebugEnabled();

    private Table table;
    private TableSecurity security;
    private FilterEngine filter;
    private SortEngine sorter;


    /**
     * Create a new instance of a TableFilter
     *
     * @param table    the rule table being filtered
     * @param security the user security role
     */
    public
    TableFilter(Table table, ConfigBeanBase config, SecurityBean security, HttpServletRequest request)
    {
        // All three engines share the same table; setTable keeps them pointing at one table.
        this.table  = table;
        this.security = new TableSecurity(table, config, security, request);
        filter      = new FilterEngine(table);
        sorter      = new SortEngine(table);
    }

    /**
     * Update the table being filtered on
     *
     * @param table    the new table to be filtered
     */
    public void
    setTable(Table table)
    {
        // Security, filter and sorter must be switched together, or they would work on different
        // tables.
        this.table = table;

        security.setTable(table);
        filter.setTable(table);
        sorter.setTable(table);
    }

    /**
     * Set up the row filtering to be used when the
     * getTableRows() method is called.
     *
     * @param form    xDistXMLForm object containing the RuleFilterForm values
     */
    public void
    setRowFilter(xDistXMLForm form)
    {
        filter.setFilter(form);
    }

    /**
     * Reset any sort rules
     */
    public void
    resetSortRules()
    {
        sorter.reset();
    }

    /**
     * Add a sort rule.
     */
    public void
    addSortRule(String column, String order)
    {
        sorter.addSorter(column, order);
    }

    /**
     * Get the sort rules used for a column display.
     */
    public Document
    getSortRules()
    {
        return sorter.getSortRules();
    }

    /**
     * Apply the row filter and ordering rules to the table.
     * The rules filter and reorder the rows but do not change
     * the content of any row.
     *
     * @param url the url used for security purposes
     * @return list containing RowHashMap objects
     */
    public List
    getTableRows(String url)
    {
        // Security runs first, so the filter and sorter only ever see rows the url may access.
        List    rows  = security.filter(url);
                rows  = filter.filter(rows);
                rows  = sorter.sort(rows);
        return  rows;
    }


    /**
     * This method determines if the row is allowed
     *
     * @param url the url used for security purposes
     * @param rowname the name of the row to test
     * @return true if the row is allowed
     * @throws Exception while processing the request
     */
    public boolean
    isAllowedTableRow(String url, String rowname) throws Exception
    {
        return security.isAllowedTableRow(url, rowname);
    }

    /**
     * This method creates a complete table document from the in-memory rule table.
     * It includes only the rows that are allowed for the specified url.
     * Filtering and reordering rules are applied at the same time
     *
     * @param url the url used for security purposes
     * @return the XML document, or null if it could not be created
     */
    public Document
    getTableDocument(String url)
    {
        try
        {
            Document doc = DOMUtilities.newDocument();
            Element  root = doc.createElementNS("http://www.openjawtech.com/xDistributor", "RuleTable");
            doc.appendChild(root);

            root.setAttribute("Type",      table.getType());
            root.setAttribute("Code",      table.getCode());
            root.setAttribute("Name",      table.getName());
            root.setAttribute("Username",  table.getUsername());
            root.setAttribute("Address",   table.getAddress());
            root.setAttribute("Timestamp", TableFactory.serialiseTimestamp( table.getLastModified() ) );

            if (table.locked())
            {
                root.setAttribute("Locked", "true");
            }

            Element metadata = table.getMetaData().toElement(root);
            root.appendChild(metadata);

            Content content = table.getContent();
            if (content != null)
            {
                // total counts every row, visible those passing security, and selected those also
                // passing the filter. The Total attribute holds the visible count. For example,
                // 100 rows with 80 visible and 30 selected give Total 80, Selected 30 and Hidden
                // 20.
                int total = content.size();
                List rows = security.filter(url);
                int visible = rows.size();

                rows = filter.filter(rows);
                int selected = rows.size();

                root.setAttribute("Total", Integer.toString(visible));
                root.setAttribute("Selected", Integer.toString(selected));
                root.setAttribute("Hidden", Integer.toString(total - visible));

                // Sorting comes after the counts are taken; it only reorders the rows.
                rows = sorter.sort(rows);

                root.appendChild(content.toElement(root, rows));
            }
            return doc;
        }
        catch (Throwable e)
        {
            // Any failure, including runtime errors, is logged and turned into a null return.
            cat.error("Unable to create document from table: " + e.getMessage());
            if (debug)
            {
                cat.debug(e.getMessage(), e);
            }
        }

        return null;
    }

    /**
     * This method creates a page of the table document from the in-memory rule table.
     * It includes only the rows that are allowed for the specified url.
     * Filtering and reordering rules are applied at the same time
     *
     * @param url the url used for security purposes
     * @param form the form holding the height and page, updated with the paging values
     * @return the XML document, or null if it could not be created
     */
    public Document
    getTableDocument(String url, xDistXMLForm form)
    {
        // Page size comes from a pixel height: 22 for the heading and 21 per row. For example, a
        // height of 232 gives (232 - 22) / 21 = 10 rows per page.
        int height = form.getValueAsInt("Height");
        height -= 22; // subtract off heading
        int pagesize = Math.max(1, height / 21);

        try
        {
            // Create an XML document to represent the table
            Document doc = DOMUtilities.newDocument();
            Element root = doc.createElementNS("http://www.openjawtech.com/xDistributor", "RuleTable");
            doc.appendChild(root);

            root.setAttribute("Type", table.getType());
            root.setAttribute("Code", table.getCode());
            root.setAttribute("Name", table.getName());
            root.setAttribute("Username", table.getUsername());
            root.setAttribute("Address", table.getAddress());
            root.setAttribute("Timestamp", TableFactory.serialiseTimestamp( table.getLastModified() ) );

            if (table.locked())
            {
                root.setAttribute("Locked", "true");
            }

            // Add table metadata
            Element metadata = table.getMetaData().toElement(root);
            root.appendChild(metadata);

            // Filter the rows
            Content content = table.getContent();
            if (content != null)
            {
                int total = content.size();
                List rows = security.filter(url);
                int visible = rows.size();
                rows = filter.filter(rows);

                int selected = rows.size();
                rows = sorter.sort(rows);

                int rowcount = rows.size();
                // Rounds up, so 25 rows at 10 per page give 3 pages.
                int pagecount = rowcount / pagesize;
                if (pagecount * pagesize < rowcount) pagecount++;

                int page = form.getValueAsInt("Page");
                // Page is clamped to the range 1 to pagecount. With no rows pagecount is 0, and
                // the page ends up as 1.
                if (page > pagecount)
                {
                    page = pagecount;
                }
                if (page < 1)
                {
                    page = 1;
                }
                // save the current page
                form.addValue("Page", page);
                // The clamped page and the counts are written back into the form for the caller.
                form.addValue("PageCount", pagecount);

                // set attributes on the content
                form.addValue("Total", visible);
                form.addValue("Selected", selected);
                form.addValue("Hidden", total - visible);

                // Zero-based index of the first row on the page, so page 3 at 10 rows per page
                // starts at row 20.
                int firstrow = (page - 1) * pagesize;
                root.appendChild(content.toElement(root, rows, firstrow, pagesize));
            }

            return doc;
        }
        catch (Throwable e)
        {
            cat.error("Unable to create document from table: " + e.getMessage(), e);
        }

        return null;
    }

    /**
     * This method creates a table document from the in-memory rule table,<BR>
     * including ONLY the rows that are allowed for the specified url.
     *
     * @param url the url used for security purposes
     * @return the filtered table document
     * @throws Exception, thrown by TableSecurity.getAllowedTableRowsDocument
     */
    public Document
    getAllowedTableRowsDocument(String url) throws Exception
    {
        return security.getAllowedTableRowsDocument(url);
    }

    /**
     * This method creates a list of selected rows from the in-memory rule table,<BR>
     * including ONLY the rows that are allowed for the specified url.
     * Applies any filtering rules.<BR>
     *
     * @param url the url used for security purposes
     * @return int[] array of selected Rules
     */
    public int[]
    getSelectedRows(String url)
    {
        // Same security and filter steps as getTableRows but without sorting, returning each row's
        // key in filter order.
        List rows = security.filter(url);
        rows = filter.filter(rows);

        int[] keys = new int[rows.size()];
        for (int i=0; i<rows.size(); i++)
        {
            RowHashMap row = (RowHashMap) rows.get(i);
            keys[i] = row.getRowKey();
        }
        return keys;
    }

    public String
    toString()
    {
        StringBuffer buf = new StringBuffer();

        buf.append("TableFilter[");
        buf.append(filter);
        buf.append(" , ");
        buf.append(sorter);
        buf.append("]");

        return buf.toString();
    }

}
