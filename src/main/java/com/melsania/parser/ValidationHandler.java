/*
 * SAX handler for schema validation that stops at the first recoverable error by rethrowing it. It
 * also resolves referenced schemas by file name inside one fixed directory.
 */
package com.melsania.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ValidationHandler 
	extends DefaultHandler {
	
	private static Logger log = Logger.getLogger(ValidationHandler.class);
	private String xsdPath;
	
	public ValidationHandler(String path) {
		this.xsdPath = path;
	}
	
	public void error(SAXParseException e) throws SAXException {
		// Rethrowing turns each validity error into a failure of the whole parse.
		throw e;
	}
	
	public InputSource resolveEntity(String publicId, String systemId) {
		InputSource is = null;
	
		if (systemId != null) {
			String fileName = systemId;
			int index = systemId.lastIndexOf("/");
			if (index != -1) {
				// The leading slash is kept, so "a/b/c.xsd" gives "/c.xsd", which is appended
				// straight onto xsdPath.
				fileName = systemId.substring(index, systemId.length());
			}
			log.debug("Schema filename: " + fileName);
			File file = new File(this.xsdPath + fileName);
			try {
				is = new InputSource(new FileInputStream(file));		
				is.setSystemId(systemId);

			} catch (FileNotFoundException e) {
				// The null return lets the parser fall back to its default resolution of the
				// system id.
				log.warn("Schema file not found: " + file);
			}
		}
		return is;
	}
}
