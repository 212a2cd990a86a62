package com.melsania.businessrules.fields;

import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.search.Searcher;
import com.melsania.businessrules.search.SearcherDateRange;
import com.melsania.configurator.xDistXMLForm;
import com.melsania.utils.DOMUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Date-range field. The definition gives three fields: the range itself, which
 * the editor shows and searches, and its two ends &lt;Name&gt;_Start and
 * &lt;Name&gt;_End, by which the rules are indexed. A rule's ranges are the
 * &lt;Value Start="yyyy-MM-dd" End="yyyy-MM-dd"/&gt; children of its field element.
 * A message date finds the rules whose start is on or before it (_Start) and
 * those whose end is on or after it (_End); an empty start or end matches any date.
 */
public class FieldDateRange extends FieldBase {

	private String suffix;

	protected FieldDateRange(FieldDateRange clonee) {
		super(clonee);
		suffix = clonee.suffix;
	}

	/**
	 * @param suffix "" for the range, "_Start" or "_End" for one of its ends.
	 */
	public FieldDateRange(Element definition, String suffix) throws RulesException {
		super(definition);
		this.suffix = suffix;
		name = name + suffix;
	}

	public Field clone(Field copyfrom) {
		return new FieldDateRange((FieldDateRange) copyfrom);
	}

	public boolean indexable() {
		return suffix.length() > 0;
	}

	/**
	 * Dates compare by their yyyy-MM-dd part, so a time after the date is ignored.
	 */
	protected Object translate(String value) {
		if ((value == null) || (value.length() == 0))
			return new Any();
		return value.length() > 10 ? value.substring(0, 10) : value;
	}

	public Iterator query(String date) {
		Object value = translate(date);
		if (value instanceof Any)
			return new EmptyIterator();
		boolean start = suffix.equals("_Start");
		LinkedHashSet result = new LinkedHashSet();
		Iterator keys = values.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			int cmp = key.compareTo((String) value);
			if (start ? cmp <= 0 : cmp >= 0)
				result.addAll((ArrayList) values.get(key));
		}
		return result.iterator();
	}

	public Searcher getSearcher(xDistXMLForm request) {
		return new SearcherDateRange(request, this);
	}

	/**
	 * Puts the starts under &lt;Name&gt;_Start, the ends under &lt;Name&gt;_End and
	 * "start/end" under &lt;Name&gt;, one entry per range.
	 */
	public int getValue(Element element, Map map) {
		Element[] ranges = DOMUtilities.getChildElements(element, "Value");
		String[] starts = new String[ranges.length];
		String[] ends = new String[ranges.length];
		String[] both = new String[ranges.length];
		for (int i = 0; i < ranges.length; i++) {
			starts[i] = ranges[i].getAttribute("Start");
			ends[i] = ranges[i].getAttribute("End");
			both[i] = starts[i] + "/" + ends[i];
		}
		map.put(name + "_Start", starts);
		map.put(name + "_End", ends);
		map.put(name, both);
		return ranges.length;
	}
}
