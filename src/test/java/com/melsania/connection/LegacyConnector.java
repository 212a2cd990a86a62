package com.melsania.connection;

import com.melsania.serviceProvider.JavaConnector;
import com.melsania.statistics.StatisticsComponent;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A supplier on the deprecated connector interface: answers ...RQ with ...RS carrying its
 * Greeting parameter and the reference it was called with.
 */
public class LegacyConnector implements JavaConnector {

	private String greeting;

	public void initialise(Hashtable config, StatisticsComponent stats) {
		greeting = (String) config.get("Greeting");
	}

	public Document process(Document request) throws Exception {
		return process(request, null);
	}

	public Document process(Document request, String reference) throws Exception {
		String name = request.getDocumentElement().getLocalName();
		Document response = request.getImplementation().createDocument(null, name.substring(0, name.length() - 2) + "RS", null);
		Element root = response.getDocumentElement();
		root.setAttribute("Greeting", greeting);
		root.setAttribute("Reference", String.valueOf(reference));
		root.appendChild(response.importNode(request.getDocumentElement(), true));
		return response;
	}
}
