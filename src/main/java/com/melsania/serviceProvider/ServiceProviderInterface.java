/*
 * Passes a MessageWrapper to the Connection given at construction and returns the Document that it
 * produces. Failures do not propagate: addError logs them, records the text on the
 * StatisticsComponent and increments the ExceptionCount counter made in the constructor.
 */
package com.melsania.serviceProvider;

import com.melsania.connection.Connection;
import com.melsania.messaging.MessageWrapper;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class ServiceProviderInterface {

						  
	final private static Logger cat = Logger.getLogger(ServiceProviderInterface.class);

	private int timeout;
	private StatisticsComponent statsComponent;
	private StatisticsEntry exceptionCount = null;
	private Connection connection = null;
	
	
	public ServiceProviderInterface(Connection connection, StatisticsComponent statsComponent) {

		this.connection 	= connection;		
		this.statsComponent 	= statsComponent;

		// Created once per instance, so every error from this object increments the same counter.
		this.exceptionCount = statsComponent.newCounter("ExceptionCount");
				
		return;
	}
	
	
	public Document processMessage(
									MessageWrapper message,
									String supplier) 
	{
		
		cat.debug("SPI:processMessage - "+message.getMessageName());

		Document responseDocument = null;
		
		try {
				responseDocument =
					connection.processMessage(message);
					
		} catch(Exception e) {
				// failures are logged and counted; a null document is returned instead
				addError("SPI:processMessage - " + message.getMessageName() + " failed: " + e);
		}

		return responseDocument;		
		

	}	
	
	
	/**
	 * Logs at error level before recording, so the log already has the text if a statistics call
	 * throws.
	 */
	private void addError(String errorString) {
		
		cat.error(errorString);
		
		this.statsComponent.newMessage(errorString);
		this.exceptionCount.increment();		
		
	}	
			
	
}

/************************************************************************
* END OF FILE
*************************************************************************/
