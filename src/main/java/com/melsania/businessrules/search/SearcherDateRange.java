package com.melsania.businessrules.search;

import com.melsania.businessrules.RuleBean;
import com.melsania.businessrules.fields.FieldDateRange;
import com.melsania.configurator.xDistXMLForm;

import java.text.SimpleDateFormat;
import java.util.SimpleTimeZone;

/**
 * This searcher searches date range fields.  It allows the user to search one
 * date at a time, and returns all rules that match that date.
 */
public class SearcherDateRange extends SearcherBase {
	private long date;
	/**
	 * The constructor looks up the field name in the form and parses it into a
	 * date object.
	 */
	public SearcherDateRange(xDistXMLForm form, FieldDateRange field) {
		super(form, field);
		if (value == null || value.length() == 0) {
			// Zero stands for "no search date" and makes active() return false.
			date = 0;
		} else {
			date = parseTimestamp(value);
		}
	}
	/**
	 * This implementation of the Searcher method takes into account that the
	 * date field is active only if the date is a non-zero number.
	 */
	public boolean active() {
		return date != 0;
	}
	/**
	 * This method parses a date timestamp in the same format that the fields
	 * use and returns a long, which can be compared in the matches() method.
	 * 2003-02-05 is an example of the date stamp that is parsed here.
	 */
	protected long parseTimestamp(String date) {
		try {
			// Both the search date and the rule dates are parsed as GMT midnight, so comparisons
			// do not depend on the server's time zone.
			SimpleTimeZone zulu = new SimpleTimeZone(0, "GMT+0");
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			formatter.setTimeZone(zulu);
			return formatter.parse(date).getTime();
		} catch (Throwable e) {
			return 0;
		}
	}
	/**
	 * This searcher retrieves *two* properties from the rule due to the fact
	 * that this uses a date range field.  These date range fields each have two
	 * representions inside the rule objects.  After the two dates are retrieved,
	 * the search date is compared to each.  If any one of them contains the date,
	 * true is returned.
	 */
	public boolean matches(RuleBean rule) {
		String[] starts = rule.getValue(name + "_Start");
		String[] ends = rule.getValue(name + "_End");
		if (starts == null || ends == null) return false;
		// Start and end values are paired by index. Both ends are inclusive, so 2003-02-05 matches
		// a range from 2003-02-01 to 2003-02-05.
		for (int i=0; i<starts.length; i++) {
			long start = parseTimestamp(starts[i]);
			long end = parseTimestamp(ends[i]);
			if (date >= start && date <= end) return true;
		}
		return false;
	}
}
