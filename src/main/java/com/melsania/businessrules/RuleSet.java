/*
 * Holds one business rule-set: it loads the rule-set's XML definition of message fragments,
 * message elements and fields, then loads the compiled rule classes and indexes each enabled rule
 * into every indexable field. load must run first, because it fills the field map, the indexable
 * field list and the message wrapper that initialise, getRules, execute and calculatePackagePrice
 * read. initialise, or reset, then loads the compiled rules and the compiled rule-set class.
 * getRules ranks matching rules by a Weight packed field by field; execute runs the compiled
 * rule-set over a per-call copy of the wrapper; calculatePackagePrice totals adjusted product
 * prices into the PACKAGE node. A counting lock lets reset and initialise hold off execute and
 * getRules, which wait in enter until every lock is released.
 */
package com.melsania.businessrules;

import com.melsania.businessrules.compiler.RuleSetCompiler;
import com.melsania.businessrules.fields.Field;
import com.melsania.businessrules.fields.FieldFactory;
import com.melsania.businessrules.fields.FieldName;
import com.melsania.businessrules.messages.MessageElement;
import com.melsania.businessrules.messages.MessageFragmentType;
import com.melsania.businessrules.messages.MessageFragmentWrapper;
import com.melsania.businessrules.runtime.CompiledBusinessRule;
import com.melsania.businessrules.runtime.CompiledBusinessRuleSet;
import com.melsania.configurator.BeanBase;
import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.configurator.ConfigException;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RuleSet extends BeanBase {

	/**
	 * Class-wide log4j category; debug is read once at class load, so debug lines stay off even if
	 * the level is raised later.
	 */
	private static final Logger cat = Logger.getLogger(RuleSet.class);
	private static final boolean debug = cat.isDebugEnabled();
	/**
	 * Shared by every rule-set for writing prices back into XML attributes. It is built once, in
	 * the static block, from the configured precision pattern.
	 */
	private static DecimalFormat formatter;
	static {
		// UK symbols make the decimal separator '.', which matches what Double.parseDouble expects
		// when calculatePackagePrice reads these strings back.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.UK);
		ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
		String precision = config.getPrecisionString();
		try {
			cat.debug("Using number precision " + precision);
			// DecimalFormat rejects a malformed pattern by throwing, so the catch below falls back
			// to a fixed pattern instead of leaving formatter null.
			formatter = new DecimalFormat(precision, symbols);
		} catch (Throwable e) {
			cat.error("Unable to use precision string " + precision + ": " + e.getMessage());
			if (debug) cat.debug(e.getMessage(), e);
			// Fallback pattern with up to seven decimals and no trailing zeros: 12.5 prints as
			// "12.5" and 1/3 as "0.3333333".
			formatter = new DecimalFormat("#.#######", symbols);
		}
		// This assignment runs before the declaration below is reached in text, but that
		// declaration has no initialiser, so the map is kept.
		rulesets = new HashMap();
	}

	private static HashMap rulesets;
	private String name = null;
	protected String prefix = null;
	protected String searchType = null;
	private ArrayList rules = new ArrayList();
	/**
	 * Maps rule name to its compiled rule for directRuleLoad. It is synchronized because lookups
	 * do not take the rule-set lock, and reset replaces the whole map rather than clearing it.
	 */
	private Map compiled = Collections.synchronizedMap(new HashMap());

	// Field/Index definition
	private FieldName namefield = null;
	/**
	 * Names of the indexable fields only, in document order. getRules treats entry 0 as the
	 * primary field and filters by the rest in this order.
	 */
	private String[] fieldnames = null;
	/**
	 * All fields by name, indexable or not. It is only set when a Fields element is parsed.
	 */
	private HashMap fields = null;
	/**
	 * Message fragment types keyed by element name, filled by parseMessages and handed to each
	 * MessageElement and to the wrapper.
	 */
	private HashMap fragments = null;
	private HashMap elements = null;

	/**
	 * Template wrapper built in load. execute and calculatePackagePrice copy it on every call so
	 * callers never share fragment state.
	 */
	private MessageFragmentWrapper wrapper;
	/**
	 * Compiled rule-set class loaded by initialise. It stays null until a compiled class is found,
	 * and execute then returns false.
	 */
	private Class clazz = null;

	// Locking and concurrency
	private String mutex = "dummy";
	/**
	 * Threads parked in enter while the lock is held. It is created by the first lock and drained
	 * by the last unlock, so it is null whenever locked is zero.
	 */
	private volatile Vector sleepers = null;
	/**
	 * Nesting depth of lock calls rather than a flag, so reset can lock and then call initialise
	 * and addRule, which lock again. It is volatile so the unsynchronized fast path in enter sees
	 * changes.
	 */
	private volatile int locked = 0;

	protected RuleSet(String name) {
		this.name = name;
	}

	/**
	 * Formats with the shared pattern; rounding uses DecimalFormat's default half-even mode.
	 */
	public static String format(double d) {
		return formatter.format(d);
	}

	public Field getField(String name) {
		return (Field) fields.get(name);
	}

	/**
	 * Returns every field name, including non-indexable ones, in HashMap order. It fails until a
	 * Fields element has been parsed.
	 */
	public String[] getFieldNames() {
		return (String[]) fields.keySet().toArray(new String[fields.size()]);
	}

	// Configuration
	protected String getRuleSetPath() {
		// Builds the definition path as root, "rules", the rule-set name, then "RuleSet.xml"; for
		// a rule-set named "Hotel" it ends in rules/Hotel/RuleSet.xml.
		StringBuffer buf = new StringBuffer();
		buf.append(super.getRootPath());
		buf.append("rules");
		buf.append(File.separator);
		buf.append(this.name);
		buf.append(File.separator);
		buf.append("RuleSet.xml");
		return buf.toString();
	}

	/**
	 * Checks that the file exists, parses it into this object, then builds the template wrapper.
	 * Everything that queries or executes needs this to have run.
	 */
	public Document load() throws RulesException, ConfigException {
		String path = this.getRuleSetPath();
		if (!new File(path).exists())
			throw new RulesException("Rule-set " + this.name + " does not exist in " + path);
		Document config = super.load(path);
		this.parse(config);
		// Default the fragment map to the message wrapper
		this.wrapper = new MessageFragmentWrapper(fragments);
		return config;
	}

	/**
	 * The name argument is ignored; the path comes from the current rule-set name.
	 */
	public void save(String name, Document config) throws ConfigException {
		String path = this.getRuleSetPath();
		super.save(path, config, "rule-set");
	}

	private void parse(Document config) throws RulesException {
		Element root = config.getDocumentElement();
		// The root must be a BusinessRuleSet element; RulesUtilities.verify rejects anything else.
		RulesUtilities.verify(root, "BusinessRuleSet");
		this.name = root.getAttribute("Name");
		if ((this.name == null) || (this.name.length() == 0))
			throw new RulesException("<BusinessRuleSet/> is missing required attribute @Name.");
		this.prefix = root.getAttribute("Prefix");
		if (prefix == null) prefix = "";
		// SearchType must be exactly one of BestMatch, Multiple or Table, and it is
		// case-sensitive.
		this.searchType = root.getAttribute("SearchType");
		if ((this.searchType == null) || (this.searchType.length() == 0)) {
			throw new RulesException("<BusinessRuleSet/> is missing required attribute @SearchType.");
		} else if (!(this.searchType.equals("BestMatch") || this.searchType.equals("Multiple") || this.searchType.equals("Table"))) {
			throw new RulesException("<BusinessRuleSet/> has an invalid value " + this.searchType + " for attribute @SearchType - musty be BestMatch, Multiple or Table.");
		}

		// Only element children are dispatched, so whitespace text and comments are skipped. Each
		// section may appear in any order, and a repeated Fields or Messages section replaces the
		// earlier one.
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				String name = DOMUtilities.getLocalName(element);
				if (name.equals("Messages")) {
					this.parseMessages(element);
				} else if (name.equals("Fields")) {
					this.parseFields(element);
				} else if (name.equals("Interface")) {
					this.parseInterface(element);
				} else {
					throw new RulesException("Encountered unexpected element " + name);
				}
			}
		}
	}

	/**
	 * Empty hook that subclasses override to read the Interface section.
	 */
	protected void parseInterface(Element config) throws RulesException {};

	/**
	 * Reads the message fragments and message elements from the xml configuration.
	 */
	private void parseMessages(Element config) throws RulesException {
		// Two passes - one to read the fragments, another to read the elements
		this.fragments = new HashMap();
		// Two passes are needed so that a MessageElement can refer to a MessageFragment declared
		// after it, since every fragment is in the map before any element is built.
		NodeList children = config.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				String name = DOMUtilities.getLocalName(element);
				if (name.equals("MessageFragment")) {
					MessageFragmentType fragment = new MessageFragmentType(element);
					String local = fragment.getElementName();
					// Duplicate fragment names are an error. Duplicate MessageElement names are
					// not, and the later one silently replaces the earlier one at the put below.
					if (fragments.get(local) != null) {
						throw new RulesException("Multiple message fragments element <" + local + "/> defined!");
					}
					fragments.put(local, fragment);
				} else if (!name.equals("MessageElement")) {
					throw new RulesException("Encountered unexpected element " + name);
				}
			}
		}

		// Read in the elements
		this.elements = new HashMap();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				String name = DOMUtilities.getLocalName(element);
				if (name.equals("MessageFragment")) {
					// Fragments were read in the first pass
				} else if (name.equals("MessageElement")) {
					MessageElement message = new MessageElement(element, fragments);
					elements.put(message.getName(), message);
				} else {
					throw new RulesException("Encountered unexpected element " + name);
				}
			}
		}
	}

	/**
	 * Extracts a array of fields and indexes from the xml configuration.
	 */
	private void parseFields(Element config) throws RulesException {
		// Collects the names of indexable fields in the order they appear, and later becomes
		// fieldnames.
		ArrayList names = new ArrayList();
		fields = new HashMap();
		NodeList children = config.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				// One XML element can produce several fields. Each one goes into the map,
				// replacing any earlier field of the same name.
				Field[] field = FieldFactory.getInstance().getField(element);
				for (int j = 0; j < field.length; j++) {
					// Type 1 is the name field
					if (field[j].getType() == 1) {
						// If several fields are type 1, the last one parsed becomes the name
						// field.
						namefield = (FieldName) field[j];
					}
					String name = field[j].getName();
					fields.put(name, field[j]);
					if (field[j].indexable())
						names.add(name);
					// Per-field hook for subclasses, called once for each field produced from the
					// element.
					this.parseField(element, field[j]);
				}
			}
		}
		if (namefield == null)
			throw new RulesException("The ruleset " + this.name + " does not have a name-field defined in <Fields/>!");
		// fieldnames is only set after the name-field check passes, so a failed parse leaves the
		// previous list in place.
		fieldnames = (String[]) names.toArray(new String[names.size()]);
	}

	/**
	 * Empty hook that subclasses override for extra per-field configuration.
	 */
	public void parseField(Element config, Field field) throws RulesException {};

	public String getName() {
		return name;
	}

	public String getSearchType() {
		return this.searchType;
	}

	/**
	 * Rule names come from the directory XDISTHOME/config/melsania/rules/<name>/rules. Each .xml
	 * file gives its name without the suffix, so "Summer.xml" becomes "Summer", and each
	 * subdirectory gives its own name. If the directory is missing, the list is empty; its order
	 * follows File.list and is not sorted.
	 */
	public ArrayList getRuleNames() {
		ArrayList result = new ArrayList();

		StringBuffer buf = new StringBuffer();
		buf.append(System.getProperty("XDISTHOME"));
		buf.append(File.separator);
		buf.append("config");
		buf.append(File.separator);
		buf.append("melsania");
		buf.append(File.separator);
		buf.append("rules");
		buf.append(File.separator);
		buf.append(this.getName());
		buf.append(File.separator);
		buf.append("rules");
		String dirname = buf.toString();
		if (debug)
			cat.debug("Scanning for business rules in " + dirname);

		// Retrieve the rules
		File dir = new File(dirname);
		if (dir.exists() && dir.isDirectory()) {
			String[] names = dir.list();
			for (int i = 0; i < names.length; i++) {
				String name = names[i];
				if (name.endsWith(".xml")) {
					// Strips the 4-character ".xml" suffix.
					String rule = name.substring(0, name.length() - 4);
					result.add(rule);
					cat.debug("Found business rule " + name);
				} else {
					// Files that are neither .xml nor directories are ignored.
					String rulepath = dirname + File.separator + names[i];
					File ruledir = new File(rulepath);
					if (ruledir.isDirectory()) {
						result.add(name);
						cat.debug("Found business rule " + name);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Wraps getRuleNames as a RuleSet element holding one Rule child per name. It returns null if
	 * no DOM builder can be configured.
	 */
	public Document getRuleNamesDocument() {
		try {
			// Build the document header
			Document doc = DOMUtilities.newDocument();
			Element root = doc.createElement("RuleSet");
			root.setAttribute("Name", name);
			doc.appendChild(root);

			ArrayList rules = getRuleNames();
			for (int i = 0; i < rules.size(); i++) {
				String name = (String) rules.get(i);
				Element rule = doc.createElement("Rule");
				rule.setAttribute("Name", name);
				root.appendChild(rule);
			}
			return doc;
		} catch (ParserConfigurationException x) {
			return null;
		}
	}

	/**
	 * Builds a fresh Rule on each call; nothing is cached here.
	 */
	public Rule getRule(String name) throws ConfigException, RulesException {
		return new Rule(this, name);
	}

	/**
	 * Synchronized on this rule-set so two compiles of the same set cannot overlap. It does not
	 * take the reader lock, so initialise or reset must follow to load the new classes.
	 */
	public synchronized void compile(ConfigBeanBase config) throws RulesException {
		RuleSetCompiler compiler = new RuleSetCompiler(config);
		compiler.compile(this.name);
	}

	/**
	 * Holds the lock for the whole rebuild so execute and getRules wait in enter instead of seeing
	 * half-cleared indexes. Only indexable fields are reset, since only they were indexed.
	 */
	public void reset() throws RulesException {
		try {
			this.lock();
			for (int i = 0; i < fieldnames.length; i++) {
				Field field = (Field) this.fields.get(fieldnames[i]);
				field.reset();
			}
			rules.clear();
			// A new map is swapped in instead of clearing the old one, so a directRuleLoad lookup
			// already holding the old map still completes.
			compiled = Collections.synchronizedMap(new HashMap());
			// initialise and addRule lock again; the counter just rises and falls, and only the
			// unlock at the end of reset releases waiting threads.
			initialise();
		} finally {
			this.unlock();
		}
	}

	/**
	 * The rule directory is scanned before locking. Each rule is then loaded and indexed, and
	 * finally the compiled rule-set class is looked up. If that class is missing, the error is
	 * logged and the rules stay indexed, but clazz keeps its previous value.
	 */
	public void initialise() throws RulesException {
		ArrayList rules = getRuleNames();
		try {
			this.lock();
			if (rules == null || rules.size() == 0) {
				cat.info("No rules exist in ruleset " + getName());
			} else {
				for (int i = 0; i < rules.size(); i++) {
					String rule = (String) rules.get(i);
					addRule(rule);
					if (debug)
						cat.debug("Loaded rule " + rule + " into ruleset " + getName());
				}
			}
			com.melsania.businessrules.runtime.ClassLoader loader = com.melsania.businessrules.runtime.ClassLoader.getInstance(this.name);
			// The class name is the package plus the safe() form of the rule-set name, for example
			// "Hotel Rates" becomes com.melsania.businessrules.runtime.Hotel_Rates.
			this.clazz = loader.loadClass("com.melsania.businessrules.runtime." + this.safe(this.name));
		} catch (ClassNotFoundException e) {
			cat.error("Unable to initialise rule-set " + getName() + " as it is not yet compiled.");
		} finally {
			this.unlock();
		}
	}

	/**
	 * A rule's class name joins the safe() rule-set and rule names with '_'. Rule-set "Hotel
	 * Rates" with rule "early-bird.v2" loads
	 * com.melsania.businessrules.runtime.Hotel_Rates_early_bird_v2. Disabled rules are skipped,
	 * and any load, instantiation or cast failure is logged and skips only that rule.
	 */
	public void addRule(String name) throws RulesException {
		StringBuffer buf = new StringBuffer();
		buf.append("com.melsania.businessrules.runtime.");
		buf.append(this.safe(this.getName()));
		buf.append('_');
		buf.append(this.safe(name));
		String classname = buf.toString();
		try {
			this.lock();
			com.melsania.businessrules.runtime.ClassLoader loader = com.melsania.businessrules.runtime.ClassLoader.getInstance(this.getName());
			Class clazz = loader.loadClass(classname);
			Object instance = clazz.newInstance();
			CompiledBusinessRule rule = (CompiledBusinessRule) instance;
			if (rule.enabled())
				addRule(rule);
		} catch (Exception e) {
			cat.error("Error loading rule: " + name + ": " + e.getMessage());
			if (debug) cat.debug(e.getMessage(), e);
		} finally {
			this.unlock();
		}
	}

	/**
	 * Replaces space, '-' and '.' with '_' and leaves every other character alone, so "a b-c.d"
	 * becomes "a_b_c_d". Names that differ only in those characters map to the same class name.
	 */
	protected String safe(String name) {
		char[] chars = name.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (chars[i]) {
				case ' ' :
				case '-' :
				case '.' :
					chars[i] = '_';
					break;
			}
		}
		return new String(chars);
	}

	/**
	 * Records the rule under its name and adds it to the index of every indexable field, which is
	 * what getRules later queries. Callers hold the lock.
	 */
	private void addRule(CompiledBusinessRule rule) {
		rules.add(rule.getName());
		compiled.put(rule.getName(), rule);
		for (int i = 0; i < fieldnames.length; i++) {
			String name = fieldnames[i];
			Field field = (Field) fields.get(name);
			if (debug)
				cat.debug("Adding rule " + rule.getName() + " to index for field " + name);
			field.index(rule);
		}
	}

	/**
	 * Waits out any lock, then runs a fresh instance of the compiled rule-set class over a private
	 * wrapper copy holding the caller's fragments. Any Throwable, including a null clazz before
	 * compilation, gives false.
	 */
	public boolean execute(HashMap fragments) {
		// Wait for lock (reset operation)
		this.enter();

		// Copy the wrapper (as we need our own instance)
		MessageFragmentWrapper wrapper = this.wrapper.copy();
		wrapper.setFragments(fragments);

		// Process the rule set
		try {
			Object instance = this.clazz.newInstance();
			CompiledBusinessRuleSet rules = (CompiledBusinessRuleSet) instance;
			return rules.process(this, wrapper);
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean directRuleLoad(String rulename) {
		// Results are cleared before the lookup, so even a failed load leaves no earlier rule's
		// results behind.
		BusinessRulesHelper.clearResults();
		BusinessRulesTableHelper.clearResults();
		try {
			if (debug)
				cat.debug("Loading rule named " + rulename + " from rule-set " + getName());
			// Reads the compiled map directly, without enter, so it does not wait for a reset in
			// progress.
			CompiledBusinessRule rule = (CompiledBusinessRule) compiled.get(rulename);
			if (rule == null) {
				cat.error("Attempting direct load of non-existing rule " + rulename + " from rule-set " + getName());
				return false;
			}
			BusinessRulesHelper.setRule(rule);
			BusinessRulesTableHelper.setThreadRule(rule);
			if (debug)
				cat.debug("Successfully loaded rule " + rulename + " from rule-set " + getName());
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			if (debug) cat.debug("Error loading rule " + rulename + " from rule-set " + getName() + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * Finds candidates on the first indexable field, including that field's defaults, then narrows
	 * them through each later field, shifting in one weight slot per field. The survivors are
	 * returned sorted by descending weight. If a field named in fieldnames is absent, the result
	 * is an empty list.
	 */
	public List getRules(Map fields) {
		if (debug)
			cat.debug("Searching for business rules matching: " + fields);
		this.enter();

		// Set of keys to all rules that might match
		IdentityHashMap matches = new IdentityHashMap();

		// Find the matching defined rules against the name field (first field)
		Field field = (Field) this.fields.get(fieldnames[0]);
		if (field == null)
			return new ArrayList();
		String value = (String) fields.get(fieldnames[0]);
		if (debug)
			cat.debug("Querying field: " + fieldnames[0] + " for value " + value);
		// Exact matches get the rule's EXACT offset. The defaults loop after this overwrites the
		// entry of any rule that is both an exact match and a default, leaving its DEFAULT weight.
		Iterator matching = field.query(value);
		while (matching.hasNext()) {
			CompiledBusinessRule rule = (CompiledBusinessRule) matching.next();
			matches.put(rule, new Weight(rule.getWeight(Weight.EXACT)));
		}

		// Process the defaults
		Iterator defaults = field.defaults();
		while (defaults.hasNext()) {
			CompiledBusinessRule rule = (CompiledBusinessRule) defaults.next();
			matches.put(rule, new Weight(rule.getWeight(Weight.DEFAULT)));
		}

		if (debug)
			cat.debug("Matching rules so far: " + matches);

		// Filter through any other fields for matching
		for (int i = 1; i < fieldnames.length; i++) {
			// Query
			value = (String) fields.get(fieldnames[i]);
			if (debug)
				cat.debug("Querying field: " + fieldnames[i] + " for value " + value);
			field = (Field) this.fields.get(fieldnames[i]);
			if (field == null)
				return new ArrayList();

			// Process any new matches based on the field (weight values)
			IdentityHashMap exact = field.isInverse() ? new IdentityHashMap(matches) : new IdentityHashMap(matches.size());
			matching = field.query(value);
			while (matching.hasNext()) {
				CompiledBusinessRule rule = (CompiledBusinessRule) matching.next();
				if (field.isInverse()) {
					exact.remove(rule);
				} else {
					Weight weight = (Weight) matches.get(rule);
					// Later fields can only narrow the candidate set; a rule first seen here is
					// ignored.
					if (weight == null)
						continue;
					// next mutates the shared Weight in place. If a rule reports 2 for EXACT and
					// the field's weight size is 2 bits, a weight of 2 becomes (2<<2)+2 = 10.
					exact.put(rule, weight.next(rule.getWeight(Weight.EXACT), field.getWeightSize()));
				}
			}

			// Process the defaults
			defaults = field.defaults();
			while (defaults.hasNext()) {
				CompiledBusinessRule rule = (CompiledBusinessRule) defaults.next();
				// An exact hit on this field wins over a default, and inverse fields take no
				// defaults. With the numbers above, a default hit for a rule reporting 0 for
				// DEFAULT gives (2<<2)+0 = 8.
				if (field.isInverse() || exact.containsKey(rule))
					continue;
				Weight weight = (Weight) matches.get(rule);
				if (weight == null)
					continue;
				exact.put(rule, weight.next(rule.getWeight(Weight.DEFAULT), field.getWeightSize()));
			}
			// Rules neither matched nor defaulted by this field drop out here.
			matches = exact;
			if (debug)
				cat.debug("Matching rules so far: " + matches);
		}

		// Sort the set of matches based on weight
		if (debug)
			cat.debug("Returning matching business rules: " + matches);
		// keySet and values of the same IdentityHashMap iterate in the same order, so rows[i]
		// pairs with weights[i]. The nested loops swap both together to sort by descending weight;
		// ties come out in map order.
		int size = matches.size();
		ArrayList rows = new ArrayList(matches.keySet());
		Weight[] weights = (Weight[]) matches.values().toArray(new Weight[size]);
		for (int i = 0; i < size - 1; i++) {
			for (int j = i + 1; j < size; j++) {
				if (weights[j].getWeight() > weights[i].getWeight()) {
					Weight weight = weights[j];
					Object row = rows.get(j);
					weights[j] = weights[i];
					rows.set(j, rows.get(i));
					weights[i] = weight;
					rows.set(i, row);
				}
			}
		}
		return rows;
	}

	/**
	 * Counts nesting and creates the sleeper list on the first lock. It does not wait for execute
	 * or getRules calls that already passed enter.
	 */
	public void lock() {
		synchronized (mutex) {
			if (locked == 0)
				sleepers = new Vector();
			locked++;
		}
	}

	/**
	 * On the last unlock, each parked thread is interrupted to cut its 500 ms sleep short. A
	 * SecurityException from interrupt just skips that thread.
	 */
	public void unlock() {
		synchronized (mutex) {
			locked--;
			if (locked == 0) {
				while (sleepers != null && sleepers.size() > 0) {
					try {
						Thread thread = (Thread) sleepers.remove(0);
						thread.interrupt();
					} catch (SecurityException e) {
						;
					}
				}
				sleepers = null;
			}
		}
	}

	/**
	 * Reader side of the lock: it returns at once when unlocked, otherwise it registers for an
	 * interrupt wake-up and polls locked every 500 ms until it reaches zero.
	 */
	private void enter() {
		// Fast path (no lock required)
		if (locked == 0)
			return;

		// Check that we are still locked
		synchronized (mutex) {
			if (locked == 0)
				return;
			// sleepers is non-null whenever locked is non-zero under the mutex; the check guards
			// that invariant.
			if (sleepers != null)
				sleepers.add(Thread.currentThread());
		}

		// Wait until the lock is released
		while (locked > 0) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				;
			}
		}
		// unlock's interrupt may come after the last sleep; it is cleared once unlock is done
		synchronized (mutex) {
			Thread.interrupted();
		}
	}

	/**
	 * Sums each product's Amount and ModularAdjusted, seeds its Adjusted from Amount, and applies
	 * each adjustment to a product and to the package total, then writes the totals onto PACKAGE
	 * 1. With ROOM Amount 100/ModularAdjusted 130 and CAR 50/60, adjustments ROOM.1 -20 Type Cost
	 * and PACKAGE -10 give Amount 130, AdjustedAmount 120, IBSAmount 190 and CombineAndSaveAmount
	 * 70.
	 */
	public double calculatePackagePrice(HashMap fragments, Node adjustments) {
		// A null adjustments node returns 0 and leaves every node untouched.
		if (adjustments == null)
			return 0.0;

		// Create our own instance of the wrapper
		MessageFragmentWrapper wrapper = this.wrapper.copy();
		wrapper.setFragments(fragments);

		// Calculate the total pre/post prices
		double ibs = 0.0;
		double amount = 0.0;

		// Copy the base prices to the adjusted nodes
		if (debug) cat.debug("Calculating cost of package using adjustments: " + adjustments);
		Iterator products = wrapper.getProductCodeIterator();
		while (products.hasNext()) {
			String product = (String) products.next();
			// PACKAGE and REQUEST hold totals rather than product prices, so they are not summed.
			if (product.equals("PACKAGE") || product.equals("REQUEST"))
				continue;

			int count = wrapper.getProductCount(product);
			for (int i = 0; i < count; i++) {
				// Occurrences are numbered from 1, so the loop passes i + 1.
				Element node = (Element) wrapper.getProductPackageNode(product, i + 1);
				String amtstr = node.getAttribute("Amount");
				if (amtstr != null && amtstr.length() > 0) {
					amount += Double.parseDouble(amtstr);
				}
				String ibsstr = node.getAttribute("ModularAdjusted");
				if (ibsstr != null && ibsstr.length() > 0) {
					ibs += Double.parseDouble(ibsstr);
				}
				// Adjusted starts as the raw Amount string and may be empty; the adjustment pass
				// treats an empty value as 0.
				node.setAttribute("Adjusted", amtstr);
				if (debug) cat.debug("Base price " + product + ": " + amtstr);
			}
		}
		if (debug) {
			cat.debug("Package base price: " + format(amount));
			cat.debug("Package IBS price: " + format(ibs));
		}

		// Calculate and adjust the price(s) by summing up each adjustment one by one.
		double adjusted = amount;
		NodeList nodes = adjustments.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element adjustment = (Element) node;
				String code = adjustment.getAttribute("ProductType");

				// Extract the positional identifier
				int index = 1;
				// "ROOM.2" targets the second ROOM node. When there is no dot, the first
				// occurrence is used. If the suffix is not a number, index falls back to 1 but
				// code keeps the whole string, dot included, so the product lookup usually fails.
				int dot = code.indexOf('.');
				if (dot > -1) {
					try {
						index = Integer.parseInt(code.substring(dot + 1));
						code = code.substring(0, dot);
					} catch (NumberFormatException e) {
						cat.error("Error parsing product code in price adjustment @ProductType=" + code);
						index = 1;
					}
				}

				String amtstr = adjustment.getAttribute("Amount");
				// A missing Amount counts as a zero adjustment.
				if (amtstr == null || amtstr.length() == 0)
					amtstr = "0";
				double change = Double.parseDouble(amtstr);
				// A PACKAGE adjustment changes only the package total, not any product node or the
				// base amount.
				if (code.equals("PACKAGE")) {
					if (debug) cat.debug("Adjusted price PACKAGE = " + adjusted + " + " + change + " = " + (adjusted + change));
					adjusted += change;
				} else {
					// Load the product node
					Element product = (Element) wrapper.getProductPackageNode(code, index);
					// An adjustment for an unknown product is logged and changes no total at all.
					if (product == null) {
						cat.error("Unable to find product " + code + "." + index + " in current message wrapper.");
					} else {
						// Update the adjusted price
						String adjstr = product.getAttribute("Adjusted");
						if (adjstr == null || adjstr.length() == 0)
							adjstr = "0";
						double before = Double.parseDouble(adjstr);
						double after = before + change;
						product.setAttribute("Adjusted", format(after));
						if (debug) cat.debug("Adjusted price " + code + " = " + before + " + " + change + " = " + after);
						if (debug) cat.debug("Adjusted price PACKAGE = " + adjusted + " + " + change + " = " + (adjusted + change));
						adjusted += change;

						// Is it also a cost adjustment?
						String type = adjustment.getAttribute("Type");
						// A Cost adjustment also moves the base Amount, so Amount reflects cost
						// changes while AdjustedAmount reflects every change.
						if ((type != null) && type.equals("Cost"))
							amount += change;
					}
				}
			}
		}

		// Add the Amount and AdjustedAmount nodes to the package
		if (debug) cat.debug("Pricing package: " + wrapper);
		// Assumes the wrapper holds a first PACKAGE node.
		Element pack = (Element) wrapper.getProductNode("PACKAGE", 1);
		pack.setAttribute("Amount", format(amount));
		pack.setAttribute("AdjustedAmount", format(adjusted));
		pack.setAttribute("IBSAmount", format(ibs));
		// The difference between the IBS total and the adjusted package price.
		pack.setAttribute("CombineAndSaveAmount", format(ibs - adjusted));
		if (debug) cat.debug("Final package price: Amount=" + amount + ", Adjusted=" + adjusted);

		// Return the total
		return adjusted;
	}

	/**
	 * Ranking key for getRules, built by shifting in one offset per field so that earlier fields
	 * dominate. This holds while each offset fits in the field's bit width and the shifts over all
	 * fields total under 64; beyond that the earliest bits are shifted out of the long.
	 */
	public class Weight {
		// Match types
		public static final int EXACT = 2;
		/**
		 * Match-type codes passed to rule.getWeight to ask a rule for its offset.
		 */
		public static final int INVERSE = 1;
		public static final int DEFAULT = 0;

		// Per-field weights packed into a single long, earlier fields in the higher bits
		private long value;

		/**
		 * Starts the key from the first field's offset.
		 */
		public Weight(int offset) {
			this.value = offset;
		}

		public long getWeight() {
			return this.value;
		}

		/**
		 * Makes room for a slot of maxOffsetBits and adds this field's offset, changing this
		 * object and returning it. With a value of 2, next(1, 3) gives (2<<3)+1 = 17.
		 */
		public Weight next(int offset, int maxOffsetBits) {
			this.value <<= maxOffsetBits;
			this.value += offset;
			return this;
		}

		public String toString() {
			return "Weight[" + this.value + "]";
		}
	}

}
