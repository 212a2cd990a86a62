/*
 * Holds the rules run inside one ruleset and renders them under a Ruleset element carrying its
 * name. Rules are created through addRule, so each rule object belongs to the ruleset that made
 * it.
 */
package com.melsania.debug;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RulesDebugRuleset
{
	private Vector rules;
	private String rulesetName;
	
	private static Logger cat = Logger.getLogger(RulesDebugRuleset.class);
	
	public RulesDebugRuleset(String rulesetName)
	{
		super();
		
		this.rules = new Vector();
		this.rulesetName = rulesetName;
	}
	
	/**
	 * Returns the new rule so the caller can record items into it.
	 */
	public synchronized RulesDebugRule addRule(String ruleName)
	{
		RulesDebugRule rule = new RulesDebugRule(ruleName);
		rules.add(rule);
		
		return rule;
	}
	
	/**
	 * Rules are rendered in the order they were added.
	 */
	public synchronized Element getAsXML(Document doc)
	{
		Element ruleset = doc.createElement("Ruleset");
		ruleset.setAttribute("name", rulesetName);
		
		Iterator i = rules.iterator();
		while (i.hasNext())
		{
			RulesDebugRule rule = (RulesDebugRule)i.next();
			ruleset.appendChild(rule.getAsXML(doc));
		}
		
		return (ruleset);
	}
}
