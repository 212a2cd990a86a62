/*
 * Keeps a per-user list of copied configuration items and pastes them into a chosen place in the
 * same or another configuration set. copy records an Entry from the request parameters and the
 * source set. paste walks the list, stores each item in the shared entry field and dispatches on
 * its mode to a helper. Each helper checks SecurityBean permissions, loads source and destination
 * XML through ServicesBean, grafts the copied element into the destination document and saves it.
 * Whole nodes are copied by BundleCloner subclasses and tables through TableFactory; helpers and
 * cloners read entry rather than taking it as an argument, so they only work inside paste's loop.
 */
package com.melsania.configurator;

import com.melsania.deployment.DeploymentException;
import com.melsania.deployment.config.BundleCloner;
import com.melsania.tables.Table;
import com.melsania.tables.TableFactory;
import com.melsania.tables.file.FileTableFactory;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Clipboard for copying and pasting configuration items between configuration sets.
 */

public class Clipboard  {

	private static final Logger cat = Logger.getLogger(Clipboard.class);
	/**
	 * Read once when the class loads, so changing the log level at runtime does not switch these
	 * debug guards on or off.
	 */
	private static final boolean debug=cat.isDebugEnabled();

	/**
	 * Username and address taken from the constructor's config; every ServicesBean and source
	 * ConfigBeanConfigurator built during a paste is opened with them.
	 */
	private String user;
	private String addr;
	/**
	 * Used by pasteClient and pasteSupplier for the destination set, because their own parameter
	 * is named bean; the other helpers use the config passed to paste.
	 */
	private ConfigBeanConfigurator config;
	/** the entry currently being pasted */
	private Entry entry=null;
	/**
	 * Raw list of Entry objects. Because copy resets it on a mode change, all entries share the
	 * first one's mode, and a null mode keeps the list to a single entry.
	 */
	private ArrayList entries=new ArrayList();

	public Clipboard(ConfigBeanConfigurator config) {
		this.config=config;
		this.user=config.getUsername();
		this.addr=config.getAddress();
	}

	/**
	 * Takes the source set from the argument's config, not the constructor's, and the item's
	 * location from the request parameters; parameters missing from the request stay null.
	 */
	public synchronized void copy(ConfigBeanConfigurator config,HttpServletRequest request) {
		Entry entry=new Entry();
		entry._set=config.getConfigSet();
		entry._mode=request.getParameter("Mode");
		entry._type=request.getParameter("Type");
		entry._code=request.getParameter("Code");
		entry._service=request.getParameter("Service");
		entry._stage=request.getParameter("Stage");
		entry._ruleset=request.getParameter("RuleSet");
		entry._rule=request.getParameter("Rule");
		entry._table=request.getParameter("Table");
		// clear entries if we're switching mode
		if (entries.size()>0) {
			Entry ientry=(Entry)entries.get(0);
			String mode=ientry._mode;
			if (mode==null || !mode.equals(entry._mode)) {
				entries=new ArrayList();
			}
		}
		entries.add(entry);
		if (debug) cat.debug("Copy complete. Clipboard contents are now: "+entries);
	}

	public synchronized void clear() {
		entries=new ArrayList();
	}

	/**
	 * Holds the instance lock for the whole loop, so a concurrent copy or clear waits until
	 * pasting ends. Each helper takes its destination location from request parameters, except the
	 * node cloners, which reuse the entry's code.
	 */
	public synchronized void paste(ConfigBeanConfigurator config,SecurityBean security,HttpServletRequest request) throws Exception {
		if (debug) cat.debug("Pasting following items from clipboard: "+entries);
		// If a helper throws, the exception leaves paste before the list is reset, so the
		// clipboard keeps all its entries, including those already pasted.
		for (int i=0;i<entries.size();i++) {
			// Assigned to the field, not a local, because the paste helpers and cloners read it
			// from there.
			entry=(Entry)entries.get(i);
			if (debug) cat.debug("Pasting "+entry+" from clipboard to "
													 +config.getConfigSet()+"/"
													 +request.getParameter("Type")+"/"
													 +request.getParameter("Code"));
			String type=request.getParameter("Type");
			// A Node entry whose Type parameter is neither Client nor Supplier is skipped
			// silently; an unknown mode is only logged.
			if (entry._mode.equals("Node")) {
			  if (type.equals("Client")) {
				  pasteClient(config, security, request);
			  } else if(type.equals("Supplier")) {
				  pasteSupplier(config, security, request);
			  }
 		} else if (entry._mode.equals("Service")) {
				pasteService(config,security,request);
			} else if (entry._mode.equals("Stage")) {
				pasteStage(config,security,request);
			} else if (entry._mode.equals("RuleSet")) {
				pasteRuleSet(config,security,request);
			} else if (entry._mode.equals("Rule")) {
				pasteRule(config,security,request);
			} else if (entry._mode.equals("Table")) {
				pasteTable(config,security,request);
			} else {
				if (debug) cat.debug("Don't know what to do with "+request.getRequestURL());
			}
		}
		// clear the clipboard
		entries=new ArrayList();
	}

  /**
   * Needs permission to create clients, plus permission to save when bean already has the code;
   * constructing the cloner copies the node from the entry's set into the destination set.
   */
  private void pasteClient(ConfigBeanConfigurator bean, SecurityBean security, HttpServletRequest request) 
  throws Exception {
    if (debug) cat.debug("Pasting client "+entry._code);
    if (!security.authorise("/setup/config/newClient.do",request))
      throw new Exception("You are not authorised to create new clients!");
    if (bean.hasClient(entry._code) && !security.authorise("/setup/config/saveClient.do",request))
      throw new Exception("You are not authorised to update client "+entry._code);
    
    // config here is the field, since this method's parameter is named bean.
    String set=config.getConfigSet();
    new ClientCloner(entry._set,set,entry._code,bean);
  }

  /**
   * Same checks and flow as pasteClient, using the supplier permissions and SupplierCloner.
   */
  private void pasteSupplier(ConfigBeanConfigurator bean, SecurityBean security, HttpServletRequest request) 
  throws Exception {
    if (debug) cat.debug("Pasting supplier "+entry._code);
    if (!security.authorise("/setup/config/newSupplier.do",request))
      throw new Exception("You are not authorised to create new suppliers!");
    if (bean.hasSupplier(entry._code) && !security.authorise("/setup/config/saveSupplier.do",request))
      throw new Exception("You are not authorised to update supplier "+entry._code);
    
    String set=config.getConfigSet();
    new SupplierCloner(entry._set,set,entry._code,bean);
  }

	/**
	 * Copies a whole service document from the entry's node into the request's Type and Code under
	 * the same service name. Only the Client-to-Supplier and Supplier-to-Client directions are
	 * rejected; any other pair of types passes.
	 */
	private void pasteService(ConfigBeanConfigurator config,SecurityBean security,HttpServletRequest request) throws Exception {
		String set=config.getConfigSet();
		String type=request.getParameter("Type");
		String code=request.getParameter("Code");
		if (debug) cat.debug("Pasting service "+type+" "+code+" "+entry._service);
		
		// security
		if (!security.authorise("/setup/services/saveAggregation.do",request)) {
		throw new Exception("You are not authorised to create new services for "+type+" "+code);
		}
		if (entry._type.equals("Client") && type.equals("Supplier")) {
		throw new Exception("You cannoy copy a client service to a supplier!");
		}
		if (entry._type.equals("Supplier") && type.equals("Client")) {
		throw new Exception("You cannoy copy a supplier service to a client!");
		}
		
		// see what services already exist on the new node
		ServicesBean to=new ServicesBean();
		// The destination bean is pointed at the node and service without loading, only to list
		// the services that already exist there.
		to.setConfigSet(set,this.user,this.addr);
		to.set(type,code,entry._service);
		String[] existing=to.getServices();
		// A service of the same name triggers the same permission check again, but no duplicate
		// error; the copy goes on.
		for (int i=0;i<existing.length;i++) {
			if (existing[i].equals(entry._service)) {
				if (!security.authorise("/setup/services/saveAggregation.do",request)) {
					throw new Exception("You are not authorised to update the service "+entry._service+" for "+code+" "+type);
				}
			}
		}
		
		// retrieve the service we want to paste
		ServicesBean from=new ServicesBean();
		from.setConfigSet(entry._set,this.user,this.addr);
		// The source comes from the entry's own set, type, code and service, so it may lie in a
		// different configuration set from the destination.
		from.load(entry._type,entry._code,entry._service);
		
		// copy service to the new Node and save it
		Document cfg=from.getConfig();
		// The root's name attribute is set to the copied service name before the document is
		// handed to the destination bean.
		cfg.getDocumentElement().setAttribute("name",entry._service);
		to.setConfig(cfg);
	}

	/**
	 * Copies one aggregation stage from the entry's service into the request's service, placing it
	 * after the destination's existing stages.
	 */
	private void pasteStage(ConfigBeanConfigurator config,SecurityBean security,HttpServletRequest request) throws Exception {
		String set=config.getConfigSet();
		String type=request.getParameter("Type");
		String code=request.getParameter("Code");
		String service=request.getParameter("Service");
		if (debug) cat.debug("Pasting state "+type+" "+code+" "+service+" "+entry._stage);
		
		// security
		if (!security.authorise("/setup/services/saveStage.do",request)) {
			throw new Exception("You are not authorised to create new stages for "+type+" "+code);
		}
		if (entry._type.equals("Client") && type.equals("Supplier")) {
			throw new Exception("You cannoy copy a client stage to a supplier!");
		}
		if (entry._type.equals("Supplier") && type.equals("Client")) {
			throw new Exception("You cannoy copy a supplier stage to a client!");
		}
		
		// retrieve the current Node ocnfiguration
		ServicesBean to=new ServicesBean();
		to.setConfigSet(set,this.user,this.addr);
		to.load(type,code,service);
		Document todoc=to.getConfig();

		// retrieve the service Node stage configurations
		// we're only really interested in the aggregation stages
		ServicesBean from=new ServicesBean();
		from.setConfigSet(entry._set,this.user,this.addr);
		from.load(entry._type,entry._code,entry._service);
		Document fromdoc=from.getConfig();
		// xpathLiteral quotes the stage name, so names containing quotes still form a valid
		// predicate; the first stage with that name is taken.
		Element fromstage=(Element)MelsaNiaXPathAPI.selectSingleNode(fromdoc,"aggregation/stage[@name = "+xpathLiteral(entry._stage)+"]");
		if (fromstage==null) throw new ConfigException(entry._type+" "+entry._code+"' service "+entry._service+" does not have a stage "+entry._stage);
		
		// alright, we've got the stage which we're after, now start looking into services
		Element precendingSibling=null;
		// Example: root children Message, stage A, stage B, translationValidation make stage B the
		// anchor, so the copy lands between B and translationValidation.
		Element toroot=todoc.getDocumentElement();
		NodeList children=toroot.getChildNodes();
		// The scan keeps the last Message or stage child, so the
		// new stage goes after all existing stages, or after Message when there are none.
		for (int i=0;i<children.getLength();i++) {
			Node node=children.item(i);
			if (node.getNodeType()==Node.ELEMENT_NODE) {
				Element child=(Element)node;
				String name=DOMUtilities.getLocalName(child);
				if (name!=null) {
					// there can only be one Message node
					if (name.equals("Message")) {
						precendingSibling=child;
					}
					// now find the place to add the stage
					if (name.equals("stage")) {
						precendingSibling=child;
					}
				}
			}
		}
		
		// no Message or stage element to insert after
		if (precendingSibling==null) {
			// Thrown before the destination document is changed, so nothing is saved.
			throw new ConfigException("Configuration file for "+type+" "+code+"'s service "+service+" is corrupt. Unable to find insertion point for stage "+entry._stage);
		}
		
		// import the stage from the source service into the destination service
		Element tostage=(Element)todoc.importNode(fromstage,true);
		tostage.setAttribute("name",entry._stage);

		// remove "default" atribute if it exists ... otherwise multiple services could believe
		// they are the default
		tostage.removeAttribute("default");
		
		// add in the imported stage after the previous sibling
		Node followingSibling=precendingSibling.getNextSibling();
		// No following sibling means the anchor is the root's last child, so appending puts the
		// stage right after it.
		if (followingSibling==null) {
			toroot.appendChild(tostage);
		} else {
			toroot.insertBefore(tostage,followingSibling);
		}

		// save the updated document
		to.setConfig(todoc);
	}

	/**
	 * Copies a ruleset, found by description, from the entry's service (inside the entry's stage
	 * when one was copied) into the request's stage, or directly under the service root when no
	 * Stage parameter is given.
	 */
	private void pasteRuleSet(ConfigBeanConfigurator config,SecurityBean security,HttpServletRequest request) throws Exception {
		String set=config.getConfigSet();
		String type=request.getParameter("Type");
		String code=request.getParameter("Code");
		String service=request.getParameter("Service");
		String stage=request.getParameter("Stage");
		if (debug) cat.debug("Pasting ruleset "+type+" "+code+" "+service+" "+stage+" "+entry._ruleset);
		
		// security
		if (!security.authorise("/setup/services/saveRuleset.do",request)) {
			throw new Exception("You are not authorised to create new rulesets for "+type+" "+code+"'s service "+service);
		}
		if (entry._type.equals("Client") && type.equals("Supplier")) {
			throw new Exception("You cannoy copy a client stage to a supplier!");
		}
		if (entry._type.equals("Supplier") && type.equals("Client")) {
			throw new Exception("You cannoy copy a supplier stage to a client!");
		}

		// first find the rule-set 
		ServicesBean from=new ServicesBean();
		from.setConfigSet(entry._set,this.user,this.addr);
		from.load(entry._type,entry._code,entry._service);
		Document fromdoc=from.getConfig();
		// Example: entry stage S1 and ruleset Fees build aggregation/stage[@name =
		// 'S1']/ruleset[@description = 'Fees']; with no stage, aggregation/ruleset[@description =
		// 'Fees'].
		StringBuffer fromxpath=new StringBuffer();
		fromxpath.append("aggregation/");
		if (entry._stage!=null && entry._stage.length()>0) {
			fromxpath.append("stage[@name = ");
			fromxpath.append(xpathLiteral(entry._stage));
			fromxpath.append("]/");
		}
		fromxpath.append("ruleset[@description = ");
		fromxpath.append(xpathLiteral(entry._ruleset));
		fromxpath.append("]");
		Element fromruleset=(Element)MelsaNiaXPathAPI.selectSingleNode(fromdoc,fromxpath.toString());
		if (fromruleset==null) {
			throw new ConfigException(entry._type+" "+entry._code+"' service "+entry._service+" does not have a ruleset "+entry._ruleset);
		}
		
		// read the current document
		ServicesBean to=new ServicesBean();
		to.setConfigSet(set,this.user,this.addr);
		to.load(type,code,service);
		Document todoc=to.getConfig();
		
		// import the ruleset
		Element toruleset=(Element)todoc.importNode(fromruleset,true);
		toruleset.setAttribute("description",entry._ruleset);
		// The copy keeps its description but gets a fresh name: standard followed by the current
		// time in epoch milliseconds.
		toruleset.setAttribute("name","standard"+Long.toString((new Date()).getTime()));
		
		// add the new ruleset
		// with a stage ?
		if (stage!=null && stage.length()>0) {
			// The destination stage is found by name; a missing stage is reported as a corrupt
			// configuration.
			StringBuffer toxpath=new StringBuffer();
			toxpath.append("aggregation");
			toxpath.append("/stage[@name = ");
			toxpath.append(xpathLiteral(stage));
			toxpath.append("]");
			Element tostage=(Element)MelsaNiaXPathAPI.selectSingleNode(todoc,toxpath.toString());
			if (tostage==null) {
				throw new ConfigException("Configuration file for "+type+" "+code+"'s service "+service+" is corrupt. Unable to find insertion point for stage "+stage);
			} else {
				// lets see if we've got a ruleset with the same name
				NodeList rulesets=tostage.getChildNodes();
				// Duplicates are judged by description among the stage's direct ruleset children;
				// a match throws before anything is appended, so the destination is left
				// unchanged.
				for (int x=0;x<rulesets.getLength();x++) {
					Node node=rulesets.item(x);
					if (node.getNodeType()==Node.ELEMENT_NODE) {
						Element ruleset=(Element)node;
						String ename=DOMUtilities.getLocalName(ruleset);
						if (ename.equals("ruleset")) {
							String name=ruleset.getAttribute("description");
							if (name.equals(entry._ruleset)) {
								throw new ConfigException("Rule-set "+entry._ruleset+" already exists in stage "+stage);
							}
						}
					}
				}
				tostage.appendChild(toruleset);
			}
		// no stage
		} else {
			// find the insertion point
			Node followingSibling=null;
			// Without a stage the scan both rejects a duplicate description among the root's
			// rulesets and remembers the last translationValidation child, before which the
			// ruleset is inserted, or at the end if there is none.
			Element aggregation=todoc.getDocumentElement();
			NodeList children=aggregation.getChildNodes();
			for (int i=0;i<children.getLength();i++) {
				Node node=children.item(i);
				if (node.getNodeType()==Node.ELEMENT_NODE) {
					Element child=(Element)node;
						String name=DOMUtilities.getLocalName(child);
					// insert before the translationValidation element
					if (name.equals("translationValidation")) {
						followingSibling=child;
					}
					// lets check for rulesets with this name
					if (name.equals("ruleset")) {
						String rname=child.getAttribute("description");
						if (rname.equals(entry._ruleset)) {
							throw new ConfigException("Rule-set "+entry._ruleset+" already exists!");
						}
					}
				}
			}
			// add the new ruleset
			if (followingSibling==null) {
				aggregation.appendChild(toruleset);
			} else {
				aggregation.insertBefore(toruleset,followingSibling);
			}
		}

		// save the changes
		to.setConfig(todoc);
	}
	
	/**
	 * Copies one rule, found by name inside the entry's ruleset, into the ruleset whose
	 * description matches the request's RuleSet parameter, optionally inside the request's Stage.
	 */
	private void pasteRule(ConfigBeanConfigurator config,SecurityBean security,HttpServletRequest request) throws Exception {
		String set=config.getConfigSet();
		String type=request.getParameter("Type");
		String code=request.getParameter("Code");
		String service=request.getParameter("Service");
		String stage=request.getParameter("Stage");
		String ruleset=request.getParameter("RuleSet");
		if (debug) cat.debug("Pasting ruleset "+type+" "+code+" "+service+" "+stage+" "+ruleset+" "+entry._rule);
		
		// security
		if (!security.authorise("/rules/editor/saveRule.do",request)) {
			throw new Exception("You are not authorised to create this rule in "+type+" "+code+"'s service "+service);
		}
		if (entry._type.equals("Client") && type.equals("Supplier")) {
			throw new Exception("You cannoy copy a client stage to a supplier!");
		}
		if (entry._type.equals("Supplier") && type.equals("Client")) {
			throw new Exception("You cannoy copy a supplier stage to a client!");
		}

		// first find the rule
		ServicesBean from=new ServicesBean();
		from.setConfigSet(entry._set,this.user,this.addr);
		from.load(entry._type,entry._code,entry._service);
		Document fromdoc=from.getConfig();
		// Example: stage S1, ruleset Fees and rule R2 give aggregation/stage[@name =
		// 'S1']/ruleset[@description = 'Fees']/rule[@name = 'R2'].
		StringBuffer fromxpath=new StringBuffer();
		fromxpath.append("aggregation/");
		if (entry._stage!=null && entry._stage.length()>0) {
			fromxpath.append("stage[@name = ");
			fromxpath.append(xpathLiteral(entry._stage));
			fromxpath.append("]/");
		}
		fromxpath.append("ruleset[@description = ");
		fromxpath.append(xpathLiteral(entry._ruleset));
		fromxpath.append("]/");
		fromxpath.append("rule[@name = ");
		fromxpath.append(xpathLiteral(entry._rule));
		fromxpath.append("]");
		Element fromrule=(Element)MelsaNiaXPathAPI.selectSingleNode(fromdoc,fromxpath.toString());
		if (fromrule==null) {
			throw new ConfigException(entry._type+" "+entry._code+"' service "+entry._service+" does not have a rule "+entry._rule);
		}
		
		// read the current document
		ServicesBean to=new ServicesBean();
		to.setConfigSet(set,this.user,this.addr);
		to.load(type,code,service);
		Document todoc=to.getConfig();
		
		// import the rule
		Element torule=(Element)todoc.importNode(fromrule,true);
		torule.setAttribute("name",entry._rule);
		
		// Built the same way from the request's Stage and RuleSet, so source and destination
		// rulesets may sit at different depths.
		StringBuffer toxpath=new StringBuffer();
		toxpath.append("aggregation/");

		if (stage!=null && stage.length()>0) {
			toxpath.append("stage[@name = ");
			toxpath.append(xpathLiteral(stage));
			toxpath.append("]/");
		}

		toxpath.append("ruleset[@description = ");
		toxpath.append(xpathLiteral(ruleset));
		toxpath.append("]");

		Element toruleset=(Element)MelsaNiaXPathAPI.selectSingleNode(todoc,toxpath.toString());
			
		if (toruleset==null) {
			throw new ConfigException("Configuration file for "+type+" "+code+"'s service "+service+" is corrupt. Unable to find insertion point for rule "+entry._rule);
		} else {
				// lets see if we've got a rule with the same name
				NodeList rules=toruleset.getChildNodes();
				// A rule with the same name already in the destination ruleset aborts the paste
				// before anything is appended.
				for (int i=0;i<rules.getLength();i++) {
					Node node=rules.item(i);
					if (node.getNodeType()==Node.ELEMENT_NODE) {
						Element rule=(Element)node;
						String ename=DOMUtilities.getLocalName(rule);
						if (ename.equals("rule")) {
							String name=rule.getAttribute("name");
							if (name.equals(entry._rule)) {
								throw new ConfigException("Rule "+entry._rule+" already exists!");
							}
						}
					}
				}
			toruleset.appendChild(torule);
		}

		// save the changes
		to.setConfig(todoc);
	}

	/**
	 * Every failure, including the permission refusal, is rethrown as a DeploymentException
	 * carrying the original message. Only destinations served by a FileTableFactory are accepted.
	 */
	private void pasteTable(ConfigBeanBase config,SecurityBean security,HttpServletRequest request) throws DeploymentException {
		String set=config.getConfigSet();
		String type=request.getParameter("Type");
		String code=request.getParameter("Code");		
		try {
			if (debug) cat.debug("Pasting "+entry+" to "+set+"/"+type+"/"+code+"/"+entry._table);
			// Security
			if (!security.authorise("/rules/tables/createTable.do",request)) {
				if (debug) cat.debug(SecurityBean.getUsername(request)+" is not authorised to crate tables for "+type+" "+code);
				throw new Exception("You are not authorised to create new tables for "+type+" "+code);
			}
			
			// Retrieve the table
			if (debug) cat.debug("Retrieving table data to paste from: "+entry._type+" "+entry._code+"'s table "+entry._table);
			if (debug) cat.debug("Creating table factory for source configuration set ["+entry._set+"]");
			// A separate configurator for the entry's set gives the source its own TableFactory,
			// distinct from the destination's.
			ConfigBeanConfigurator sourcecfg=new ConfigBeanConfigurator();
			sourcecfg.setConfigSet(entry._set,this.user,this.addr);
			TableFactory source=TableFactory.getInstance(sourcecfg);
			Table tbl=source.getTable(entry._type,entry._code,entry._table);

			// Copy the table to the destination
			if (debug) cat.debug("Creating table factory for destination configuration set ["+config.getConfigSet()+"]");
			TableFactory dest=TableFactory.getInstance(config);
			if (dest instanceof FileTableFactory) {
				Document xml=tbl.toDocument();

				// point the table at the destination type, code and name
				Element root=xml.getDocumentElement();
				root.setAttribute("Type",type);
				root.setAttribute("Code",code);
				// Name is the copied table's own name, so the pasted table keeps it.
				root.setAttribute("Name",entry._table);

				if (debug) cat.debug("Storing table data to: "+type+" "+code+"'s table "+entry._table);
				((FileTableFactory)dest).createTable(xml);
			} else {
				if (debug) cat.debug("Attempting to paste a table to a database (only file system).");
				throw new Exception("Tables cannot be pasted to a database (only file system).");
			}
		} catch (Exception e) {
			if (debug) cat.debug(e.getMessage(),e);
			throw new DeploymentException(e.getMessage(),e);
		}
	}

	/**
	 * Builds an XPath string literal for the given value, quoting it safely.
	 */
	public static String xpathLiteral(String value) {
		// String.valueOf turns null into the text null, so a null value yields 'null' rather than
		// failing. A value without single quotes is wrapped in single quotes; one with single but
		// no double quotes is wrapped in double quotes.
		String s=String.valueOf(value);
		if (s.indexOf('\'')<0) {
			return "'"+s+"'";
		}
		if (s.indexOf('"')<0) {
			return "\""+s+"\"";
		}
		// With both quote kinds, each single quote becomes a separate double-quoted piece of a
		// concat call, e.g. a'b"c gives concat('a',"'",'b"c').
		return "concat('"+s.replace("'","',\"'\",'")+"')";
	}

	/**
	 * A single copied item.
	 */
	private class Entry {

		/**
		 * Filled directly by copy; _set is the source configuration set and the rest locate the
		 * item within it, with _mode deciding which of them matter.
		 */
		public String _mode=null;
		public String _set=null;
		public String _type=null;
		public String _code=null;
		public String _service=null;
		public String _stage=null;
		public String _ruleset=null;
		public String _rule=null;
		public String _table=null;

		public Entry() {}

		/**
		 * Builds a path for log messages whose depth follows the mode; e.g. a Stage entry with
		 * empty set, type Client, code C1, service S and stage X prints Stage: HEAD/Client/C1/S/X.
		 */
		public String toString() {
			StringBuffer buf=new StringBuffer();
			buf.append(_mode);
			buf.append(": ");
			if (_set==null || _set.length()==0) {
				buf.append("HEAD");
			} else {
				buf.append(_set);
			}
			buf.append("/");
			buf.append(_type);
			buf.append("/");
			buf.append(_code);
			if (_mode.equals("Node")) {
				// nothing to do
			} else if (_mode.equals("Service")) {
				buf.append("/");
				buf.append(_service);
			} else if (_mode.equals("Stage")) {
				buf.append("/");
				buf.append(_service);
				buf.append("/");
				buf.append(_stage);
			} else if (_mode.equals("RuleSet")) {
				buf.append("/");
				buf.append(_service);
				buf.append("/");
				buf.append(_stage);
				buf.append("/");
				buf.append(_ruleset);
			} else if (_mode.equals("Rule")) {
				buf.append("/");
				buf.append(_service);
				buf.append("/");
				buf.append(_stage);
				buf.append("/");
				buf.append(_ruleset);				
				buf.append("/");
				buf.append(_rule);
			} else if (_mode.equals("Table")) {
				buf.append("/");
				buf.append(_table);
			}
			return buf.toString();
		}

	}

  /**
   * Copies a client node between two configuration sets through BundleCloner, with the work done
   * in process.
   */
  private class ClientCloner extends BundleCloner {
    private String code;
    
    public ClientCloner(String source,String destination, String code, ConfigBeanConfigurator bean) throws DeploymentException, ConfigException {
      super(source,destination,null,bean.getUsername(),bean.getAddress());
      this.code=code;
    }
    
    protected void process(String desc) throws DeploymentException, ConfigException {
      // The client record is cloned first, then its services, tables and transforms, all from
      // entry._code to code. The super constructor runs this before the field code is set.
      String code=entry._code;
      this.cloneClient(entry._code,code);
      this.cloneServices("Client",entry._code,code);
      this.cloneTables("Client",entry._code,code);
      this.cloneTransforms("Client",entry._code,code);		
    }
  }

  /**
   * Supplier counterpart of ClientCloner: process reads the enclosing Clipboard's entry, set by
   * paste before pasteSupplier builds this cloner, and clones the supplier record, services,
   * tables and transforms under the same code.
   */
  private class SupplierCloner extends BundleCloner {
    private String code;
    
    public SupplierCloner(String source,String destination, String code, ConfigBeanConfigurator bean) throws DeploymentException, ConfigException {
      super(source,destination,null,bean.getUsername(),bean.getAddress());
      this.code=code;
    }
    
    protected void process(String desc) throws DeploymentException, ConfigException {
      String code=entry._code;
      this.cloneSupplier(entry._code,code);
      this.cloneServices("Supplier",entry._code,code);
      this.cloneTables("Supplier",entry._code,code);
      this.cloneTransforms("Supplier",entry._code,code);		
    }
  }

}
