/*
 * Collects the rulesets run under one context type and renders them as a Context element whose
 * children are each ruleset's own XML, in the order the rulesets were added.
 */
package com.melsania.debug;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RulesDebugContext 
{
	private Vector rulesets;
	private String contextType;
	
	private static Logger cat = Logger.getLogger(RulesDebugContext.class);
	
	public RulesDebugContext(String contextType)
	{
		super();
		
		this.rulesets = new Vector();
		this.contextType = contextType;
	}
	
	/**
	 * Creates and appends a new ruleset, then returns it so the caller can add rules to it; this
	 * and getAsXML lock the same object, so a render does not interleave with an add.
	 */
	public synchronized RulesDebugRuleset addRuleset(String rulesetName)
	{
		RulesDebugRuleset ruleset = new RulesDebugRuleset(rulesetName);
		rulesets.add(ruleset);
		
		return ruleset;
	}
	
	/**
	 * The contextType given to the constructor becomes the type attribute.
	 */
	public synchronized Element getAsXML(Document doc)
	{
		Element context = doc.createElement("Context");
		context.setAttribute("type", contextType);
		
		Iterator i = rulesets.iterator();
		while (i.hasNext())
		{
			RulesDebugRuleset ruleset = (RulesDebugRuleset)i.next();
			context.appendChild(ruleset.getAsXML(doc));
		}
		
		return (context);
	}
}
