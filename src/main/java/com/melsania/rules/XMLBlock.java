/*
 * Groups several XMLNodeValue entries under one xpath, and mirrors each child added into the
 * config XmlBlock as a new XmlValue.
 */
package com.melsania.rules;

import com.melsania.config.rules.XmlBlock;
import com.melsania.config.rules.XmlValue;

import java.util.Vector;

// represents a block of XML, ie, xml which has more than one value within it
public class XMLBlock extends XMLNodeValue {
	public XmlBlock configBlock;
	public Vector xmlNodeValues;
	
	public XMLBlock(String description, String name, String xpath, XmlBlock configBlock) {
		this.xmlNodeValues = new Vector();
		this.description = description;
		this.name = name;
		this.xpath = xpath;
		this.configBlock = configBlock;
	}
	
	/**
	 * The XmlValue takes the child's description as its name, not the child's name field.
	 * configBlock must be non-null.
	 */
	public void addXMLNodeValue(XMLNodeValue nodeValue) {
		this.xmlNodeValues.addElement(nodeValue);
		
		XmlValue newXmlValue = new XmlValue();
		newXmlValue.setName(nodeValue.description);
		newXmlValue.setXpathExp(nodeValue.xpath);
		
		configBlock.addXmlValue(newXmlValue);
	}
}
