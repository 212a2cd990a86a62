package com.melsania.connection.java;

import com.melsania.statistics.StatisticsComponent;

import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * Adapts a connector written to the deprecated interface so JavaConnection can drive it.
 */
public class JavaConnectorProxy implements JavaConnector {

    private com.melsania.serviceProvider.JavaConnector auld;

    public JavaConnectorProxy(com.melsania.serviceProvider.JavaConnector auld) {
        this.auld = auld;
    }

    public void initialise(Hashtable params, StatisticsComponent stats) {
        auld.initialise(params, stats);
    }

    public Document process(Document request) throws Exception {
        return auld.process(request);
    }

    public Document process(Document request, String action) throws Exception {
        return auld.process(request, action);
    }

    /**
     * Always false, so a configuration change only logs an error. A restart is needed.
     */
    public boolean canInitialise() {
        return false;
    }

    public boolean canShutdown() {
        return false;
    }

    /**
     * JavaConnection never calls this, since canShutdown is false.
     */
    public void shutdown() throws Exception {
        throw new Exception("Cannot shut down Java connector " + getClass().getName());
    }

    public void heartbeat() {}
}
