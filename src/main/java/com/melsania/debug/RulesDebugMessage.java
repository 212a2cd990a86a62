/*
 * Holds the debug trace of one message as a list of contexts, each of which holds rulesets and
 * then rules. getAsXML walks that tree depth first, so one call on a message yields its whole
 * nested Message, Context, Ruleset and Rule structure.
 */
package com.melsania.debug;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RulesDebugMessage
{
	private static Logger cat = Logger.getLogger(RulesDebugMessage.class);

	private String messageName;
	private Vector contexts;

	public RulesDebugMessage(String messageName)
	{
		super();
		this.messageName = messageName;
		this.contexts = new Vector();
		cat.debug("RulesDebugMessage constructor: " + messageName);
	}

	/**
	 * Returns the created context for the caller to fill; contexts appear in the XML in the order
	 * they were added.
	 */
	public synchronized RulesDebugContext addContext(String contextType)
	{
		RulesDebugContext context = new RulesDebugContext(contextType);
		contexts.add(context);

		cat.debug("RulesDebugMessage addContext: " + contextType);	

		return context;
	}

	/**
	 * The type attribute carries the message name given to the constructor.
	 */
	public synchronized Element getAsXML(Document doc)
	{
		Element message = doc.createElement("Message");
		message.setAttribute("type", messageName);

		Iterator i = contexts.iterator();
		while (i.hasNext())
		{
			RulesDebugContext context = (RulesDebugContext)i.next();
			message.appendChild(context.getAsXML(doc));
		}

		return (message);
	}
}
