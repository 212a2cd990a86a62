/*
 * Contract for Java connectors: set up once with a configuration table and statistics component,
 * then process XML documents, optionally with a reference.
 */
package com.melsania.serviceProvider;

import com.melsania.statistics.StatisticsComponent;

import java.util.Hashtable;

import org.w3c.dom.Document;

public interface JavaConnector {

	void initialise(final Hashtable pobjConfig, StatisticsComponent statsComponent);

	Document process(final Document pxmlMessage) throws Exception;

	Document process(final Document pxmlMessage, String reference) throws Exception;
}
