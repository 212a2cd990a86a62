/*
 * Sets up an XMLValuesBean from an aggregation rule. initialise makes the aggregation active,
 * builds one message configuration per message keyed by message name, and makes the first message
 * active. setXSDPath must be called before initialise, because each configuration receives xsdPath
 * when it is built.
 */
package com.melsania.rules;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class AggregationValuesBean extends XMLValuesBean {
	
	// Log4J Logger
	private static Logger cat = Logger.getLogger(XMLValuesBean.class);
	
	private com.melsania.config.rules.Aggregation activeAggregation = null;
	
	public AggregationValuesBean() {
		super();
		// Each bean gets its own table; messages that share a name overwrite the earlier entry.
		xmlMessages = new Hashtable();
	}

	public com.melsania.config.rules.Aggregation getActiveAggregation()
	{
		return activeAggregation;
	}

	public void initialise(com.melsania.config.rules.Aggregation aggregation) {
		
		cat.debug("Initialising [" + aggregation.getName() + "]");
		activeAggregation = aggregation;
		activeName = aggregation.getName();
		
		String reqTag = aggregation.getRequestTag(); 
		String resTag = aggregation.getResponseTag(); 
		
		for (int x=0; x < aggregation.getMessageCount(); x++) {
			com.melsania.config.rules.Message msg = aggregation.getMessage(x);
			// Messages of type "MessageWrapper" use the aggregation's request tag; every other
			// type uses the response tag.
			boolean isRequest = msg.getType().equals("MessageWrapper");
			String genTag = isRequest ? reqTag : resTag;
			XMLValuesBean.XMLMessageConfig config = new XMLValuesBean.XMLMessageConfig(msg,genTag,xsdPath);
			xmlMessages.put(msg.getName(), config);
			// With no messages, activeMessage is left as it was, yet initialised is still set to
			// true below.
			if (x == 0) activeMessage = config;
		}
		initialised = true;
	}
	
	public void setXSDPath(String path) {
		xsdPath = path;
	}

}
