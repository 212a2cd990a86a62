/*
 * Adapts a connector that implements only the older serviceProvider interface to the current
 * JavaConnector, forwarding initialise and both process variants unchanged.
 */
package com.melsania.connection.java;

import com.melsania.statistics.StatisticsComponent;

import java.util.Hashtable;

import org.w3c.dom.Document;

public class JavaConnectorProxy implements JavaConnector {

    private com.melsania.serviceProvider.JavaConnector deprecatedConnector;

    public JavaConnectorProxy(com.melsania.serviceProvider.JavaConnector deprecatedConnector) {
        this.deprecatedConnector = deprecatedConnector;
    }

    public void initialise(Hashtable params, StatisticsComponent stats) {
        deprecatedConnector.initialise(params, stats);
    }

    public Document process(Document request) throws Exception {
        return deprecatedConnector.process(request);
    }

    public Document process(Document request, String action) throws Exception {
        return deprecatedConnector.process(request, action);
    }

    /**
     * Always false, so JavaConnection never re-initialises a wrapped connector and, with
     * canShutdown below also false, never replaces it either.
     */
    public boolean canInitialise() {
        return false;
    }

    public boolean canShutdown() {
        return false;
    }

    public void shutdown() throws Exception {
        throw new Exception("Cannot shut down Java connector " + getClass().getName());
    }

    /**
     * Does nothing and is not forwarded to the wrapped connector.
     */
    public void heartbeat() {}
}
