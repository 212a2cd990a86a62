/*
 * Records what one rule did as an ordered list of items: values located by an XPath, values that
 * also carry a name, and free text. The three private item classes share the RuleItem interface,
 * so getAsXML loops over them in insertion order without checking which kind each one is.
 */
package com.melsania.debug;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class RulesDebugRule
{
	private String ruleName;
	private Vector ruleMessages;
	
	private static Logger cat = Logger.getLogger(RulesDebugRule.class);
	
	public RulesDebugRule(String ruleName)
	{
		super();
		
		this.ruleName = ruleName;
		this.ruleMessages = new Vector();
	}
	
	/**
	 * Adds an unnamed value item; the four-argument form below adds the same plus a name, and both
	 * mix in order with text items.
	 */
	public synchronized void addItem(String type, String xpath, String value)
	{
		ruleMessages.add(new RuleItemValue(type, xpath, value));
	}

	public synchronized void addItem(String type, String name, String xpath, String value)
	{
		ruleMessages.add(new NamedRuleItemValue(type, name, xpath, value));
	}
	
	public synchronized void addText(String text)
	{
		ruleMessages.add(new RuleItemText(text));
	}

	public synchronized Element getAsXML(Document doc)
	{
		Element rule = doc.createElement("Rule");
		rule.setAttribute("name", ruleName);
		
		Iterator i = ruleMessages.iterator();
		while (i.hasNext())
		{
			RuleItem item = (RuleItem)i.next();
			rule.appendChild(item.getAsXML(doc));
		}
		
		return (rule);
	}
	
	private class RuleItemValue implements RuleItem
	{
		private String type;
		private String xpath;
		private String value;
		
		public RuleItemValue(String type, String xpath, String value)
		{
			super();
			this.type = type;
			this.xpath = xpath;
			this.value = value;
		}
		
		/**
		 * A null type, xpath or value is left out rather than written as empty, so a null value
		 * gives an empty Value element; a non-null value is written twice, as the value attribute
		 * and as text content.
		 */
		public Element getAsXML(Document doc)
		{
			Element value = doc.createElement("Value");
			
			if (type != null)
				value.setAttribute("type", type);
			
			if (xpath != null)
				value.setAttribute("xpath", xpath);
			
			if (this.value != null)
			{
				value.setAttribute("value", this.value);
				value.appendChild(doc.createTextNode(this.value));
			}
			
			return (value);
		}
	}

	private class NamedRuleItemValue extends RuleItemValue
	{
     		private String name;
     		
     		public NamedRuleItemValue(String type, String name, String xpath, String value)
     		{
     			super(type, xpath, value);
     			this.name = name;
     		}

     		/**
     		 * Builds the base Value element first, then adds the name attribute only when it is
     		 * non-null.
     		 */
     		public Element getAsXML(Document doc)
     		{
     			Element value = super.getAsXML(doc);
     			
     			if (name != null)
     				value.setAttribute("name", name);
     			
     			return (value);
     		}
	}
	
	private class RuleItemText implements RuleItem
	{
		private String text;
		
		public RuleItemText(String text)
		{
			super();
			this.text = text;
		}
		
		/**
		 * A null text still produces an empty Text element, so the item is never dropped from the
		 * output.
		 */
		public Element getAsXML(Document doc)
		{
			Element text = doc.createElement("Text");
			
			if (this.text != null)
			{
				Text value = doc.createTextNode(this.text);
				text.appendChild(value);
			}
			
			return (text);
		}
	}
	
	/**
	 * Common shape that lets RulesDebugRule hold value and text items in one list.
	 */
	private interface RuleItem
	{
		public Element getAsXML(Document doc);
	}
}
