package com.melsania.tables.filtering.filter;

import com.melsania.configurator.xDistXMLForm;
import com.melsania.tables.Column;
import com.melsania.tables.MetaData;
import com.melsania.tables.RowHashMap;
import com.melsania.tables.Table;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Builds the list of ANDed filters from a form and applies it to the rows of a table.
 */
public class FilterEngine
{
    private static final Logger cat = Logger.getLogger(FilterEngine.class);
    private static final boolean debug = cat.isDebugEnabled();

    /**
     * Reference to the table we are filtering.
     */
    private Table table;

    /**
     * Array of filters we are applying - all filters are ANDed
     */
    private Filter[] filters = new Filter[]{};


    /**
     * Construct the filter engine
     *
     * @param table Table to filter.
     */
    public FilterEngine(Table table)
    {
        this.table = table;
    }


    /**
     * Change the table.
     *
     * @param table to filter against.
     */
    public void setTable(Table table)
    {
        this.table = table;
    }


    /**
     * Reset the filter engine.
     */
    public void reset()
    {
        filters = new Filter[]{};
    }


    /**
     * Take all the values off of the form and set up the filtering.
     * <p/>
     * The form configurator use something like the following to get the filters:
     * <pre>
     FilterEngine engine = new FilterEngine(table);
     xDistXMLForm reps = request.getReps();
     engine.setFilter(reps);
     * </pre>
     *
     * @param form Form from which we extract the column values.
     */
    public void setFilter(xDistXMLForm form)
    {
        // Rebuilds the list from scratch. Filters whose criteria fail to build are skipped and
        // logged only at debug level.
        FilterFactory factory = FilterFactory.getInstance();
        ArrayList list = new ArrayList();

        // handle special case "row key filter"
        String value = form.getValue("XXojrowkeyXX__filter");
        // The row key filter has no column; the factory turns a null column into a FilterRowKey.
        if ( value != null && value.length() > 0)
        {
            try
            {
                Filter filter = factory.getFilter(null, value);
                list.add(filter);
            }
            catch (FilterException fe)
            {
                if ( debug )
                {
                    cat.debug("Table filtering error: " + fe.getMessage());
                }
            }
        }


        // A table must be set, since its metadata lists the columns whose values are read from the
        // form.
        MetaData meta = table.getMetaData();
        int count = meta.size();

        for ( int i = 0; i < count; i++ )
        {
            Column column = meta.getColumn(i);
            String name = column.getName();

            // check for the "Any" marker.
            value = form.getValue(name + "__Any__filter");
            // An "Any" flag of exactly "true" skips the column even when a filter value is
            // present.
            if ( value != null && value.equals("true") )
                continue;

            // check for the filter value.
            value = form.getValue(name + "__filter");
            // Empty values and "*" mean no restriction for this column.
            if ( value == null || value.length() == 0 || "*".equals(value) )
            {
                continue;
            }

            // create the filter
            try
            {
                Filter filter = factory.getFilter(column, value);
                list.add(filter);
            }
            catch (FilterException fe)
            {
                if ( debug )
                {
                    cat.debug("Table filtering error: " + fe.getMessage());
                }
            }
        }

        filters = (Filter[]) list.toArray(new Filter[list.size()]);
    }


    /**
     * Apply the filters to a list of RowHashMap objects.
     *
     * @param rows List of RowHashMaps from the table.
     * @return List filtered rows.
     */
    public List filter(List rows)
    {
        // With no filters the same list instance is returned. Otherwise a new list holds the kept
        // rows in their original order.
        if ( filters.length == 0 )
        {
            return rows;
        }

        ArrayList result = new ArrayList();

        for ( int i = 0; i < rows.size(); i++ )
        {
            // Every element must be a RowHashMap, or the cast throws.
            RowHashMap row = (RowHashMap) rows.get(i);
            boolean keep = true;

            for ( int j = 0; j < filters.length; j++ )
            {
                // A row is kept only if every filter accepts it.
                if ( !filters[j].filter(row) )
                {
                    keep = false;
                }
            }

            if ( keep )
            {
                result.add(row);
            }
        }

        return result;
    }


    /**
     * Construct a description of the filters of this class.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Filters={");

        for ( int i = 0; i < filters.length; i++ )
        {
            if ( i > 0 )
            {
                buf.append(", ");
            }

            buf.append(filters[i]);
        }

        buf.append('}');
        return buf.toString();
    }

}
