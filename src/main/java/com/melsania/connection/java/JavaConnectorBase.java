package com.melsania.connection.java;

import com.melsania.statistics.StatisticsComponent;
import com.melsania.utils.TemplateCache;

import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * Optional base for connectors. The action is dropped and process(request) is used. heartbeat does
 * nothing.
 */
public abstract class JavaConnectorBase implements JavaConnector {
    private StatisticsComponent stats;
    private Hashtable params;
    private String id;
    private JavaConnection connection;

    /**
     * Package-private. JavaConnection calls it before initialise. Without it, getTemplateCache and
     * getSupplierCode throw NullPointerException.
     */
    void setJavaConnection(JavaConnection connection) {
        this.connection = connection;
    }

    /**
     * Retrieves the template cache for this connector.
     * @return a template cache
     */
    public TemplateCache getTemplateCache() {
        return connection.getTemplateCache();
    }

    /**
     * Retrieves the supplier code for this connector.
     * @return supplier code
     */
    public String getSupplierCode() {
        return connection.getSupplierCode();
    }

    /**
     * Keeps the references given, not copies.
     */
    public void initialise(Hashtable params, StatisticsComponent stats) {
        this.stats = stats;
        this.params = params;
    }

    protected Hashtable getParameters() {
        return params;
    }

    /**
     * To be called by applications that require access to connector-specific
     * statistics. Connectors themselves should directly register their
     * statistics on initialise using {@link #initialise(Hashtable,StatisticsComponent)}
     * 
     * @return the statistics component passed to initialise.
     */
    protected StatisticsComponent getStatisticsComponent() {
        return stats;
    }

    protected String getID() {
        return id;
    }

    /**
     * id stays null unless this package sets it.
     */
    void setID(String id) {
        this.id = id;
    }

    public abstract Document process(Document request) throws Exception;

    /**
     * The SOAP action is ignored. Override this to use it.
     */
    public Document process(Document request, String action) throws Exception {
        return process(request);
    }

    public abstract boolean canInitialise();

    public abstract boolean canShutdown();

    public abstract void shutdown() throws Exception;

    public void heartbeat() {}

}
