package com.melsania.businessrules.table;

import com.melsania.businessrules.RuleBean;
import com.melsania.businessrules.RuleSetBean;
import com.melsania.businessrules.RulesException;
import com.melsania.configurator.ConfigBeanBase;
import com.melsania.tables.Table;
import com.melsania.tables.TableException;
import com.melsania.tables.file.FileContent;
import com.melsania.tables.file.FileMetaData;
import com.melsania.tables.file.FileTable;
import com.melsania.utils.DOMUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

////////////////////////////////////////////////////////////////////////////
/**
* A RuleTable holds content which represents either example
* data for a RuleSet is the content used to determine
* what action a rule will take to costruct a response
* to to the input actions.
* <p>RuleTable extends FileTable.
*
* <p>If a table is based on a RuleBean, then the RuleBean
* will be amended directly by a commit.
* <p> If a table is based only on a RuleSetBean, then
* calling commit will result in a TableException.
*
* @see FileTable
*/
public class RuleTable extends FileTable
{
	// Logging category
	
	private static final Logger cat   = Logger.getLogger(RuleTable.class);
	private static final boolean debug = cat.isDebugEnabled();
	
// State

	private RuleBean    rule;     // Rule, if any, used to load data
	private RuleSetBean ruleset;  // RuleSet used to set up meta-data
	
	/**
	* Create a table for the given rule-set.
	*
	* @param 		config		Configuration loaded from disk
	* @param		ruleset		RuleSet to which this table belongs
	* @param		format		Table format
	* @param		data			Table data
	*/
	public RuleTable(ConfigBeanBase config, RuleSetBean ruleset, String format, Element data)
	throws TableException
	{
		// Every rule table uses type BUSINESS and code NONE. The same values are written onto the
		// data element before parsing.
		super(config, "BUSINESS", "NONE", format);
		
		// Load the rule-set's table
		
		data.setAttribute("Type", "BUSINESS");
		// The caller's element is modified in place so that its attributes match the type and code
		// given to the superclass.
		data.setAttribute("Code", "NONE"    );
		
		super.parse(data, "Business rule-set " + ruleset.getName(), false);
		
		// With no rule, commit() always throws, so a rule-set table is read-only.
		this.rule    = null;
		this.ruleset = ruleset;
	}
	
	/**
	* Create a table for the given rule.
	*
	* @param		config		Configuration loaded from disk
	* @param		rule			Rule to which this table belongs
	* @param		format		Table format
	* @param		data			Table data
	*/
	public RuleTable(ConfigBeanBase config, RuleBean rule, String format, Element data)
	throws RulesException, TableException
	{
		super(config, "BUSINESS", "NONE", format);

		// Use the meta-data from the rule-set
		
		RuleSetBean ruleset = (RuleSetBean) rule.getRuleSet();
		
		// The columns come from the rule-set table with the same format, so each rule table shares
		// its rule-set's column layout.
		RuleTable   table = ruleset.getTable(format);

		RuleMetaData meta = (RuleMetaData) table.getMetaData();
		
		// The clone is owned by this table and is set before parse and init use the metadata.
		this.metadata = meta.cloneMetaData(this, meta);
		
		// Load the rule's table
		
		data.setAttribute("Type", "BUSINESS");
		data.setAttribute("Code", "NONE"    );

		super.parse(data, "Business rule " + rule.getName(), true);

		this.rule    = rule;
		this.ruleset = null;
		
		// init runs after the content and metadata are in place.
		super.init();
	}
	
	/**
	* Create a blank table for the given rule-set.
	*
	*	@param		config	Configuration loaded from disk
	* @param    format Table format
	*/
	public RuleTable(ConfigBeanBase config, String format)
	throws RulesException, TableException
	{
		super(config, "BUSINESS", "NONE", format);
	
		// Set up meta-data and content
		
		this.metadata = new RuleMetaData(this);
		this.content  = new RuleContent (this);
	}
	
	/**
	* Create a blank table for the given rule.
	*
	*	@param config Configuration loaded from disk
	* @param rule   Rule to which this table belongs
	* @param format Table format
	*/
	public RuleTable(ConfigBeanBase config, RuleBean rule, String format)
	throws RulesException, TableException
	{
		super(config, "BUSINESS", "NONE", format);
		
		// Use the meta-data from the rule-set
		RuleSetBean ruleset = (RuleSetBean) rule.getRuleSet();
		
		// A missing format is reported here as a TableException naming the rule-set.
		Table table = ruleset.getTable(format);
		if(table == null)
		    throw new TableException("Rule-set " + ruleset.getName() +
			" does not contain a table called " + format);
		
		RuleMetaData meta = (RuleMetaData) table.getMetaData();
		
		this.metadata = meta.cloneMetaData(this, meta);
		this.content  = new RuleContent(this);

		this.rule    = rule;
		this.ruleset = null;

		super.init();
	}
	
	/**
	* Create a RuleContent. This supports subclasses of RuleContent or of RuleTable.
	*
	* @param			element	Element identifying content within document
	*/	
	protected FileContent parseContent(Element element)
	throws TableException
	{
		return new RuleContent(this, element);
	}


	/**
	* Create a RuleMetaData. This supports subclasses of RuleMetaData or of RuleTable.
	*
	* @param			element	Element identifying content within document
	*/	
	protected FileMetaData parseMetaData(Element element)
	throws TableException
	{
		return new RuleMetaData(this, element);
	}

	/**
	* Rebuild the index by re-initialising the table,
	* e.g. after adding rows manually.
	*/
	public void createIndex()
	{
		super.init();
	}

	/**
	* Overrides the FileTable commit.
	*
	* This version will result in the Rule associated with the table being
	* re-written. It only works when the table is associated with a Rule,
	* and not just with a RuleSet.
	*/
	public void commit() throws TableException
	{
		if(rule == null)
			throw new TableException("You cannot commit a table to a business rule-set!");
			
		// If the rule already has the table within it, replace it
		
		Element config = rule.getConfig();
		
		// Find the Fields section and any existing RuleTable with this name
		
		Element fields = null;
		Element table  = null;
		
		// Only direct children of the rule's config element are searched. If several RuleTable
		// elements share this name, the last one found is replaced.
		NodeList nodes = config.getChildNodes();
		
		for(int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element element = (Element) node;
				
				String name = DOMUtilities.getLocalName(element);
				
				if(name.equals("Fields"))
				{
					fields = element;
				}
				else if(name.equals("RuleTable"))
				{
					String tname = element.getAttribute("Name");
					
					if(tname != null && tname.equals(getName()))
						table = element;
				}
			}
		}
		
		// Serialise the table as an element
		
		Document doc = config.getOwnerDocument();
		
		// The table is serialised with the config's own document so the new node can be inserted
		// into that tree.
		Element clone = this.toElement(doc);
		
		// Either append or replace
		
		if(table == null)
		{
			// A new table is placed before the Fields element when there is one. Otherwise it is
			// appended at the end.
			if(fields == null)
				config.appendChild(clone);
			else
				config.insertBefore(clone, fields);
		}
		else
		{
			config.replaceChild(clone, table);
		}
	}
}
