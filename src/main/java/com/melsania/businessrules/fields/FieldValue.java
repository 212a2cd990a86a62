package com.melsania.businessrules.fields;

import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.search.Searcher;
import com.melsania.businessrules.search.SearcherValue;
import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.xDistXMLForm;
import com.melsania.tables.Content;
import com.melsania.tables.Query;
import com.melsania.tables.Table;
import com.melsania.tables.TableException;
import com.melsania.tables.TableFactory;
import com.melsania.utils.DOMUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Conventional field implementation. Applies no parameterization to match values.
 */
public class FieldValue extends FieldBase {

	/**
	 * hasOptions is set when the definition has any Options child. ruleTable holds the RuleTable
	 * child, or null if there is none.
	 */
	private boolean hasOptions = false;
	private boolean indexable = false;
	private TableReference ruleTable = null;
	
	/**
	 * Deserialized table reference for the field's RuleTable option
	 */
	public class TableReference {

		private String type = null;
		private String code = null;
		private String table = null;
		private String codeColumn = null;
		private String textColumn = null;
		// Cache to table (for display text only)
		private Table cache;
		
		/**
		 * Reads the table reference from a RuleTable field definition element.
		 * NOTE: As a side-effect, sets the text column to the code column if there
		 * is no text column configured.
		 * @param name Name of the field
		 * @param oe The RuleTable element
		 * @throws RulesException if insufficient attribute information is available.
		 */
		public TableReference(String name, Element oe) throws RulesException {
			// Under DOM a missing attribute reads as an empty string, so the length tests below
			// are what catch it. The checks run in the order Code, Type, Table, CodeColumn, so
			// only the first missing attribute is reported.
			code = oe.getAttribute("Code");
			type = oe.getAttribute("Type");
			table = oe.getAttribute("Table");
			codeColumn = oe.getAttribute("CodeColumn");
			textColumn = oe.getAttribute("TextColumn");
			// Loosely validate; ensure all attributes are specified where necessary
			if ((code==null)||(code.length()==0))
				throw new RulesException("@Code attribute missing on <RuleTable/> element in definition for field "+name);
			if ((type==null)||(type.length()==0))
				throw new RulesException("@Type attribute missing on <RuleTable/> element in definition for field "+name);
			if ((table==null)||(table.length()==0))
				throw new RulesException("@Table attribute missing on <RuleTable/> element in definition for field "+name);
			if ((codeColumn==null)||(codeColumn.length()==0))
				throw new RulesException("@CodeColumn attribute missing on <RuleTable/> element in definition for field "+name);
			// Secondarily, if no text column specified, use the same value as the code column.
			if ((textColumn==null)||(textColumn.length()==0))
				textColumn = codeColumn;
		}

		/**
		 * Builds a map from code to text out of the rows of the referenced table.
		 * 
		 * @param config
		 *            The config with which to perform table lookup.
		 * @throws Exception
		 *             if anything goes wrong or somethings insufficiently configured.
		 */
		public Map getTableMap(ConfigBeanBase config) throws Exception {
			HashMap options = new HashMap();
			TableFactory factory = TableFactory.getInstance(config);
			// The table is fetched through the factory cache by type, code and table name. prepare
			// and toElement use the same key.
			Table table = factory.getTableCached(type, code, this.table);
			Content content = table.getContent();
			// Load from the content into the options map
			List rows = content.getRows();
			// Rows load in table order. If two rows share a code, the label from the later row
			// wins.
			for (int index = 0; index < rows.size(); index++) {
				HashMap row = (HashMap) rows.get(index);
				String value = (String) row.get(codeColumn);
				// A single row without a code or text cell aborts the whole load. The error names
				// the column as missing, even if only that row lacks it.
				if (value == null)
					throw new RulesException("Field " + FieldValue.this.name
							+ " is misconfigured! The table " + this.table
							+ " of " + type + " " + code + " does not have a column called "
							+ codeColumn);
				String label = (String) row.get(textColumn);
				if (label == null)
					throw new RulesException("Field " + FieldValue.this.name
							+ " is misconfigured! The table " + this.table
							+ " of " + type + " " + code + " does not have a column called "
							+ textColumn);
				// Value becomes code, and its label becomes text.
				options.put(value, label);
			}
			return options;
		}
		
		/**
		 * Prepare for use by loading the table from the database. Only required if translation
		 * of value into label is desired.
		 * @param config The config to load from.
		 * @throws TableException if the table can't be loaded.	 
		 */
		public void prepare(ConfigBeanBase config) throws TableException {
			TableFactory factory = TableFactory.getInstance(config);
			this.cache = factory.getTableCached(type, this.code, this.table);
		}
		
		/**
		 * Looks up the input code as a value in the cached table and returns the associated 
		 * label. Returns the input if there is a problem.
		 * @param code The value to search for.
		 * @return The value from the cache, or the original code if there was a problem.
		 */
		public String getDisplayValue(String code) {
			// When text and code share a column, the code is its own label and no lookup is done.
			// Until prepare has run, cache is null and every code is returned unchanged.
			if (textColumn.equals(codeColumn)) return code;
			// Translate the identifier column into its associated text
			if (cache == null) return code;
			// Any miss, either no matching row or no text cell, falls back to the input code, so
			// this never returns null for a non-null code.
			Query query = new Query();
			query.addValue(codeColumn, code);
			Map result = cache.execute(query);
			if (result == null) return code;
			String text = (String) result.get(textColumn);
			if (text == null) return code;
			return text;
		}
		
		/**
		 * Outputs a properly formatted Options element, with children for all values.
		 * @param document The document for which to create the element.
		 * @param config The config for which to perform lookup.
		 * @return The new Options element, with all children.
		 * @throws RulesException if anything goes wrong or somethings insufficiently configured.
		 */
		public Element toElement(Document document, ConfigBeanBase config) throws RulesException {
			// Any failure, from the factory or from reading rows, is rethrown as a RulesException.
			// It carries the table name and the original cause.
			try {
				Element options = document.createElement("Options");
				TableFactory factory = TableFactory.getInstance(config);
				Table table = factory.getTableCached(type, code, this.table);
				Content content = table.getContent();
				List rows = content.getRows();
				for (int index = 0; index < rows.size(); index++) {
					HashMap row = (HashMap) rows.get(index);
					String value = (String) row.get(codeColumn);
					String label = (String) row.get(textColumn);
					Element option = document.createElement("Option");
					option.setAttribute("Value", value);
					option.setAttribute("Label", label);
					options.appendChild(option);
				}
				return options;
			} catch (Exception exception) {
				throw new RulesException("Error loading table " + this.table + ": "
						+ exception.getMessage(), exception);
			}			
		}
		
	}

	protected FieldValue(FieldValue clonee) {
		super(clonee);
		indexable = clonee.indexable;
		hasOptions = clonee.hasOptions;
		ruleTable = clonee.ruleTable;
	}

	public FieldValue(Element definition) throws RulesException {
		super(definition);
		String query = definition.getAttribute("Query");
		// A missing Query attribute reads as empty under DOM, so indexing is on only for the exact
		// text "true".
		indexable = (query == null) || query.equals("true");

		// Parse out whether there are child options, or whether this is an "any" only field
		NodeList children = definition.getChildNodes();
		// Only direct children are inspected. Options and RuleTable may both appear, and each
		// later RuleTable replaces the one read before it.
		for (int index = 0; index < children.getLength(); index++) {
			Node child = children.item(index);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) child;
				String local = DOMUtilities.getLocalName(element);
				if (local.equals("Options")) {
					hasOptions = true;
				// Or the special rule table structure to load from a database table
				} else if (local.equals("RuleTable")) {
					ruleTable = new TableReference(name, element);
				}
			}
		}
	}

	/**
	 * Returns true if, and only if, the field has options. If there are no options for the field,
	 * then value selection can only be done in the "Any" mode.
	 */
	public boolean hasOptions() {
		return hasOptions;
	}

	/**
	 * Returns the rule table reference associated with the field. Null if there is none.
	 */
	public TableReference getRuleTable() {
		return ruleTable;
	}

	public Field clone(Field copyfrom) {
		return new FieldValue((FieldValue) copyfrom);
	}

	/**
	 * Null or empty input becomes Any; any other value is kept as the literal code.
	 */
	protected Object translate(String value) {
		return (value == null) || (value.length() == 0) ? new Any() : value;
	}

	public boolean indexable() {
		return indexable;
	}

	public Searcher getSearcher(xDistXMLForm request) {
		return new SearcherValue(request, this);
	}

	public Iterator query(String value) {
		// A null value is looked up as the empty string.
		value = value == null ? "" : value;
		return super.getValueIterator(value);
	}

	/**
	 * Stores the Value attribute of each Value child, in document order, under this field's name,
	 * and returns how many there were. With no children it stores an empty array and returns 0.
	 */
	public int getValue(Element element, Map map) {
		ArrayList list = new ArrayList();
		Element[] elements = DOMUtilities.getChildElements(element, "Value");
		for (int index = 0; index < elements.length; index++)
			list.add(elements[index].getAttribute("Value"));
		map.put(name, list.toArray(new String[list.size()]));
		return list.size();
	}
}
