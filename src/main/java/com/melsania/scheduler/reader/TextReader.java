/*
 * Base for line-based readers. It decodes the input in the configured encoding and hands each line
 * to the subclass's parse(String). The resulting columns are built into a Rows document with one
 * Row of Column text nodes per line.
 */
package com.melsania.scheduler.reader;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.DOMUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public abstract class TextReader extends Reader {

	private static Logger cat = Logger.getLogger(XMLReader.class);
	private static boolean debug = cat.isDebugEnabled();
	
	private String encoding = null;

	protected TextReader(Element config) {
		super(config);
		// DOM getAttribute gives an empty string when the attribute is absent, hence the length
		// check before defaulting to utf-8.
		encoding = config.getAttribute("Encoding");
		if(encoding == null || encoding.length() == 0) {
			cat.debug("Character encoding not defined for text reader, assuming UTF-8");
			encoding = "utf-8";
		}
	}

	/**
	 * Empty lines, and lines for which the subclass returns null or no columns, add no Row. For
	 * example, "a,b" becomes a Row with Columns "a" and "b". Column values are cast to String, so
	 * subclasses must return Strings. The input stream is not closed here.
	 */
	public Document parse(InputStream input) throws SchedulerException {
		try {
			Document doc = DOMUtilities.newDocument();
			Element root = doc.createElement("Rows");
			doc.appendChild(root);
			InputStreamReader reader = new InputStreamReader(input, encoding);
			BufferedReader breader = new BufferedReader(reader);
			String line;
			while((line = breader.readLine()) != null) {
				if(line.length() == 0) {
					continue;
				}
				final ArrayList columns = parse(line);
				if(columns == null || columns.size() == 0) {
					continue;
				}
				final Element row = doc.createElement("Row");
				root.appendChild(row);
				for (int i = 0; i < columns.size(); i++) {
					Element col = doc.createElement("Column");
					row.appendChild(col);
					Text text = doc.createTextNode((String) columns.get(i));
					col.appendChild(text);
				}
			}
			return doc;			
		} catch (ParserConfigurationException e) {
			throw new SchedulerException("Error creating XML document: " + e.getMessage(), e);
		} catch (IOException e) {
			throw new SchedulerException("Error reading input stream: "+e.getMessage(), e);
		}
	}

	public abstract ArrayList parse(String line) throws SchedulerException;

	protected abstract String getElementName();
	
	public Element toXML(Document doc) {
		// The element name comes from the subclass. Encoding records the resolved value, utf-8
		// when none was configured, so a reader rebuilt from this element decodes the same way.
		Element element = doc.createElementNS("http://www.openjawtech.com/xDistributor", getElementName());
		element.setAttribute("Encoding", encoding);
		return element;
	}
	
}
