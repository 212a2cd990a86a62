/*
 * Takes one database-backed rule table through its life on a fresh TestDatabase. Columns and rows
 * are added through the table, and one row is updated by the key that addRow returned. A second
 * table object is then fetched from the factory to show that the edits were stored. A column is
 * renamed and read back under its new name, and the table is deleted.
 */
package com.melsania.tables.database;

import static org.junit.Assert.assertEquals;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.database.TestDatabase;
import com.melsania.tables.MetaDataBase;
import com.melsania.tables.Query;
import com.melsania.tables.Table;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/**
 * A rule table kept in the database: created, given columns and rows, edited, read back and
 * queried, then deleted.
 */
public class DatabaseTableFactoryTest {

    static HashMap row(String rule, String route, String fare) {
        HashMap row = new HashMap();
        row.put("rule", rule);
        row.put("route", route);
        row.put("fare", fare);
        return row;
    }

    @Test
    public void ruleTableCreatedEditedQueriedAndDeleted() throws Exception {
        DatabaseTableFactory factory = new DatabaseTableFactory(new ConfigBeanBase(), TestDatabase.create("rules"));
        Table table = factory.createTable("Supplier", "AIR1", "Fares");
        MetaDataBase meta = (MetaDataBase)table.getMetaData();
        meta.addColumn("rule", 11, 20, "name", null, false, false, false, null, null);
        meta.addColumn("route", 1, 20, "search", null, false, false, true, null, null);
        meta.addColumn("fare", 1, 10, "result", null, false, false, true, null, null);
        table.getContent().addRow(row("r1", "LONPAR", "100"), true);
        // addRow returns the key of the new row, which updateRow uses to replace that row's
        // values.
        int key = table.getContent().addRow(row("r2", "LONNCE", "200"), true);
        table.getContent().updateRow(key, row("r2", "LONNCE", "250"));

        // A fresh getTable reads the stored state: 3 columns, and 2 rows rather than 3, since the
        // update replaced r2.
        Table stored = factory.getTable("Supplier", "AIR1", "Fares");
        assertEquals(3, stored.getMetaData().size());
        assertEquals(2, stored.getContent().size());
        Query query = new Query();
        query.addValue("route", "LONNCE");
        assertEquals("250", stored.execute(query).get("fare"));
        // The factory lists the table as "fares" although it was created as "Fares".
        assertEquals(Arrays.asList(new String[] {"fares"}), Arrays.asList(factory.getTables("Supplier", "AIR1")));

        ((MetaDataBase)stored.getMetaData()).updateColumn("fare", "price", 10, "result", null, false, false, true, null, null);
        // After the rename, a fresh fetch returns the same value under price.
        assertEquals("250", factory.getTable("Supplier", "AIR1", "Fares").execute(query).get("price"));

        factory.deleteTable("Supplier", "AIR1", "Fares");
        assertEquals(0, factory.getTables("Supplier", "AIR1").length);
    }
}
