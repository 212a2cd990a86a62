/*
 * Holds one business rule of a rule-set as an XML element, parsing its field values and rule
 * tables into in-memory maps and keeping them in step with what is stored. One constructor loads
 * and parses an existing rule; the other prepares a new rule whose directory must not exist yet,
 * with no config until the first save. save writes the element by creating or versioning it, then
 * reloads, reparses and hands the rule back to the rule-set. The add and remove helpers edit Value
 * children inside a config element before it is saved, and compile runs RuleCompiler for this rule
 * and then recompiles the whole rule-set.
 */
package com.melsania.businessrules;

import com.melsania.businessrules.compiler.RuleCompiler;
import com.melsania.businessrules.fields.Field;
import com.melsania.businessrules.table.RuleTable;
import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ConfigBeanConfigurator;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.configurator.ConfigException;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RuleBean extends Rule {
	// Category-based logging. Define category using the Bean class name.
    private static final Logger cat = Logger.getLogger(RuleBean.class);
    // Cache boolean used to quickly check whether debug messages should be logged or not (performance).
    private static final boolean debug = cat.isDebugEnabled();

    private RuleSetBean ruleset = null;
    private Element config = null;
    /**
     * Maps a field name to its String[] values; it is rebuilt each time a Fields element is
     * parsed.
     */
    private Map values = null;
    /**
     * Maps a table name to its RuleTable; it holds the tables found in the XML plus empty ones for
     * any rule-set table the rule lacks.
     */
    private Map tables = Collections.synchronizedMap(new HashMap());
    /**
     * Set only by the id constructor and cleared by save, so it decides whether the first save
     * creates the rule or versions it.
     */
    private boolean newRule;
    /**
     * The largest value count reported by any field, never below 1; it is exposed as the number of
     * grid rows.
     */
    private int rows=1;
 
    /**
     * Loads the stored config through super.load(0) and parses it at once, so values, tables and
     * rows are ready after construction.
     */
    public RuleBean(RuleSetBean ruleset, String name) throws ConfigException, RulesException {
    	super(ruleset, name);
    	this.ruleset = ruleset;
    	this.config = super.load(0);
    	parse(this.config);
       	newRule = false;
    } 
  
   /**
    * Builds an unsaved rule: config stays null until save, and a name whose rule directory already
    * exists is refused. The id is handed to the rule-set's parseRuleID.
    */
   public RuleBean(RuleSetBean ruleset, String name, String id) throws ConfigException, RulesException {
	   super(ruleset, name);
	   this.ruleset = ruleset;
	   this.config = null;
	   this.id = id;
	   String path = super.getRuleDir();
	   File file = new File(path);
	   if (file.exists()) {
		   throw new ConfigException("Rule " + name + " already exists."); 
	   }
	   newRule = true;
	   ruleset.parseRuleID(id);
    }

   public int getGridRows () {
	   return this.rows;
   }
   /**
    * Any failure yields 0, including a missing or non-numeric Revision attribute or a null config.
    */
   public int getLatestVersion(){
	   try{
		  return Integer.parseInt(this.config.getAttribute("Revision") );   
	   }catch(Throwable t){
		   return 0;
	   }
	      
   }
   /**
    * Sets the enabled attribute from the Status text before writing; for example, status
    * "archived" gives enabled="false". A new rule is created and reports version 1, while an
    * existing rule reports the version that super.save returns.
    */
   public int save (Element config) throws ConfigException, RulesException {
	   int version=1;
	   
	   String status = getStatus(config);
	   if (status.equals("enabled")) {
		   config.setAttribute("enabled", "true");
	   } else {
		   config.setAttribute("enabled", "false");
	   }
	   if (newRule) {
		   super.create(config);
	   } else {
		   version =super.save(config);
	   }
	  // Reloading and reparsing makes values, tables and rows reflect what was actually written,
	  // not the caller's element.
	  this.config = super.load(0);
      parse(this.config);
   	  // Once the flag is cleared, later saves go through super.save rather than create.
   	  newRule = false;
      ruleset.updateRule(this);
      
      return version;
   }
   
   /**
    * Updates both the enabled attribute and the Fields/Status text, then saves and compiles at
    * revision 0, so the change reaches compiled code at once. config must already be loaded or
    * saved.
    */
   public void setStatus (String status) throws ConfigException, RulesException {
	   
	   if (status.equals("enabled")) {
		   config.setAttribute("enabled", "true");
	   } else {
		   config.setAttribute("enabled", "false");
	   }
	   Element _fields = (Element) DOMUtilities.getChildNode(config, "Fields");
	   Element _status = (Element) DOMUtilities.getChildNode(_fields, "Status");
	   DOMUtilities.setTextContent(_status, status);
	   this.save(config);
	   this.compile(ruleset.getConfigBean(), 0);
   }
   
   public String getStatus() {
	   return getStatus(config);
   }

   /**
    * Only archived rules may be deleted. The rule directory is removed first; if that fails, the
    * ConfigException is rethrown as a RulesException before the compiled output is touched.
    */
   public void delete() throws RulesException {
	   String status = getStatus();
	   if (!"archived".equals(status))
		   throw new RulesException("You cannot delete a rule that is not archived!");
	   try {
		   super.deleteFile(getRuleDir());
	   } catch (ConfigException e) {
		   throw new RulesException(e.getMessage(), e);
	   }
	   RuleCompiler compiler = new RuleCompiler(ConfigBeanRuntime.getInstance());
	   compiler.delete(this);
   }
   
   /**
    * Empty or missing Status text counts as "enabled", so a rule with no explicit status is
    * treated as active.
    */
   private String getStatus(Element config) {
	   Element _fields = (Element) DOMUtilities.getChildNode(config, "Fields");
	   Element _status = (Element) DOMUtilities.getChildNode(_fields, "Status");
	   String status = DOMUtilities.getTextContent(_status);
	   if (status == null || status.length() == 0) {
		   status = "enabled";
	   }
	   return status;
   }
   
   public Element getConfig() {
	   return this.config;
   } 
   
   public String[] getValue(String name) {
	   return (String[]) values.get(name);
   }
   
   public String[] getValue(Field field) {
	   return (String[]) values.get(field.getName());
   }
   
   /**
    * Chooses the helper by the field's type code; unknown field names and other type codes leave
    * config unchanged.
    */
   public void addField(Element config, String name) {
	   Field field = ruleset.getField(name);
	   if (field == null) return;	   
	   switch (field.getType()) {
	   case 10:
		   addValue (config, name);
		   break;
	   case 5:
		   addDateRange (config, name);
		   break;
	   case 8:
		   addLocation (config, name);
		   break;
	   case 12:
		   addHotel (config, name);
		   break;
	   default:
		   break;
	   }
   }
   
   /**
    * index counts from 1, because every remove helper deletes values[index-1].
    */
   public void removeField(Element config, String name, int index) {
	   Field field = ruleset.getField(name);
	   if (field == null) return;	   
	   switch (field.getType()) {
	   case 10:
		   removeValue (config, name, index);
		   break;
	   case 5:
		   removeDateRange (config, name, index);
		   break;
	   case 8:
		   removeLocation (config, name, index);
		   break;
	   case 12:
		   removeHotel (config, name, index);
		break;
	   default:
	   }
   } 
      
   /**
    * Appends a deep copy of the last Value, so a new row starts with the previous row's content. A
    * field with no Value children is left alone, since there is nothing to copy.
    */
   private void addValue(Element config, String name) {
	   Element field = (Element) MelsaNiaXPathAPI.selectSingleNode(config, "Fields/Value[@Name = '" + name + "']");
	   if (field == null) return;
	   Element[] values = DOMUtilities.getChildElements(field, "Value");
	   if (values.length == 0) return;
	   field.appendChild(values[values.length-1].cloneNode(true));
   }
   
   /**
    * With index 2 the second Value is removed; an index above the number of Values is ignored.
    */
   private void removeValue(Element config, String name, int index) {
		   Element field = (Element) MelsaNiaXPathAPI.selectSingleNode(config, "Fields/Value[@Name = '" + name + "']");
	   	   if (field == null) return;
		   Element[] values = DOMUtilities.getChildElements(field, "Value");
		   if (values.length < index) return;
		   field.removeChild(values[index-1]);
   }
   
   
   /**
    * Adds a row the same way as addValue, copying the last Value under the named Location element.
    */
   private void addLocation(Element config, String name) {
	   Element field = (Element) MelsaNiaXPathAPI.selectSingleNode(config, "Fields/Location[@Name = '" + name + "']");
	   if (field == null) return;
	   Element[] values = DOMUtilities.getChildElements(field, "Value");
	   if (values.length == 0) return;
	   field.appendChild(values[values.length-1].cloneNode(true));
   }
   
   /**
    * Uses the same 1-based indexing as removeValue, applied to a Location element.
    */
   private void removeLocation(Element config, String name, int index) {
		   Element field = (Element) MelsaNiaXPathAPI.selectSingleNode(config, "Fields/Location[@Name = '" + name + "']");
	   	   if (field == null) return;
		   Element[] values = DOMUtilities.getChildElements(field, "Value");
		   if (values.length < index) return;
		   field.removeChild(values[index-1]);
   }
   
   

   /**
    * Adds a row by copying the last Value under the named Hotel element.
    */
   private void addHotel(Element config, String name) {
	   Element field = (Element) MelsaNiaXPathAPI.selectSingleNode(config, "Fields/Hotel[@Name = '" + name + "']");
	   if (field == null) return;
	   Element[] values = DOMUtilities.getChildElements(field, "Value");
	   if (values.length == 0) return;
	   field.appendChild(values[values.length-1].cloneNode(true));
   }
   
   /**
    * Uses the same 1-based indexing as removeValue, applied to a Hotel element.
    */
   private void removeHotel(Element config, String name, int index) {
		   Element field = (Element) MelsaNiaXPathAPI.selectSingleNode(config, "Fields/Hotel[@Name = '" + name + "']");
	   	   if (field == null) return;
		   Element[] values = DOMUtilities.getChildElements(field, "Value");
		   if (values.length < index) return;
		   field.removeChild(values[index-1]);
   }
   
   
   /**
    * Adds a row by copying the last Value under the named DateRange element.
    */
   private void addDateRange(Element config, String name) {
	   Element field = (Element) MelsaNiaXPathAPI.selectSingleNode(config, "Fields/DateRange[@Name = '" + name + "']");
	   if (field == null) return;
	   Element[] values = DOMUtilities.getChildElements(field, "Value");
	   if (values.length == 0) return;
	   field.appendChild(values[values.length-1].cloneNode(true));
   }
   
   /**
    * Uses the same 1-based indexing as removeValue, applied to a DateRange element.
    */
   private void removeDateRange(Element config, String name, int index) {
	   Element field = (Element) MelsaNiaXPathAPI.selectSingleNode(config, "Fields/DateRange[@Name = '" + name + "']");
	   if (field == null) return;
	   Element[] values = DOMUtilities.getChildElements(field, "Value");
	   if (values.length < index) return;
	   field.removeChild(values[index-1]);
   }
   
   /**
    * rows is reset to 1 so that it is recomputed from scratch. Tables in the XML are built first,
    * then an empty RuleTable is added for each rule-set table not yet present, so getTable
    * succeeds for every table the rule-set declares.
    */
   private void parse(Element rule) throws RulesException {
	  rows = 1;
	  Element[] fields = DOMUtilities.getChildElements(rule, "Fields");
	  for (int i=0; i<fields.length; i++) {
		  parseFields(fields[i]);
	  }
    
	  Element[] tables = DOMUtilities.getChildElements(rule, "RuleTable");
	  for (int i=0; i<tables.length; i++) {
		  this.parseTable(tables[i]);
	  }
 
	  // Create missing tables
	  List names = ruleset.getTables();
		for (int i=0; i<names.size(); i++) {
			String name = (String) names.get(i);
			if (!this.tables.containsKey(name)) {
				try {
					RuleTable table = new RuleTable(ruleset.getConfigBean(), this, name);
					this.tables.put(name, table);
				} catch (Exception e) {
					throw new RulesException("Error creating table " + name + " for rule " + getName() + "in rule-set " + ruleset.getName() + ": " + e.getMessage(), e);
				}
			}
		}
   }
   
   /**
    * Every child element must carry a Name attribute. Names the rule-set does not know are only
    * logged at debug level and skipped. field.getValue fills values and returns its count, and
    * rows keeps the maximum; for example, counts 1, 3 and 2 give rows 3.
    */
   private void parseFields(Element fields) throws RulesException {
	   values = Collections.synchronizedMap(new HashMap());
	   NodeList nodes = fields.getChildNodes();
	   for (int i=0; i<nodes.getLength(); i++) {
		   Node node = nodes.item(i);
		   if (node.getNodeType() != Node.ELEMENT_NODE) continue;
		   Element element = (Element) node;
		   String name = element.getAttribute("Name");
		   if (name == null || name.length() == 0) {
			   throw new RulesException ("Missing @Name attribute in field element <" + DOMUtilities.getLocalName(element) + "/> in rule " + super.getName());
		   }
		   Field field = ruleset.getField(name);
		   if (field == null) {
			   if (debug)
				   cat.debug("Invalid/unknown field \""
					   + name
					   + "\" found in rule "
					   + super.getName());
			   continue;
		   }

		   int count = field.getValue(element, values);
		   if (count > rows) {
			   rows=count;
		   }
	   }

   }
   
   /**
    * A table without a Name attribute is an error, and any failure while building a RuleTable is
    * wrapped with the rule and rule-set names.
    */
   private void parseTable(Element config) throws RulesException {
	   String name = config.getAttribute("Name");
	   if (name == null || name.length() == 0)
		   throw new RulesException("Rule " + getName() + " in rule-set " + ruleset.getName() + " contains a table with no name.");
	   try {
		   RuleTable table = new RuleTable(ruleset.getConfigBean(), this, name, config);
		   tables.put(name, table);
	   } catch (Exception e) {
		   throw new RulesException("Error creating table " + name + " for rule " + getName() + "in rule-set " + ruleset.getName() + ": " + e.getMessage(), e);
	   }
   }
   
   /**
    * An unknown name throws rather than returning null.
    */
   public RuleTable getTable(String name) throws RulesException {
	   RuleTable table = (RuleTable) tables.get(name);
	   if (table == null)
		   throw new RulesException("No rule-table with name " + name + " exists in business rule-set " + ruleset.getName());
	   return table;
   }
   
   /**
    * Returns a new list of table names, in HashMap iteration order rather than XML order.
    */
   public ArrayList getTables() {
	   ArrayList result = new ArrayList();
	   Iterator it = tables.keySet().iterator();
	   while (it.hasNext()) {
		   result.add(it.next());
	   }
	   return result;
   }

   /**
    * Compiles this rule at the given revision, then recompiles the whole rule-set, so one call
    * refreshes both.
    */
   public void compile(ConfigBeanBase config, int revision) throws ConfigException, RulesException {
	   RuleCompiler compiler = new RuleCompiler(config);
	   compiler.compile(this, revision);
	   
	   ruleset.compile(config);
   }
   
   /**
    * Reads this rule's compiled bytes through RuleCompiler.load; an IOException becomes a
    * RulesException naming the rule.
    */
   public byte[] getCompiledCode(ConfigBeanConfigurator config) throws RulesException {
	 try {
		 RuleCompiler compiler = new RuleCompiler(config);
		 return compiler.load (this);
	 } catch (IOException e) {
		 throw new RulesException("Unable to load compiled rule " + this.getName() + ": " + e.getMessage(), e);
	 }
 }
   
   public String getRuleClusters() {
	   if (ruleset == null) return "<none>";
	   return ruleset.getRuleClusters(this);
   }
}
