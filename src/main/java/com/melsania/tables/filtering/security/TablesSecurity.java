package com.melsania.tables.filtering.security;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.SecurityBean;
import com.melsania.tables.TableFactory;
import com.melsania.utils.DOMUtilities;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Applies security rules to the Table access (specifically
 * for displaying the list of Tables accessible for Setup and editing Content)
 */
public class TablesSecurity
{

  /**
   * Fixed URLs stand in for the request URL, so table visibility follows the rules for the setup
   * page and the grid page.
   */
  private static final String COLUMNS_URL = "/rules/tables/setup.do";
  private static final String CONTENT_URL = "/rules/tables/grid.do";

  private ConfigBeanBase config;
  private SecurityBean security;
  private String       username;
  private String[]     groups;


  /**
   * Constructs a tables security instance which will apply security rules to
   * the Table access.
   *
   * @param config     The ConfigBeanBase instance.
   * @param request    The request object to extract session attributes such as
   *                   username and role list.
   * @param security   The security reader instance.
   */
  public TablesSecurity(ConfigBeanBase config, SecurityBean security, HttpServletRequest request)
  {
    this.config = config;
    this.security = security;

    // Get User and Roles from Session
    HttpSession session = request.getSession();
    // Read once at construction, as in TableSecurity.
    username = (String) session.getAttribute("xRezLoginUsername");
    groups = (String[]) session.getAttribute("xRezLoginGroups");
  }


  /**
   * Get the list of tables, after applying security rules.
   *
   * @param mode    Is it Content or Content-Setup mode.
   * @param type    Name of Type of tables.
   * @param code    Name of Code of tables.
   * @return String[]   List of Table names.
   */
  public String[] getTables(String mode, String type, String code) throws Exception
  {

    HashMap info = new HashMap();
    info.put("Type", type);
    info.put("Code", code);
    // The mode is stored as both key and value, so rules can test for its presence. Unlike the row
    // checks, no "Table" key is set.
    info.put(mode, mode);

    TableFactory factory = TableFactory.getInstance(config);
    String[] tables = factory.getTables(type, code);
    String[] filtered_tables;

    // Any mode other than "Content", in exact case, is checked against the setup URL. A null mode
    // throws here.
    if (mode.equals("Content"))
    {
      filtered_tables = security.authorise(username, groups, CONTENT_URL, info, "Table", tables);
    }
    else
    {
      filtered_tables = security.authorise(username, groups, COLUMNS_URL, info, "Table", tables);
    }

    return filtered_tables;
  }


  /**
   * Get the list of tables, after applying security rules.
   *
   * @param mode    Is it Content or Content-Setup mode.
   * @param type    Name of Type of tables.
   * @param code    Name of Code of tables.
   * @return Document	xml document with list of tables according to policies
   */
  public Document getTablesDocument(String mode, String type, String code) throws Exception
  {
    String[] tables = getTables(mode, type, code);

    // prepare xml response with allowed tables
    Document xmlDoc = DOMUtilities.newDocument();

    // <TableFilter>
    Element root = xmlDoc.createElementNS("http://www.openjawtech.com/xDistributor", "TableFilter");
    // Unlike the row document, this root carries no Type, Code or Name attributes.
    xmlDoc.appendChild(root);

    for (int i = 0; i < tables.length; i++)
    {
      // <Table Name="...">
      Element tableElement = xmlDoc.createElementNS("http://www.openjawtech.com/xDistributor", "Table");
      // Table names appear in the order authorise returned them.
      tableElement.setAttribute("Name", tables[i]);
      root.appendChild(tableElement);
    }

    // </TableFilter>

    return xmlDoc;
  }

}
