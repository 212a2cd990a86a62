/*
 * Parses input as XML through DOMUtilities.parse and writes itself back as an empty XMLReader
 * element with no settings.
 */
package com.melsania.scheduler.reader;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.DOMUtilities;

import java.io.InputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLReader extends Reader {

	private static Logger cat = Logger.getLogger(XMLReader.class);
	private static boolean debug = cat.isDebugEnabled();

	XMLReader(Element config) {
		super(config);
	}

	public Document parse(InputStream input) throws SchedulerException {
		try {
			return DOMUtilities.parse(input);
		} catch(Throwable e) {
			throw new SchedulerException("Unable to parse input: "+e.getMessage(), e);
		}
	}

	public Element toXML(Document doc) {
		return doc.createElementNS("http://www.openjawtech.com/xDistributor", "XMLReader");
	}

}
