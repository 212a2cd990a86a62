package com.melsania.tables.filtering.security;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.SecurityBean;
import com.melsania.tables.RowHashMap;
import com.melsania.tables.Table;
import com.melsania.utils.DOMUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Applies security rules to a Table.
 */
public class TableSecurity
{

  private static final Logger cat = Logger.getLogger(TableSecurity.class);
  private static final boolean debug = cat.isDebugEnabled();

  private Table          table;
  private ConfigBeanBase config;

  private SecurityBean security;
  private String       username;
  private String[]     groups;


  /**
   * Constructs a table security instance which will apply security rules to
   * the given Table.
   *
   * @param table   The Table
   * @param config  The configuration bean.
   * @param request The request object to extract session attributes such as
   *                username and role list.
   */
  public TableSecurity(Table table, ConfigBeanBase config, SecurityBean security, HttpServletRequest request)
  {
    this.table = table;
    this.config = config;
    this.security = security;

    // Get User and Roles from Session
    HttpSession session = request.getSession();
    // The user name and groups are read once here; later changes to the session are not seen by
    // this instance. The groups attribute must be stored as a String[] or this cast fails.
    username = (String) session.getAttribute("xRezLoginUsername");
    groups = (String[]) session.getAttribute("xRezLoginGroups");
  }


  /**
   * Sets the table.
   *
   * @param table   the Table instance.
   */
  public void setTable(Table table)
  {
    this.table = table;
  }


  /**
   * Get the list of rows in this table, after applying the security rules.
   *
   * @param url   The request url.
   * @return String[] 	The allowed row names.
   */
  public String[] getAllowedTableRows(String url) throws Exception
  {

    // These keys describe the table to the rules. isAllowedTableRow builds the same map, so keep
    // both in step.
    HashMap info = new HashMap();
    info.put("Type", table.getType());
    info.put("Code", table.getCode());
    info.put("Table", table.getName());

    // existing row names
    String[] rows = table.getRowNames();

    // evaluating rules for table rows
    // Whatever authorise returns is passed on as it is, including its order.
    return security.authorise(username, groups, url, info, "Rule", rows);
  }


  /**
   * Get the list of rows in this table, after applying the security rules.
   *
   * @param url		The request url.
   * @return Document The document with list of table rows.
   */
  public Document getAllowedTableRowsDocument(String url) throws Exception
  {

    String[] rows = getAllowedTableRows(url);

    // prepare xml response with allowed rules
    Document xmlDoc = DOMUtilities.newDocument();

    // <TableFilter>
    Element root = xmlDoc.createElementNS("http://www.openjawtech.com/xDistributor", "TableFilter");
    root.setAttribute("Type", table.getType());
    root.setAttribute("Code", table.getCode());
    root.setAttribute("Name", table.getName());
    xmlDoc.appendChild(root);

    // One Rule element per allowed row, in the order authorise returned them. An empty array gives
    // a bare TableFilter.
    for (int i = 0; i < rows.length; i++)
    {
      // <Rule Name="...">
      Element rule = xmlDoc.createElementNS("http://www.openjawtech.com/xDistributor", "Rule");
      rule.setAttribute("Name", rows[i]);
      root.appendChild(rule);
    }

    // </TableFilter>

    return xmlDoc;
  }


  /**
   * Test if a row is allowed for given URL
   *
   * @param row   The row name
   * @param url   The request url.
   * @return true if allowed, false otherwise
   */
  public boolean isAllowedTableRow(String url, String row) throws Exception
  {
    HashMap info = new HashMap();
    info.put("Type", table.getType());
    info.put("Code", table.getCode());
    info.put("Table", table.getName());

    // the single row name to test

    String[] rows = new String[1];
    rows[0] = row;

    // evaluating rules for the row
    String[] res_rows = security.authorise(username, groups, url, info, "Rule", rows);

    // A null result and an empty result both mean the row is denied.
    return (res_rows != null && res_rows.length > 0);

  }


  /**
   * Filters the list of rows in this table, returning only those which the
   * authenticated user is authorized to see. Returns an empty list
   * if there is a failure in authorising the rows.
   *
   * @param url	The request url.
   * @return A list of RowHashMaps, authorized according to the security rules
   * of this Table.
   */
  public List filter(String url)
  {
    // Get the full list of Rows for this Table
    List rows = table.getContent().getRows();

    // Business Tables get no row-level security
    if (table.getType().equals("BUSINESS")) { return clone(rows); }

    // If this Table has no row name column in its MetaData then we can't perform row-level security
    String namecol = table.getMetaData().getRowNameColumn();
    // Without a row name column, rows cannot be matched to rule names, so every row passes through
    // unfiltered.
    if (namecol == null || namecol.length() == 0) { return clone(rows); }

    // At this point we have something to do... get the list of allowed row names for this user / table
    Set rownames = new HashSet();

    // Any Throwable below, including a null result from authorise, yields an empty list. On
    // failure the user sees no rows rather than all of them.
    try
    {
      // Evaluate rules
      String[] authrows = getAllowedTableRows(url);

      // Transfer the rule names into a hash set
      for (int i = 0; i < authrows.length; i++)
      {
        rownames.add(authrows[i]);
      }

    }
    catch (Throwable t)
    {
      // If there is any kind of failure in getting the allowed rows, then
      // assume this user has access to no rows.

      cat.error("Unable to determine row-level access for table " + table.getName());

      return new ArrayList();
    }

    // Now apply the row name filter to the total table list

    List includedrows = new ArrayList();

    // Rows keep their table order. A row is kept only if its name column value was returned by the
    // rules.
    for (int i = 0; i < rows.size(); i++)
    {
      RowHashMap row = (RowHashMap) rows.get(i);
      String name = (String) row.get(namecol);

      // Keep the row if its name is among the allowed rows
      if (rownames.contains(name)) includedrows.add(row);
    }

    // Return the list we have discovered
    return includedrows;
  }


  /*
   * ===================================================================================
   * PRIVATE METHODS
   * ===================================================================================
   */

  /**
   * Creates a new list, with exactly the same contents as the source list.
   */
  private List clone(List vector)
  {
    // Only the list is copied. The caller can reorder or remove entries without touching the table
    // content, but the row objects are shared.
    List newvector = new ArrayList();
    for (int i = 0; i < vector.size(); i++)
    {
      newvector.add(vector.get(i));
    }
    return newvector;
  }



}
