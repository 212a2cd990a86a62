/*
 * Parses HTML input into a DOM document with the NekoHTML parser, with namespace processing turned
 * off. It writes itself back as an empty HTMLReader element with no settings.
 */
package com.melsania.scheduler.reader;

import com.melsania.scheduler.SchedulerException;

import java.io.InputStream;

import org.apache.log4j.Logger;
import org.cyberneko.html.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class HTMLReader extends Reader {

	private static Logger cat = Logger.getLogger(HTMLReader.class);
	private static boolean debug = cat.isDebugEnabled();

	HTMLReader(Element config) {
		super(config);
	}
	
	public Document parse(InputStream input) throws SchedulerException {
		try {
			DOMParser parser = new DOMParser();
			parser.setFeature("http://xml.org/sax/features/namespaces", false);
			parser.parse(new InputSource(input));
			return parser.getDocument();
		} catch(Exception e) {
			throw new SchedulerException("Unable to parse HTML input: "+e.getMessage(), e);
		}
	}


	public Element toXML(Document doc) {
		return doc.createElementNS("http://www.openjawtech.com/xDistributor", "HTMLReader");
	}
	
	
}
