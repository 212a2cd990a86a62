/*
 * Extends RuleSet with in-memory indexes of rule names and IDs, a rule ID generator, the overview
 * grid layout, a map of rule tables, and queries to deployment clusters. load() must run first: it
 * rebuilds the name and ID sets from super.load(), and the create, load and delete calls after it
 * keep those sets in step. The parse methods read Interface configuration into the grid column
 * list, the search field list and the rule-table map. getGridPanel then uses the column list to
 * render rules as a paged XML grid. The cluster methods send a StatusRequest per configured server
 * and collect deployed revisions.
 */
package com.melsania.businessrules;

import com.melsania.businessrules.deployment.StatusRequest;
import com.melsania.businessrules.fields.Field;
import com.melsania.businessrules.fields.FieldValue;
import com.melsania.businessrules.search.RuleSetSearcher;
import com.melsania.businessrules.sort.RuleSetSorter;
import com.melsania.businessrules.table.RuleTable;
import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ConfigBeanConfigurator;
import com.melsania.configurator.ConfigException;
import com.melsania.tables.TableException;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RuleSetBean extends RuleSet
{

  private static final Logger logger = Logger.getLogger(RuleSetBean.class);
  /**
   * Read once when the class loads, so changing the log level later does not switch the debug
   * branches on or off.
   */
  private static final boolean debug = logger.isDebugEnabled();
  /**
   * IDs of known rules; null until load() runs, so loadRule, createRule, deleteRule and updateRule
   * all need load() first.
   */
  private Set ids = null;
  /**
   * Highest numeric ID suffix seen or issued so far; it only ever grows.
   */
  private int maxid = 0;
  /**
   * Names of known rules; null until load() runs, like ids.
   */
  private Set names = null;
  /**
   * Grid column names in configured order, filled by parseGridPanel; a field of type 5 adds two
   * entries.
   */
  private ArrayList columns = null;
  /**
   * Field names from the search panel's Group elements, in document order.
   */
  private ArrayList search = new ArrayList();
  private Document config = null;

  private ConfigBeanBase cfgBean;

  /**
   * Rule tables keyed by their Name attribute; a second table with the same name replaces the
   * first.
   */
  private Map tables = Collections.synchronizedMap(new HashMap());

  public RuleSetBean(ConfigBeanBase config, String name)
  {
    super(name);
    cfgBean = config;

  }

  public ConfigBeanBase getConfigBean()
  {
    return cfgBean;
  }

  /**
   * Delegates to loadRule, so every call builds a fresh RuleBean and registers its name and ID
   * again; the sets make repeats harmless.
   */
  public Rule getRule(String name) throws ConfigException, RulesException
  {
    return loadRule(name);
  }

  public RuleBean loadRule(String name) throws ConfigException, RulesException
  {
    RuleBean rule = new RuleBean(this, name);
    String id = rule.getID();
    this.names.add(name);
    this.ids.add(id);
    parseRuleID(id);
    return rule;
  }

  /**
   * getRule re-registers the name and ID before the delete, and both are then removed from the
   * indexes.
   */
  public void deleteRule(String name) throws ConfigException, RulesException
  {
    RuleBean rule = (RuleBean) getRule(name);
    String id = rule.getID();
    rule.delete();
    this.names.remove(name);
    this.ids.remove(id);
  }

  /**
   * Registers the rule's current name and ID; nothing is removed here.
   */
  void updateRule(RuleBean rule)
  {
    this.names.add(rule.getName());
    this.ids.add(rule.getID());
  }

  /**
   * Issues an ID from 1 to 10 above the highest seen, e.g. maxid 42 gives a suffix from 43 to 52,
   * and stores it so the next call starts higher. It is synchronized with parseRuleID because both
   * update maxid.
   */
  public synchronized String getRuleID()
  {
    Random random = new Random();
    int i = random.nextInt(10) + maxid + 1;
    maxid = i;
    return this.prefix + i;
  }

  public String getRuleIDPrefix()
  {
    return this.prefix;
  }

  /**
   * Rejects a duplicate name and a duplicate explicit ID before building the rule, so the indexes
   * gain entries only for a rule that was constructed.
   */
  public RuleBean createRule(String name, String id) throws ConfigException, RulesException
  {
    if (names.contains(name))
      throw new ConfigException("A rule called " + name + " already exists.");
    // "##na##" is handled like null: no ID uniqueness check and no entry in ids.
    if (id != null && !id.equals("##na##"))
    {
      if (ids.contains(id))
        throw new ConfigException("A rule with ID " + id + " already exists.");
    }
    RuleBean rule = new RuleBean(this, name, id);
    this.names.add(name);
    if (id != null && !id.equals("##na##"))
      ids.add(id);
    // Keeps maxid above an explicitly given ID, so getRuleID will not issue it later.
    parseRuleID(id);
    return rule;
  }

  /**
   * Rebuilds every cached index from scratch; the parse methods only append to columns and search,
   * so they start empty here.
   */
  public Document load() throws RulesException, ConfigException
  {
    config = null;
    columns = new ArrayList();
    search = new ArrayList();
    this.ids = Collections.synchronizedSet(new HashSet());
    this.names = Collections.synchronizedSet(new HashSet());
    config = super.load();
    // Names come from the base class; IDs are learned by building a RuleBean for each name below.
    this.names.addAll(super.getRuleNames());
    Iterator names = this.names.iterator();
    while (names.hasNext())
    {
      String name = (String) names.next();
      try
      {
        RuleBean rule = new RuleBean(this, name);
        String id = rule.getID();
        this.ids.add(id);
        parseRuleID(id);
      }
      catch (Throwable e)
      {
        logger.error("Unable to load rule " + name + ": " + e.getMessage());
      }
    }
    return config;
  }

  /**
   * Builds a new RuleBean for every known name, keyed by name; unlike load(), a failure here
   * propagates to the caller.
   */
  public HashMap getRules() throws RulesException, ConfigException
  {
    HashMap rules = new HashMap();
    Iterator names = this.names.iterator();
    while (names.hasNext())
    {
      String name = (String) names.next();
      RuleBean rule = new RuleBean(this, name);
      rule.getID();
      rules.put(name, rule);
    }
    return rules;
  }

  /**
   * Raises maxid from an ID shaped as prefix followed by digits, e.g. prefix + "57" lifts maxid to
   * 57 if it was lower. Null IDs, other prefixes and non-numeric suffixes leave it unchanged.
   */
  protected synchronized void parseRuleID(String id)
  {
    if (id == null || !id.startsWith(this.prefix))
      return;
    id = id.substring(this.prefix.length());
    try
    {
      int i = Integer.parseInt(id);
      if (i > this.maxid)
        this.maxid = i;
    }
    catch (NumberFormatException e)
    {
      // Do nothing; ignore format errors.
    }
  }

  public Document getConfig()
  {
    return config;
  }

  /**
   * Only acts on fields of type 10 that carry a rule-table reference; the reference is rendered as
   * an element and appended under config.
   */
  public void parseField(Element config, Field field) throws RulesException
  {
    if (field.getType() != 10)
      return;
    FieldValue value = (FieldValue) field;
    FieldValue.TableReference table = value.getRuleTable();
    if (table == null)
      return;
    Document doc = config.getOwnerDocument();
    Element options = table.toElement(doc, this.cfgBean);
    config.appendChild(options);
  }

  /**
   * Only Overview and Editor children are allowed; text and comment nodes are skipped, and any
   * other element aborts with a RulesException.
   */
  protected void parseInterface(Element config) throws RulesException
  {
    NodeList nodes = config.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      if (node.getNodeType() != Node.ELEMENT_NODE)
        continue;
      Element element = (Element) node;
      String name = DOMUtilities.getLocalName(element);
      if (name.equals("Overview"))
        parseOverview(element);
      else if (name.equals("Editor"))
        parseEditor(element);
      else
        throw new RulesException("Unexpected child element <" + name + "/> in element <Interface/>.");
    }
  }

  protected void parseOverview(Element config) throws RulesException
  {
    NodeList nodes = config.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      if (node.getNodeType() != Node.ELEMENT_NODE)
        continue;
      Element element = (Element) node;
      String name = DOMUtilities.getLocalName(element);
      if (name.equals("GridPanel"))
        parseGridPanel(element);
      else if (name.equals("SearchPanel"))
        parseSearchPanel(element);
      else
        throw new RulesException("Unexpected child element <" + name + "/> in element <Overview/>.");
    }
  }

  /**
   * Each element child names a field by its Name attribute; a name the rule set does not define
   * aborts the parse.
   */
  public void parseGridPanel(Element config) throws RulesException
  {
    NodeList nodes = config.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      if (node.getNodeType() != Node.ELEMENT_NODE)
        continue;
      Element element = (Element) node;
      String name = element.getAttribute("Name");
      Field field = super.getField(name);
      if (field == null)
        throw new RulesException("Field " + name + " configured for grid-panel is not defined for rule-set!");
      // A type-5 field becomes two columns, e.g. "Term" becomes "Term_Start" and "Term_End".
      if (field.getType() == 5)
      {
        columns.add(name + "_Start");
        columns.add(name + "_End");
      }
      else
        this.columns.add(name);
    }
  }

  /**
   * Only Group and Buttons children are accepted; Buttons content is not read.
   */
  public void parseSearchPanel(Element config) throws RulesException
  {
    NodeList nodes = config.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      if (node.getNodeType() != Node.ELEMENT_NODE)
        continue;
      Element element = (Element) node;
      String ename = DOMUtilities.getLocalName(element);
      if (ename.equals("Group"))
      {
        NodeList fields = element.getChildNodes();
        for (int j = 0; j < fields.getLength(); j++)
        {
          node = fields.item(j);
          if (node.getNodeType() != Node.ELEMENT_NODE)
            continue;
          Element field = (Element) node;
          // Every child of a Group must be a Field element, otherwise a RulesException is thrown.
          RulesUtilities.verify(field, "Field");
          String name = field.getAttribute("Name");
          this.search.add(name);
        }
      }
      else if (ename.equals("Buttons"))
      {
        // ignore
      }
      else
        throw new RulesException("Found element " + ename + ", expected Group or Buttons.");
    }
  }

  /**
   * Each Tables child is read in turn; its RuleTable children are built by parseTable.
   */
  public void parseEditor(Element config) throws RulesException
  {
    Element[] tables = DOMUtilities.getChildElements(config, "Tables");
    for (int i = 0; i < tables.length; i++)
      parseTables(tables[i]);
  }

  private void parseTables(Element config) throws RulesException
  {
    Element tables[] = DOMUtilities.getChildElements(config, "RuleTable");
    for (int i = 0; i < tables.length; i++)
      parseTable(tables[i]);

  }

  /**
   * Requires a non-empty Name and wraps a TableException in a RulesException that names the table
   * and the rule set.
   */
  private void parseTable(Element config) throws RulesException
  {
    String name = config.getAttribute("Name");
    if (name == null || name.length() == 0)
      throw new RulesException("Business rule-set " + this.getName() + " contains a rule table with no name.");
    try
    {
      if (debug)
        logger.debug("Added rule-table " + name + " to rule-set " + getName());
      tables.put(name, new RuleTable(this.cfgBean, this, name, config));
    }
    catch (TableException e)
    {
      throw new RulesException("Error parsing table " + name + " in rule-set " + super.getName() + ": " + e.getMessage(), e);
    }
  }

  /**
   * Never returns null; an unknown name throws instead.
   */
  public RuleTable getTable(String name) throws RulesException
  {
    RuleTable table = (RuleTable) tables.get(name);
    if (table == null)
      throw new RulesException("No rule-table with name " + name + " exists in business rule-set " + this.getName());
    return table;
  }

  /**
   * Returns table names, not RuleTable objects, in the map's iteration order.
   */
  public ArrayList getTables()
  {
    ArrayList result = new ArrayList();
    for (Iterator iterator = tables.keySet().iterator(); iterator.hasNext();)
    {
      result.add(iterator.next());
    }
    return result;
  }

  /**
   * Every rule, in no set order, rendered without a search, so archived rules are left out.
   */
  public Document getGridPanel() throws ConfigException, RulesException
  {
    HashMap map = getRules();
    ArrayList rules = new ArrayList(map.values());
    return getGridPanel(rules, false);
  }

  /**
   * Filters first, then sorts the filtered list; passing a searcher also makes archived rules
   * visible.
   */
  public Document getGridPanel(RuleSetSearcher searcher, RuleSetSorter sorter) throws ConfigException, RulesException
  {
    HashMap map = getRules();
    ArrayList rules = new ArrayList(map.values());
    if (searcher != null)
      rules = searcher.search(rules);
    if (sorter != null)
      rules = sorter.sort(rules);
    return getGridPanel(rules, (searcher != null));
  }

  /**
   * Builds a GridPanel document with one Rule element per displayed rule, one Field per configured
   * column and one Value per stored value, and assigns each rule a page number. Returns null if no
   * document builder is available.
   */
  public Document getGridPanel(ArrayList rules, boolean search)
  {
    try
    {
      Document doc = DOMUtilities.newDocument();
      Element _grid = doc.createElement("GridPanel");
      doc.appendChild(_grid);
      // Counts all known rule names, not just the rules passed in or displayed.
      _grid.setAttribute("TotalRules", Integer.toString(this.names.size()));
      RuleBean rule;
      String column;
      Element _rule, _field, _value;
      HashMap tables = new HashMap();
      // Prepares a table reference for each type-10 column once, so values can be shown through
      // ref.getDisplayValue.
      for (int j = 0; j < this.columns.size(); j++)
      {
        column = (String) this.columns.get(j);
        Field field = this.getField(column);
        if (field.getType() == 10)
        {
          FieldValue value = (FieldValue) field;
          FieldValue.TableReference ref = value.getRuleTable();
          if (ref != null)
          {
            try
            {
              ref.prepare(this.getConfigBean());
              tables.put(column, ref);
            }
            catch (TableException e)
            {
              logger.error("Unable to display references table values for field " + column + ": " + e.getMessage());
              if (debug)
                logger.debug(e.getMessage(), e);
            }
          }
        }
      }
      int total = 0;
      int page = 1;
      for (int i = 0; i < rules.size(); i++)
      {
        rule = (RuleBean) rules.get(i);
        // Archived rules appear only when searching.
        if (!search)
        {
          String status = rule.getStatus();
          if (status.equals("archived"))
            continue; // Only display archived when searching
        }
        _rule = doc.createElement("Rule");
        _rule.setAttribute("Name", rule.getName());
        _rule.setAttribute("ID", rule.getID());
        _rule.setAttribute("Revision", Integer.toString(rule.getLatestVersion()));
        _grid.appendChild(_rule);
        int rows = 1;
        for (int j = 0; j < this.columns.size(); j++)
        {
          column = (String) this.columns.get(j);
          _field = doc.createElement("Field");
          _field.setAttribute("Name", column);
          _rule.appendChild(_field);
          FieldValue.TableReference ref = (FieldValue.TableReference) tables.get(column);
          // A column with no values gets an empty Field element and does not affect the row count.
          String[] values = rule.getValue(column);
          if (values == null)
            continue;
          for (int k = 0; k < values.length; k++)
          {
            _value = doc.createElement("Value");
            // Null and empty values both become an empty Value attribute; only non-empty ones go
            // through the table reference.
            if (values[k] != null && values[k].length() != 0)
            {
              if (ref != null)
                _value.setAttribute("Value", ref.getDisplayValue(values[k]));
              else
                _value.setAttribute("Value", values[k]);
            }
            else
              _value.setAttribute("Value", "");
            _field.appendChild(_value);
          }
          // A rule's row count is its longest value list, at least 1.
          if (values.length > rows)
            rows = values.length;
        }
        // Pages hold up to 15 rows; a rule whose rows would push the running total past 15 starts
        // the next page. E.g. rows 10, 4 and 3 give pages 1, 1 and 2, and the total restarts at 3.
        total += rows;
        if (total > 15)
        {
          page++;
          total = rows;
        }
        _rule.setAttribute("Rows", Integer.toString(rows));
        _rule.setAttribute("Page", Integer.toString(page));
      }
      return doc;
    }
    catch (ParserConfigurationException e)
    {
      return null;
    }
  }

  /**
   * Returns the live list; load() replaces it rather than clearing it.
   */
  public ArrayList getSearchableFields()
  {
    return this.search;
  }

  /**
   * Collects each cluster's raw status response for this rule set under one RuleVersions root,
   * tagging each response with its cluster name.
   */
  public Document getRuleVersionsDocument() throws ParserConfigurationException, ConfigException
  {
    Document doc = DOMUtilities.newDocument();
    Element root = doc.createElement("RuleVersions");
    doc.appendChild(root);
    // Cluster servers are read from the configuration loaded by ConfigBeanConfigurator, not from
    // this bean's own config.
    ConfigBeanConfigurator bean = new ConfigBeanConfigurator();
    bean.setConfigSet("", "", "");
    Document config = bean.getConfig();
    NodeList _clusters = MelsaNiaXPathAPI.selectNodeList(config, "/MelsaNiaConfig/RulesDeployment/Clusters/Cluster");
    if (_clusters == null || _clusters.getLength() == 0)
      return doc;
    for (int i = 0; i < _clusters.getLength(); i++)
    {
      Element _cluster = (Element) _clusters.item(i);
      String url, cluster = _cluster.getAttribute("Name");
      Element _server = (Element) DOMUtilities.getChildNode(_cluster, "Server");
      // Clusters without a Server child or a non-empty URL are skipped silently.
      if (_server == null)
        continue;
      url = _server.getAttribute("URL");
      if (url == null || url.length() == 0)
        continue;
      try
      {
        StatusRequest rq = new StatusRequest(null, this.getName());
        rq.send(url);
        rq.checkStatus();
        // The response root is imported because nodes from another document cannot be appended
        // directly.
        Element response = (Element) doc.importNode(rq.getResponse().getDocumentElement(), true);
        response.setAttribute("Cluster", cluster);
        root.appendChild(response);
      }
      catch (Throwable e)
      {
        logger.error("Unable to get rule deployment status from cluster " + cluster + ": " + e.getMessage());
      }
    }
    return doc;
  }

  /**
   * Maps each cluster name to a map of rule name to deployed revision as an Integer. Every failure
   * is swallowed, so the result holds whatever was gathered before it.
   */
  public HashMap getRuleVersions()
  {
    HashMap clusters = new HashMap();
    try
    {
      ConfigBeanConfigurator bean = new ConfigBeanConfigurator();
      bean.setConfigSet("", "", "");
      Document config = bean.getConfig();
      NodeList _clusters = MelsaNiaXPathAPI.selectNodeList(config, "/MelsaNiaConfig/RulesDeployment/Clusters/Cluster");
      if (_clusters == null || _clusters.getLength() == 0)
        return clusters;
      for (int i = 0; i < _clusters.getLength(); i++)
      {
        Element _cluster = (Element) _clusters.item(i);
        String url, cluster = _cluster.getAttribute("Name");
        Element _server = (Element) DOMUtilities.getChildNode(_cluster, "Server");
        if (_server == null)
          continue;
        url = _server.getAttribute("URL");
        if (url == null || url.length() == 0)
          continue;
        try
        {
          StatusRequest rq = new StatusRequest(null, this.getName());
          rq.send(url);
          rq.checkStatus();
          HashMap rules = new HashMap();
          // The cluster entry is added before the response is parsed, so a failure later on leaves
          // it with the rules read so far.
          clusters.put(cluster, rules);
          Document rs = rq.getResponse();
          Element _root = rs.getDocumentElement();
          Element _ruleset = (Element) DOMUtilities.getChildNode(_root, "Ruleset");
          NodeList _rules = _ruleset.getChildNodes();
          for (int j = 0; j < _rules.getLength(); j++)
          {
            Node node = _rules.item(j);
            if (node.getNodeType() != Node.ELEMENT_NODE)
              continue;
            Element _rule = (Element) node;
            String rule = _rule.getAttribute("Name");
            String version = _rule.getAttribute("Revision");
            try
            {
              // A rule whose Revision is not a number is left out.
              rules.put(rule, new Integer(version));
            }
            catch (Throwable nfe)
            {
            }
          }
        }
        catch (Throwable e)
        {
        }
      }
    }
    catch (ConfigException ce)
    {
    }
    return clusters;
  }

  /**
   * Like getRuleVersions but asks each cluster about one rule, mapping cluster name to that rule's
   * deployed revision; clusters where it is absent do not appear.
   */
  public HashMap getRuleClusterList(RuleBean rule)
  {
    HashMap deployed = new HashMap();
    try
    {
      ConfigBeanConfigurator bean = new ConfigBeanConfigurator();
      bean.setConfigSet("", "", "");
      Document config = bean.getConfig();
      NodeList _clusters = MelsaNiaXPathAPI.selectNodeList(config, "/MelsaNiaConfig/RulesDeployment/Clusters/Cluster");
      if (_clusters == null || _clusters.getLength() == 0)
        return deployed;
      for (int i = 0; i < _clusters.getLength(); i++)
      {
        Element _cluster = (Element) _clusters.item(i);
        String url, cluster = _cluster.getAttribute("Name");
        Element _server = (Element) DOMUtilities.getChildNode(_cluster, "Server");
        if (_server == null)
          continue;
        url = _server.getAttribute("URL");
        if (url == null || url.length() == 0)
          continue;
        try
        {
          StatusRequest rq = new StatusRequest(null, this.getName(), rule.getName());
          rq.send(url);
          rq.checkStatus();
          Document rs = rq.getResponse();
          Element _root = rs.getDocumentElement();
          Element _ruleset = (Element) DOMUtilities.getChildNode(_root, "Ruleset");
          NodeList _rules = _ruleset.getChildNodes();
          for (int j = 0; j < _rules.getLength(); j++)
          {
            Node node = _rules.item(j);
            if (node.getNodeType() != Node.ELEMENT_NODE)
              continue;
            Element _rule = (Element) node;
            String name = _rule.getAttribute("Name");
            String version = _rule.getAttribute("Revision");
            // Stops at the first entry with the rule's name, so only the first matching Revision
            // counts.
            if (name.equals(rule.getName()))
            {
              try
              {
                deployed.put(cluster, new Integer(version));
              }
              catch (Throwable e)
              {
              }
              break;
            }
          }
        }
        catch (Throwable e)
        {
        }
      }
    }
    catch (ConfigException ce)
    {
    }
    return deployed;
  }

  public String getRuleClusters(RuleBean rule)
  {
    StringBuffer buf = new StringBuffer();
    HashMap clusters = getRuleClusterList(rule);
    if (clusters == null || clusters.size() == 0)
      buf.append("<none>");
    else
    {
      Iterator names = clusters.keySet().iterator();
      while (names.hasNext())
      {
        String name = (String) names.next();
        Integer version = (Integer) clusters.get(name);
        buf.append(name);
        buf.append(" (");
        buf.append(version.toString());
        buf.append(")");
        if (names.hasNext())
          buf.append(", ");
      }
    }
    return buf.toString();

  }

}
