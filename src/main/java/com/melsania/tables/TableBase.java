package com.melsania.tables;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.tables.index.Index;
import com.melsania.utils.DOMUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class TableBase implements Table {

	private static final Logger cat = Logger.getLogger(TableBase.class);
	private static final boolean debug = cat.isDebugEnabled();

	// fields
	private ConfigBeanBase config;
	private String type;
	private String code;
	private String name;
	protected String username;
	protected String address;
	protected MetaDataBase metadata;
	protected ContentBase content;
	protected Workspace workspace;

	/**
	 * Constructs a new table.
	 * @param config Configurator bean.
	 * @param type Table type.
	 * @param code Table code.
	 * @param name Table name.
	 */
	public TableBase(ConfigBeanBase config, String type, String code, String name) {
		this.config = config;
		this.type = type;
		this.code = code;
		// Only the constructor lowercases; setName stores the name as given.
		this.name = name.toLowerCase();
	}

	/**
	 * Throws <code>TableException</code> if the table is locked.
	 * @throws TableException
	 */
	public void checkLocked() throws TableException {
		if (locked()) {
			Date date = new Date(getLastModified());
			// Formats the lock time in UTC; "SSSS" pads milliseconds to four digits, e.g. ".0045".
			SimpleTimeZone zulu = new SimpleTimeZone(0, "GMT+0");
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSS Z");
			formatter.setTimeZone(zulu);
			String timestamp = formatter.format(date);
			throw new TableException("Table " + getName() + " was locked by user " + getUsername() + " at " + timestamp);
		}
	}

	/**
	 * Returns the configurator bean.
	 * @return Configurator bean.
	 */
	protected ConfigBeanBase getConfigBean() {
		return this.config;
	}

	/**
	 * Initialises internal data structures.
	 */
	protected void init() {
		this.metadata.init();
	}

	/**
	 * Gets the workspace associated with this table.
	 * @return Associated workspace.
	 */
	public Workspace getWorkspace() {
		// Created on first use and reused after that.
		if (this.workspace == null) {
			this.workspace = new Workspace(this);
		}
		return this.workspace;
	}

	/**
	 * Gets the table owner.
	 * @return Table owner.
	 */
	public String getUsername() {
		return this.username;
	}

	/**
	 * Gets the table owner network address.
	 * @return Table owner network address.
	 */
	public String getAddress() {
		return this.address;
	}

	/**
	 * Sets the table name.
	 * @param newName Table name.
	 */
	protected void setName(String newName) {
		this.name = newName;
	}

	/**
	 * Gets the table name.
	 * @return Table name.
	 */
	public String getName() {
		return this.name;
	}

	// row names

	/**
	 * Gets the row names, correlating to the distinct values of the name column.
	 * @return Row names.
	 */
	public String[] getRowNames() {
		// The first column whose use is "name" supplies the names; with no such column the result
		// is an empty array.
		for (int i = 0; i < metadata.columns.length; i++) {
			Column col = metadata.columns[i];
			String use = col.getUse();
			if (use != null && use.equals("name")) {
				return col.getIndex().getUniqueValues();
			}
		}
		return new String[0];
	}

	/**
	 * Returns the name column.
	 * @return Name column.
	 */
	public String getRowNameColumn() {
		return getMetaData().getRowNameColumn();
	}

	/**
	 * Gets the row names document, correlating to the distinct values of the name column.
	 * @return XML document.
	 * @throws javax.xml.parsers.ParserConfigurationException
	 * @see #getRowNames()
	 */
	public Document getRowNameDocument() throws ParserConfigurationException {
		Document doc = DOMUtilities.newDocument();
		Element root = doc.createElementNS(NAMESPACE, "RuleTableNames");
		root.setAttribute("Name", this.name);
		doc.appendChild(root);
		// add nodes for names
		String[] names = getRowNames();
		for (int i = 0; i < names.length; i++) {
			Element rule = doc.createElementNS(NAMESPACE, "Rule");
			rule.setAttribute("Name", names[i]);
			root.appendChild(rule);
		}
		return doc;
	}

	// queries

	/**
	 * Gets the table type.
	 * @return Table type.
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * Gets the table code.
	 * @return Table code.
	 */
	public String getCode() {
		return this.code;
	}

	/**
	 * Gets meta data associated with this table.
	 * @return Meta data.
	 */
	public MetaData getMetaData() {
		return this.metadata;
	}

	/**
	 * Gets content associated with this table.
	 * @return Content.
	 */
	public Content getContent() {
		return this.content;
	}

	/**
	 * Preprocesses a query.
	 * @param query Query.
	 * @return <code>true</code> if any rows matched, otherwise <code>false</code>.
	 */
	public boolean preprocess(Query query) {
		if (query == null) {
			return false;
		}
		List names = query.getColumns();
		List values = query.getValues();
		// Size 0 makes the match start from the first column, so the stored result covers every
		// column in the query.
		IdentityHashMap result = getMatchingRowsWeight(names, values, null, 0);
		if (result != null && result.size() > 0) {
			query.setPrequeryResult(result);
			return true;
		}
		return false;
	}

	/**
	 * Executes a query.
	 * @param query Query.
	 * @param useWeight Use weighting.
	 * @return List of matching query results.
	 */
	public List execute(Query query, boolean useWeight) {
		if (query == null) {
			return null;
		}
		List names = query.getColumns();
		List values = query.getValues();
		IdentityHashMap prequeryResult = query.getPrequeryResult();
		int prequerySize = query.getPrequerySize();
		if (!useWeight) {
			IdentityHashMap matches = getMatchingRows(names, values, prequeryResult, prequerySize);
			return new ArrayList(matches.keySet());
		} else {
			// perform ordered query
			IdentityHashMap matches = getMatchingRowsWeight(names, values, prequeryResult, prequerySize);
			int size = matches.size();
			// sort rows by descending weight
			ArrayList rows = new ArrayList(matches.keySet());
			// keySet and values of the same unchanged IdentityHashMap iterate in the same order,
			// so rows.get(k) and weights[k] belong together.
			Weight[] weights = (Weight[]) matches.values().toArray(new Weight[size]);
			// Selection sort into descending weight. Rows of equal weight keep no fixed order.
			for (int i = 0; i < size - 1; i++) {
				for (int j = i + 1; j < size; j++) {
					if (weights[j].getWeight() > weights[i].getWeight()) {
						// swap
						Weight sweight = weights[j];
						Object srow = rows.get(j);
						weights[j] = weights[i];
						rows.set(j, rows.get(i));
						weights[i] = sweight;
						rows.set(i, srow);
					}
				}
			} // end for
			return rows;
		}
	}

	/**
	 * Executes a query.
	 * @param query Query.
	 * @return Best matching query result.
	 */
	public Map execute(Query query) {
		if (query == null) {
			return null;
		}
		List names = query.getColumns();
		List values =  query.getValues();
		IdentityHashMap prequeryResult = query.getPrequeryResult();
		int prequerySize = query.getPrequerySize();
		IdentityHashMap matches = getMatchingRowsWeight(names, values, prequeryResult, prequerySize);
		// get greatest weight matching rows
		Map best = null;
		// Starting below zero lets a row of weight 0 still be chosen. On equal weights the first
		// row met in iteration order wins.
		long highest = -1;
		Iterator i = matches.values().iterator();
		Iterator j = matches.keySet().iterator();
		while (i.hasNext()) {
			Map match = (Map) j.next();
			long weight = ((Weight) i.next()).getWeight();
			if (weight > highest) {
				highest = weight;
				best = match;
			}
		}
		return best;
	}

	/**
	 * Filters rows column by column, giving each survivor a weight that packs one score per
	 * column. values must hold at least as many entries as names. The first prequerySize columns
	 * are taken as already applied to prequery.
	 */
	private IdentityHashMap getMatchingRowsWeight(List names, List values, IdentityHashMap prequery, int prequerySize) {
		// check parameter lists
		if (names == null || names.size() == 0) {
			return new IdentityHashMap();
		}
		int start;
		IdentityHashMap matches;
		if (prequerySize == 0) {
			// perform first loop processing
			start = 1;
			matches = new IdentityHashMap();
			// get exact, inverse and default matching values
			String name = (String) names.get(0);
			// No index for the first column means no row can match.
			Index index = metadata.getIndex(name);
			if (index == null) {
				return matches;
			}
			String value = (String) values.get(0);
			Iterator matching = index.query(value);
			while (matching.hasNext()) {
				RowHashMap row = (RowHashMap) matching.next();
				// A row found by more than one iterator keeps the weight of the last put: default
				// overrides inverse, which overrides exact.
				matches.put(row, new Weight(row.getWeight(Weight.EXACT)));
			}
			Iterator nots = index.getNegative(value);
			while (nots.hasNext()) {
				RowHashMap row = (RowHashMap) nots.next();
				matches.put(row, new Weight(row.getWeight(Weight.INVERSE)));
			}
			Iterator defaults = index.getDefaults();
			while (defaults.hasNext()) {
				RowHashMap row = (RowHashMap) defaults.next();
				matches.put(row, new Weight(row.getWeight(Weight.DEFAULT)));
			}
			if (debug) cat.debug("Initial result set after " + name + "=" + value + " is " + toString(matches));
		} else {
			// use previous results
			start = prequerySize;
			matches = prequery;
		}
		// eliminate candidate matches
		for (int i = start; i < names.size(); i++) {
			String name = (String) names.get(i);
			String value = (String) values.get(i);
			Index index = metadata.getIndex(name);
			if (index == null) {
				// One unindexed later column empties the whole result.
				return new IdentityHashMap(0);
			}
			// apply weighting to matching values
			IdentityHashMap exact = new IdentityHashMap(matches.size());
			Iterator matching = index.query(value);
			while (matching.hasNext()) {
				RowHashMap row = (RowHashMap) matching.next();
				// read for every row, so no location weight stays behind on a row out of the running
				int rowWeight = row.getWeight(Weight.EXACT);
				Weight weight = (Weight) matches.get(row);
				if (weight != null) {
					exact.put(row, weight.next(rowWeight, index.getWeightSize()));
				}
			}
			// apply weighting to not logic
			Iterator nots = index.getNegative(value);
			while (nots.hasNext()) {
				RowHashMap row = (RowHashMap) nots.next();
				Weight weight = (Weight) matches.get(row);
				if (weight != null) {
					exact.put(row, weight.next(row.getWeight(Weight.INVERSE), index.getWeightSize()));
				}
			}
			// apply weighting to defaults
			Iterator defaults = index.getDefaults();
			while (defaults.hasNext()) {
				RowHashMap row = (RowHashMap) defaults.next();
				Weight weight = (Weight) matches.get(row);
				if (weight != null) {
					exact.put(row, weight.next(row.getWeight(Weight.DEFAULT), index.getWeightSize()));
				}
			}
			matches = exact;
			if (debug) cat.debug("Reduced result set after " + name + "=" + value + " is " + toString(matches));
		}
		return matches;
	}

	/**
	 * Same column-by-column filtering as getMatchingRowsWeight, without weights; each row maps to
	 * itself.
	 */
	private IdentityHashMap/*<Row,Object>*/ getMatchingRows(List names, List values, IdentityHashMap prequery, int prequerySize) {
		// check parameter lists
		if (names == null || names.size() == 0) {
			return new IdentityHashMap/*<Row,Object>*/();
		}
		int start;
		IdentityHashMap/*<Row,Object>*/ matches;
		if (prequerySize == 0) {
			// perform first loop processing
			start = 1;
			matches = new IdentityHashMap/*<Row,Object>*/();
			// get exact, inverse and default matching values
			String name = (String) names.get(0);
			Index index = metadata.getIndex(name);
			if (index == null) {
				return matches;
			}
			String value = (String) values.get(0);
			Iterator matching = index.query(value);
			while (matching.hasNext()) {
				RowHashMap row = (RowHashMap) matching.next();
				// the location weight is not used here, but must not stay behind on the row
				row.getWeight(Weight.EXACT);
				matches.put(row, row);
			}
			Iterator nots = index.getNegative(value);
			while (nots.hasNext()) {
				Object row = nots.next();
				matches.put(row, row);
			}
			Iterator defaults = index.getDefaults();
			while (defaults.hasNext()) {
				Object row = defaults.next();
				matches.put(row, row);
			}
			if (debug) cat.debug("Initial result set after " + name + "=" + value + " is " + toString(matches));
		} else {
			// use previous results
			start = prequerySize;
			matches = prequery;
		}
		// eliminate candidate matches
		for (int i = start; i < names.size(); i++) {
			String name = (String) names.get(i);
			String value = (String) values.get(i);
			Index index = metadata.getIndex(name);
			if (index == null) {
				return new IdentityHashMap/*<Row,Object>*/(0);
			}
			IdentityHashMap/*<Row,Object>*/ exact = new IdentityHashMap/*<Row,Object>*/(matches.size());
			Iterator matching = index.query(value);
			while (matching.hasNext()) {
				RowHashMap row = (RowHashMap) matching.next();
				row.getWeight(Weight.EXACT);
				// test existing result set
				if (matches.containsKey(row)) {
					exact.put(row, row);
				}
			}
			// "not" logic
			Iterator nots = index.getNegative(value);
			while (nots.hasNext()) {
				Object row = nots.next();
				// test existing result set
				if (matches.containsKey(row)) {
					exact.put(row, row);
				}
			}
			// wildcard defaults
			Iterator defaults = index.getDefaults();
			while (defaults.hasNext()) {
				Object row = defaults.next();
				// test existing result set
				if (matches.containsKey(row)) {
					exact.put(row, row);
				}
			}
			matches = exact;
			if (debug) cat.debug("Reduced result set after " + name + "=" + value + " is " + toString(matches));
		}
		return matches;
	}

	/**
	 * Only Weight values are printed; rows mapped to themselves show just the row.
	 */
	private String toString(IdentityHashMap/*<Row,Weight>*/ map) {
		StringBuffer buf = new StringBuffer();
		buf.append("[ ");
		Iterator rows = map.keySet().iterator();
		while (rows.hasNext()) {
			Object row = rows.next();
			buf.append(row.toString());
			Object value = map.get(row);
			if (value instanceof Weight) {
				buf.append('=');
				buf.append(value.toString());
			}
			if (rows.hasNext()) {
				buf.append(" | ");
			}
		}
		buf.append(" ]");
		return buf.toString();
	}

	// Weight

	public class Weight {

		public static final int EXACT = 2;
		public static final int INVERSE = 1;
		public static final int DEFAULT = 0;
		private long weight;
		public Weight(int value) {
			this.weight = value;
		}
		public long getWeight() {
			return this.weight;
		}
		/**
		 * Returns a new Weight with the earlier scores shifted left by n bits and this column's
		 * score added, so earlier columns dominate; this one, which a prequery result may hold,
		 * is left as it is. Example: Weight(2).next(1, 2) gives (2 << 2) + 1 = 9. Bits shifted
		 * past 64 are lost.
		 */
		public Weight next(int value, int n) {
			Weight next = new Weight(value);
			next.weight += weight << n;
			return next;
		}
		public String toString() {
			return "Weight[" + this.weight + "]";
		}

	}

	// Document conversion

	public Document toDocument() {
		// Any failure, including a null element from toElement, is logged and yields null.
		try {
			Document doc = DOMUtilities.newDocument();
			Element root = toElement(doc);
			doc.appendChild(root);
			return doc;
		} catch (Throwable e) {
			cat.error("Unable to create document from table: " + e.getMessage());
			if (debug) {
				cat.debug(e.getMessage(), e);
			}
			return null;
		}
	}

	public Element toElement(Document doc) {
		try {
			Element root = doc.createElementNS(NAMESPACE, "RuleTable");
			root.setAttribute("Type", this.type);
			root.setAttribute("Code", this.code);
			root.setAttribute("Name", this.name);
			root.setAttribute("Username", this.username);
			root.setAttribute("Address", this.address);
			root.setAttribute("Timestamp", TableFactory.serialiseTimestamp(getLastModified()));
			// The Locked attribute is written only when locked, never as "false".
			if (locked()) {
				root.setAttribute("Locked", "true");
			}
			// metadata
			Element metadata = this.metadata.toElement(root);
			root.appendChild(metadata);
			// add content
			if (this.content != null) {
				Element content = this.content.toElement(root);
				root.appendChild(content);
			}
			return root;
		} catch (Throwable e) {
			cat.error("Unable to create document from table: " + e.getMessage());
			if (debug) {
				cat.debug(e.getMessage(), e);
			}
			return null;
		}
	}

	// commit

	public abstract void commit() throws TableException;

}
