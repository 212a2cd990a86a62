package com.melsania.debug;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.utils.DOMUtilities;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
	Central point of storage for Rules Debug messages, and central point of call from other threads for
	Rules Debug interface.
	
	Debug is enabled for a single cliSup identifier, user type and message name at a time, set through
	setDebugMessage() and checked with isDebugEnabled().
*/
public class RulesDebugCentral
{
	private static Logger cat = Logger.getLogger(RulesDebugCentral.class);
		
	//
	// each hash contains vectors indexed by cliSup identifier.  each vector is
	// limited to 10 messages in size
	//
	private static Hashtable clients = new Hashtable();
	/**
	 * Both tables are keyed by the cliSup identifier. Entries are filed here when userType is
	 * "Supplier", ignoring case.
	 */
	private static Hashtable suppliers = new Hashtable();

	//
	// server name and time span reported in the XML
	//
	private static ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
	/**
	 * Read once, when the class loads.
	 */
	private static String serverName = config.getServerName();
	private static Date startTime = new Date();
	private static Date endTime;

	//
	// debug currently enabled for selected cliSupId.
	// 
	private static String cliSupId = "";
	private static String userType = "";
	private static String messageName = "";

	//
	//	we have a synchronized collection and use methods synchronized on the class to simplify
	//	handling of multiple threads.
	//
	public static synchronized RulesDebugMessage addMessage(String cliSupId, String userType, String messageName)
	{
		cat.debug("RulesDebugCentral addMessage: " + cliSupId + " " + userType + " " + messageName);

		Vector list;
		// Any userType other than "Supplier", in any case, is filed as a client. A null userType
		// throws here.
		if (userType.equalsIgnoreCase("Supplier"))
		{
			list = (Vector)suppliers.get(cliSupId);
			if (list == null)
			{
				list = new Vector();
				suppliers.put(cliSupId, list);
			}
		}
		else
		{
			list = (Vector)clients.get(cliSupId);
			if (list == null)
			{
				list = new Vector();
				clients.put(cliSupId, list);
			}
		}

		// At 10 entries the oldest, at index 0, is dropped before adding. The list never grows
		// past 10.
		if (list.size() >= 10)
		{
			// recycle the oldest message
			list.removeElementAt(0);
		}

		RulesDebugMessage message = new RulesDebugMessage(messageName);
		list.add(message);

		return message;
	}

	public static synchronized void setDebugMessage(String cliSupId, String userType, String messageName)
	{
		RulesDebugCentral.cliSupId = cliSupId;
		RulesDebugCentral.userType = userType;
		RulesDebugCentral.messageName = messageName;
		cat.debug("setDebugMessage: " + cliSupId + " " + userType + " " + messageName);
	}

	public static synchronized boolean isDebugEnabled(String cliSupId, String userType, String messageName)
	{
		cat.debug("IsDebugEnabled: " + cliSupId + " " + userType + " " + messageName);
		
    	// The match is exact and case-sensitive for all three values, unlike the userType test in
    	// addMessage. A null argument throws here.
    	if (cliSupId.equals(RulesDebugCentral.cliSupId) &&
				userType.equals(RulesDebugCentral.userType) &&
				messageName.equals(RulesDebugCentral.messageName))
		{
			return true;
		}
		
		return false;
	}

	//
	// reset collections
	//
	public static synchronized void reset()
	{
		clients.clear();
		suppliers.clear();
		// The debug selection is left as it was. Only stored messages are cleared and the reported
		// time span restarts.
		startTime = new Date();
	}

	//
	// write our XML
	//
	public static synchronized Document getAsXML() throws Exception
	{
		// The reported span ends at the moment this method is called.
		endTime = new Date();

		//
		// build the root XML element
		//
		Document doc = DOMUtilities.newDocument();
		Element rulesDebug = doc.createElement("RulesDebug");
		rulesDebug.setAttribute("name", serverName);
		rulesDebug.setAttribute("start", startTime.toString());
		rulesDebug.setAttribute("end", endTime.toString());
		doc.appendChild(rulesDebug);

		// collect the clients, each with their vector of messages

		Enumeration e = clients.keys();
		while (e.hasMoreElements())
		{
			String key = (String)e.nextElement();

			Element client = doc.createElement("Client");
			client.setAttribute("name", key);
			rulesDebug.appendChild(client);

			Vector v = (Vector)clients.get(key);
			Enumeration messages = v.elements();
			while (messages.hasMoreElements())
			{
				RulesDebugMessage message = (RulesDebugMessage)messages.nextElement();
				client.appendChild(message.getAsXML(doc));
			}
		}

		// do the same for suppliers

		e = suppliers.keys();
		while (e.hasMoreElements())
		{
			String key = (String)e.nextElement();

			Element supplier = doc.createElement("Supplier");
			supplier.setAttribute("name", key);
			rulesDebug.appendChild(supplier);

			Vector v = (Vector)suppliers.get(key);
			Enumeration messages = v.elements();
			while (messages.hasMoreElements())
			{
				RulesDebugMessage message = (RulesDebugMessage)messages.nextElement();
				supplier.appendChild(message.getAsXML(doc));
			}
		}

		return (doc);
	}
}
