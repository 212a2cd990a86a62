package com.melsania.businessrules.fields;

import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.runtime.CompiledBusinessRule;
import com.melsania.businessrules.search.Searcher;
import com.melsania.businessrules.search.SearcherLocation;
import com.melsania.configurator.xDistXMLForm;
import com.melsania.utils.DOMUtilities;
import com.openjawx.xLocation.connectors.utils.XDistLocationUtilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Location field. Queries also match rules on the parent locations of the input,
 * weighted by their distance from it.
 */
public class FieldLocation extends FieldBase {

	private static final Logger cat = Logger.getLogger(FieldLocation.class);
	private static final boolean debug = cat.isDebugEnabled();

	private boolean indexable = false;

	protected FieldLocation(FieldLocation clonee) {
		super(clonee);
		indexable = clonee.indexable;
	}

	public FieldLocation(Element config) throws RulesException {
		super(config);
		String query = config.getAttribute("Query");
		// Indexing stays on unless Query is exactly "false". A missing attribute reads as empty
		// under DOM, so it also leaves indexing on.
		indexable = (query == null) || !query.equals("false");
	}

	public boolean exclusive() {
		return false;
	}

	public Field clone(Field copyfrom) {
		return new FieldLocation((FieldLocation) copyfrom);
	}

	public boolean indexable() {
		return indexable;
	}

	public int getWeightSize() {
		return 4;
	}

	protected Object translate(String value) {
		return (value == null) || (value.length() == 0) ? new Any() : value;
	}

	/**
	 * Can look up based on parent hierarchy of location codes...
	 */
	public Iterator query(String location) {
		// Null or empty input matches no rules at all, rather than every rule.
		if ((location == null) || (location.length() == 0))
			return new EmptyIterator();

		HashSet result = new HashSet();
		// The visited set stops the walk from looping on cycles in the location tree. It also
		// keeps an ancestor shared by several parents from being walked twice.
		query(location, result, 0, new HashSet());
		// Results are gathered in a set, so the iterator order is not defined.
		return result.iterator();
	}

	/**
	 * Recursively inspects the location tree above the input.
	 */
	private void query(String location, HashSet container, int dist, HashSet visited) {
		// All results at this level apply.
		ArrayList matches = (ArrayList) values.get(location);
		if (matches != null) {
			// Weight the results at this level,
			int weight = 15 - dist;
			// Weight drops by one per level. The input itself gives 15 and a grandparent gives 13;
			// anything 15 or more levels up gives 0.
			if (weight < 0)
				weight = 0;
			for (int index = 0; index < matches.size(); index++) {
				CompiledBusinessRule result = (CompiledBusinessRule) matches.get(index);
				// The weight is stored on the shared rule object. A rule reached again by a later
				// path keeps the weight from its first visit.
				if (container.add(result))
					result.setWeight(weight);
			}
		}
		// Find the parents of the location...
		Set locations = XDistLocationUtilities.getParentLocationIds(location);
		// Iterate upwards.
		for (Iterator iterator = locations.iterator(); iterator.hasNext();) {
			// Locations are part of links in the tree, so they should not be
			// looped on
			String parent = (String) iterator.next();
			// The walk is depth-first. A shared ancestor gets the distance of the first path that
			// reaches it, which may not be the shortest path.
			if (visited.add(parent))
				// Look at this parent record, as it has not been inspected.
				query(parent, container, dist + 1, visited);
		}
	}

	public Searcher getSearcher(xDistXMLForm request) {
		return new SearcherLocation(request, this);
	}

	public int getValue(Element element, Map map) {
		ArrayList list = new ArrayList();
		Element[] elements = DOMUtilities.getChildElements(element, "Value");
		for (int index = 0; index < elements.length; index++)
			list.add(elements[index].getAttribute("Value"));
		map.put(name, list.toArray(new String[list.size()]));
		return list.size();
	}

}
