package com.melsania.rules;

import com.melsania.config.rules.XmlValue;

// represents a single xml value
public class XMLNodeValue {
	/**
	 * XMLBlock copies this into the name of the config XmlValue.
	 */
	public String description;
	public String name;
	public String xpath;
	public String type;
	
	public XmlValue configValue;
}
