/*
 * Splits each line at every comma into columns for TextReader's row building, with no quote
 * handling.
 */
package com.melsania.scheduler.reader;

import com.melsania.scheduler.SchedulerException;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

public class CSVReader extends TextReader {

	CSVReader(Element config) {
		super(config);
	}

	public ArrayList parse(String line) throws SchedulerException {
		ArrayList list = new ArrayList();
		// The -1 limit keeps trailing empty fields, e.g. "a,,b," gives "a", "", "b", "".
		String[]  tokens = line.split(",", -1);
		for(int i = 0; i < tokens.length; i++) {
			list.add(tokens[i]);
		}
		return list;
	}

	protected String getElementName() {
		return "CSVReader";
	}
	
}
