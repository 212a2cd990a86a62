/*
 * Base for readers that turn an input stream into a DOM document. fromXML picks the subclass from
 * the local name of a configuration element, and toXML writes a reader back as such an element.
 */
package com.melsania.scheduler.reader;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.DOMUtilities;

import java.io.InputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class Reader {

	private static Logger cat = Logger.getLogger(Reader.class);
	private static boolean debug = cat.isDebugEnabled();

	protected Reader(Element config) {		
	}

	public abstract Document parse(InputStream input) throws SchedulerException;

	public abstract Element toXML(Document doc);
	
	/**
	 * Returns null when the local name is null or unrecognised, e.g. "JSONReader", so callers must
	 * check the result.
	 */
	public static Reader fromXML(Element config) {
		final String local = DOMUtilities.getLocalName(config);
		if(local == null) {
			return null;
		}
		if(local.equals("XMLReader")) {
			return new XMLReader(config);
		}
		if(local.equals("CSVReader")) {
			return new CSVReader(config);
		}
		if(local.equals("HTMLReader")) {
			return new HTMLReader(config);
		}
		return null;
	}

}
