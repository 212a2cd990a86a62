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
		StringTokenizer  tokens = new StringTokenizer(line , ",");
		while(tokens.hasMoreTokens()) {
			list.add(tokens.nextToken());
		}
		return list;
	}

	protected String getElementName() {
		return "CSVReader";
	}
	
}
