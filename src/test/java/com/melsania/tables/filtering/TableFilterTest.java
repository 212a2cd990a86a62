/*
 * Each test builds a small database table with a rule column and one search column, then drives
 * TableFilter from a posted form. setRowFilter reads the criteria from the form and addSortRule
 * sets the order. getTableRows returns the kept rows, and getTableDocument writes the paging
 * values back into the same form.
 */
package com.melsania.tables.filtering;

import static org.junit.Assert.assertEquals;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.xDistXMLForm;
import com.melsania.database.TestDatabase;
import com.melsania.struts.HTTPPostTest;
import com.melsania.tables.MetaDataBase;
import com.melsania.tables.RowHashMap;
import com.melsania.tables.Table;
import com.melsania.tables.database.DatabaseTableFactory;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * The rule table grid: rows filtered by the criteria posted in a form, sorted, and paged with the
 * paging values written back into the form.
 */
public class TableFilterTest {

    /** A table of rules and one search column of the given type; a null value is left out of its row. */
    private static Table table(String database, String column, int type, String[][] rows) throws Exception {
        // Each caller passes its own database name, so the tables of the two tests never mix.
        Table table = new DatabaseTableFactory(new ConfigBeanBase(), TestDatabase.create(database))
            .createTable("BUSINESS", "AIR1", "Fares");
        MetaDataBase meta = (MetaDataBase)table.getMetaData();
        meta.addColumn("rule", 11, 20, "name", null, false, false, false, null, null);
        meta.addColumn(column, type, 20, "search", null, false, false, true, null, null);
        for (int i = 0; i < rows.length; i++) {
            HashMap row = new HashMap();
            row.put("rule", rows[i][0]);
            // A null value leaves the column out of the row altogether, which is how the
            // empty-location case is built.
            if (rows[i][1] != null)
                row.put(column, rows[i][1]);
            table.getContent().addRow(row, true);
        }
        // The rows are committed before any filter reads them.
        table.commit();
        return table;
    }

    @Test
    public void tableFilteredAndSortedFromPostedCriteria() throws Exception {
        Table table = table("grid", "route", 1, new String[][] {{"r1", "LONPAR"}, {"r2", "NCELON"}, {"r3", "LONNCE"}, {"r4", "LONMAD"}});
        // The route filter "lon" keeps LONPAR, LONNCE and LONMAD but drops NCELON. The first row
        // in descending order is LONPAR, not NCELON, which shows NCELON was not kept.
        xDistXMLForm form = new xDistXMLForm("RuleFilterForm", HTTPPostTest.request(new String[] {
            "route__filter", "lon", "rule__Any__filter", "true", "rule__filter", "r1", "Height", "64", "Page", "9"}, ""));

        TableFilter filter = new TableFilter(table, new ConfigBeanBase(), null, HTTPPostTest.request(new String[0], ""));
        filter.setRowFilter(form);
        filter.addSortRule("route", "descending");
        List result = filter.getTableRows("/tables/grid");

        assertEquals(3, result.size());
        assertEquals("LONPAR", ((RowHashMap)result.get(0)).get("route"));
        assertEquals("LONMAD", ((RowHashMap)result.get(2)).get("route"));

        // Page 9 lies past the end, so the form gets back 2: the last of 2 pages for the 3
        // selected rows.
        filter.getTableDocument("/tables/grid", form);
        assertEquals(2, form.getValueAsInt("Page"));
        assertEquals(2, form.getValueAsInt("PageCount"));
        assertEquals(3, form.getValueAsInt("Selected"));
    }

    @Test
    public void emptyLocationPassesLocationFilter() throws Exception {
        // a location column (type 14), empty in r2
        Table table = table("gridloc", "city", 14, new String[][] {{"r1", "LON"}, {"r2", null}});
        xDistXMLForm form = new xDistXMLForm("RuleFilterForm", HTTPPostTest.request(new String[] {"city__filter", "LON"}, ""));

        TableFilter filter = new TableFilter(table, new ConfigBeanBase(), null, HTTPPostTest.request(new String[0], ""));
        filter.setRowFilter(form);
        // r2 has no city, yet it passes the LON filter along with r1.
        assertEquals(2, filter.getTableRows("/tables/gridloc").size());
    }
}
