package com.melsania.serviceProvider;

import com.melsania.connection.java.JavaConnectorBase;

import org.w3c.dom.Document;

/**
 * A Java connector for the timeout tests: answers with the request itself after the number of
 * milliseconds its Delay parameter gives.
 */
public class SlowSupplier extends JavaConnectorBase {

	public Document process(Document request) throws Exception {
		Thread.sleep(Long.parseLong((String) getParameters().get("Delay")));
		return request;
	}

	public boolean canInitialise() {
		return true;
	}

	public boolean canShutdown() {
		return true;
	}

	public void shutdown() {
	}
}
